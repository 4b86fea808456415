/*
 * Shows the trending topics for a country and opens a search for the one the user picks. Loading
 * runs in DailyTrendsAsync. Its constructor shows a progress dialog, and its background step calls
 * displayTrends, which looks up the country's WOEID and fetches that place's trends into a new
 * adapter and the trendsHashtag list. Its completion step then installs the adapter. A load starts
 * at launch when the intent carries a dailyTrend extra, and again each time a country is chosen in
 * the combo box, which sets myCurrentCountry first. Selecting a list row records its hashtag, and
 * a click passes that hashtag to SearchActivity as textToSearch.
 */
package com.selberia.han.twitterforpolaris;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.calnevo.han.key.HanKeyTable;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanListView;
import com.calnevo.han.widget.HanProgressDialog;
import com.calnevo.han.widget.HanSpinner;
import com.calnevo.han.widget.adapter.HanListItem;
import com.calnevo.han.widget.adapter.HanListItemArrayAdapter;
import com.calnevo.han.widget.adapter.HanSpinnerItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import twitter4j.Location;
import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Trends;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class DailyTrendsActivity extends BaseActivity {
    private static final String TAG = DailyTrendsActivity.class.getSimpleName();
    private FusedLocationProviderClient fusedLocationClient;
    private HanSpinner mHanComboBox;
    private HanSpinnerItemAdapter mHanComboBoxArrayAdapter;
    private HanListView mHanListView;
    private HanListItemArrayAdapter mHanListArrayAdapter;
    Twitter twitter;
    /**
     * Two-letter country code compared with each trend location's country code; it comes from the
     * locale at start and from the chosen combo item afterwards.
     */
    String myCurrentCountry;

    HanDevice mHanDevice;
    String selectedCountry;
    /**
     * Trend names in the same order as the list rows, so a list position indexes straight into it.
     */
    List<String> trendsHashtag;
    /**
     * Hashtag of the currently selected list row; empty when no row is selected.
     */
    String selectedHashtag = "";
    /**
     * Written by displayTrends on the background thread and read in onPostExecute, which AsyncTask
     * runs only after doInBackground has returned.
     */
    private boolean mTrendsLoadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_daily_trends);
        super.onCreate(savedInstanceState);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mHanDevice = HanApplication.getInstance(this).getHanDevice();

        mHanListView = (HanListView) findViewById(R.id.ListViewItem);
        twitter = getActiveInstant();
        // The locale's country code is the default until the user picks a country in the combo
        // box.
        Locale locale = getCountry();
        myCurrentCountry = locale.getCountry();

        initComboBox();

        mHanListView.setOnItemClickListener(mOnItemClickListener);
        mHanListView.setOnItemSelectedListener(mHanListViewItemSelectionChangedListener);

        // A load starts at launch only when the intent holds a non-null dailyTrend string; the
        // string's value is not otherwise read.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("dailyTrend") != null) {
                new DailyTrendsAsync(DailyTrendsActivity.this).execute();
            }
        }
    }

    private class DailyTrendsAsync extends AsyncTask<Void, Void, Void> {

        private static final String TAG = "DailyTrendsAsync";
        private HanProgressDialog mHanProgressDlg;

        /**
         * The dialog is built and shown in the constructor, so on the thread that creates the task
         * and before execute is called.
         */
        public DailyTrendsAsync(Context context) {
            mHanProgressDlg = new HanProgressDialog(context);
            mHanProgressDlg.setMessage(context.getString(R.string.loading_progress_bar));
            mHanProgressDlg.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
            mHanProgressDlg.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            displayTrends();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mHanProgressDlg.dismiss();
            // The adapter is attached even after a failure, so a failed reload keeps showing the
            // list from the last successful load.
            mHanListView.setAdapter(mHanListArrayAdapter);
            if (mTrendsLoadFailed) {
                mHanDevice.displayAndPlayTTS("Unable to load trends", true);
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * A TwitterException is logged and reported when the task finishes, leaving the adapter and
     * trendsHashtag as they were.
     */
    private void displayTrends() {

        ArrayList<HanListItem> itemList = new ArrayList<HanListItem>();
        Paging paging = new Paging();

        paging.setCount(200);
        // Reset on every load so that a failure from an earlier load is not reported again.
        mTrendsLoadFailed = false;
        Log.d(TAG, "displayTrends: selectedCountry: " + selectedCountry);
        getCurrentCountry();

        //We need to get woeid from trendsLocation..
        int currentLocation = 0;
        try {
            ResponseList<Location> trendsLocation = twitter.trends().getAvailableTrends();
            // When several locations share the country code, the last one in the response wins.
            for (Location locationData : trendsLocation) {
                // Locations with no country code are skipped before the comparison.
                if (locationData.getCountryCode() != null) {
                    if (locationData.getCountryCode().equals(myCurrentCountry)) {
                        currentLocation = locationData.getWoeid();
                    }
                }
            }
            Log.d(TAG, "getDailyTrends: currentLocation: " + currentLocation);
            Trends trends = twitter.getPlaceTrends(currentLocation);

            // The list is replaced only after getPlaceTrends succeeds, and it is filled in step
            // with itemList so the two stay index-aligned.
            trendsHashtag = new ArrayList<>();
            for (int i = 0; i < trends.getTrends().length; i++) {
                trendsHashtag.add(trends.getTrends()[i].getName());
                System.out.println(trends.getTrends()[i].getName());
                itemList.add(new HanListItem(trends.getTrends()[i].getName()));
            }
            // The adapter is built here, off the main thread, and is attached to the list view
            // only in onPostExecute.
            mHanListArrayAdapter = new HanListItemArrayAdapter(this, R.layout.simple_list_item_1, itemList);
        } catch (TwitterException e) {
            e.printStackTrace();
            mTrendsLoadFailed = true;
        }
    }

    private void initComboBox() {

        mHanComboBox = (HanSpinner) findViewById(R.id.countryComboBoxItem);

        ArrayList<String> arraySource = new ArrayList<String>();
        arraySource.addAll(Arrays.asList(getResources().getStringArray(R.array.array_countries)));

        mHanComboBoxArrayAdapter = new HanSpinnerItemAdapter(this, android.R.layout.simple_spinner_item, arraySource);
        mHanComboBox.setAdapter(mHanComboBoxArrayAdapter);
        mHanComboBox.setOnItemSelectedListener(mOnComboBoxItemSelectedListener);
        mHanComboBox.setMoveToFirstCharMode(true);
    }

    private final AdapterView.OnItemSelectedListener mOnComboBoxItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            selectedCountry = mHanComboBoxArrayAdapter.getItem(i);
            // The country code is the last two characters of the trimmed item. For example,
            // "France FR " trims to "France FR" and yields "FR". Items must be at least two
            // characters long after trimming, or substring throws StringIndexOutOfBoundsException.
            myCurrentCountry = selectedCountry.trim().substring(selectedCountry.trim().length() - 2);
            Log.d(TAG, "onItemSelected: selectedCountry: " + myCurrentCountry);
            // Each selection starts a new load with its own progress dialog.
            new DailyTrendsAsync(DailyTrendsActivity.this).execute();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * On key release, a key that maps to a character and is not a cursor key plays a warning beep.
     * The event is never consumed.
     */
    private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (HanKeyTable.getCharValue(mContext, event.getScanCode()) != 0
                        && !HanKeyTable.isCursorKey(keyCode)) {
                    // default key type
                    HanBeep.playBeep(mContext, HanBeep.TYPE_WARNING);
                    return false;
                }
            }

            return false;
        }
    };

    private final AdapterView.OnItemSelectedListener mHanListViewItemSelectionChangedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Relies on trendsHashtag matching the adapter's rows position for position.
            selectedHashtag = trendsHashtag.get(i);

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            selectedHashtag = "";
        }
    };

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The click position is ignored. The search text is the hashtag last recorded by the
            // selection listener, which is empty if no row has been selected yet.
            Intent searchTweetsIntent = new Intent(DailyTrendsActivity.this, SearchActivity.class);
            searchTweetsIntent.putExtra("textToSearch", selectedHashtag);
            startActivity(searchTweetsIntent);
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_UP:
                // Releasing the key with this scan code closes the screen and consumes the event;
                // every other key goes to the default dispatch.
                if (event.getScanCode() == 2097152) {
                    finish();
                    return true;
                }
                break;

            default:
                break;
        }

        return super.dispatchKeyEvent(event);
    }
}
