/*
 * Base activity that subclasses extend to share one popup menu, a set of hardware key shortcuts,
 * common dialogs, user settings, a license check and a twitter4j client built from stored OAuth
 * tokens. onCreate builds the menu, binds the static preference stores, loads settings and checks
 * connectivity; menu clicks and key-up events then lead into the same navigation methods, which
 * start other activities with a marker extra whose key and value mostly match. extraString
 * remembers which timeline a subclass shows so refresh can relaunch it. License state flows from a
 * Volley POST to the server, through saveLicenseData into the "MyPref" preferences, and back
 * through retrieveLicenseData when the about dialog opens. Settings are written by the settings
 * dialog into UserLocalStore and read back by getSettings when the restarted activity runs
 * onCreate.
 */
package com.selberia.han.twitterforpolaris;

import static android.content.ContentValues.TAG;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calnevo.han.HanActivity;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.widget.HanApplication;
import com.calnevo.han.widget.HanButton;
import com.calnevo.han.widget.HanCheckBox;
import com.calnevo.han.widget.HanDialog;
import com.calnevo.han.widget.HanEditText;
import com.calnevo.han.widget.HanMenuPopup;
import com.calnevo.han.widget.HanProgressDialog;
import com.calnevo.han.widget.HanTextListView;
import com.calnevo.han.widget.HanTextView;
import com.calnevo.han.widget.adapter.HanListItem2;
import com.calnevo.han.widget.adapter.HanTextViewArrayAdpater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 *  This class is the base class for all activity class
 *  all basic and common methods can be found here
 *
 */

public class BaseActivity extends HanActivity implements HanMenuPopup.OnDismissListener, HanMenuPopup.OnMenuItemClickListener {

  public String myScreenName;
  /**
   * Names the view a subclass currently shows; refresh compares it with four fixed values, and
   * userHomeTimeline defaults it to "homeTimeLine" when it is still null.
   */
  public String extraString;
  /**
   * True while the popup menu is on screen: executeMenu sets it and onDismiss clears it, so a
   * second menu key press cannot open the popup twice.
   */
  boolean mIsShowPopup = false;
  /**
   * Set true when the popup opens and for unknown item IDs, and false when onMenuItemClick handles
   * a known item.
   */
  boolean mIsShowPopupCancel = false;
  ConnectionDetector connectionDetector;
  /**
   * Captured once in onCreate and not refreshed; while it is false, closing any infoDialog ends
   * the whole process, not just the dialog.
   */
  boolean isConnected;
  /**
   * Set to this in onCreate; dialogs, getCountry and the license request parameters read it, so it
   * is null before onCreate runs.
   */
  Context mContext;
  /**
   * Built by initMenuPopup, which onCreate calls first so the purchase item can be made visible
   * later in the same method.
   */
  HanMenuPopup mHanMenuPopup;
  /**
   * Shared by the search, post, about and settings dialogs; their listeners read this field at
   * click time, so they act on whichever dialog was assigned to it last.
   */
  private HanDialog mHanDialog;
  HanDevice mHanDevice;
  /**
   * Static, so every instance shares one store; onCreate and setSettings each replace it with a
   * new UserLocalStore.
   */
  static UserLocalStore userLocalStore;
  /**
   * Filled by getSettings from UserLocalStore; each flag is true when its setting has never been
   * stored.
   */
  public boolean useEnterToSendTweet, showRealName, showNickName, openLinkInDefaultBrowser;
  private SharedPreferences settings;
  /**
   * Starts false on each new instance; it changes only when a license response arrives or
   * retrieveLicenseData loads a stored value.
   */
  public boolean isLicensed;
  /**
   * Starts at -2, which is not above zero, so until a stored or server value replaces it
   * check_license treats an unlicensed device as having no demo days left.
   */
  public int demoDays = -2;

  /**
   * Base of the license server, ending in a slash so the script names append directly; the system
   * property twitterforpolaris.licenseServerURL replaces it when set.
   */
  final static String SERVER_URL = "https://www.vendor.example/pwrg/";
  /**
   * Static store for OAuth tokens, the screen name and license data, bound to the "MyPref" file in
   * onCreate; any method that reads it before the first onCreate gets a null reference.
   */
  static SharedPreferences mSharedPreferences;
  static String PREFERENCE_NAME = "twitter_oauth";
  /**
   * The token and secret under these two keys are what getActiveInstant passes to twitter4j as the
   * access token pair.
   */
  static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
  static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
  static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
  static final String USER_ID_TWITTER_LOGIN = "authUserID";

  /**
   * Writes the name with apply, which commits to disk in the background; mSharedPreferences must
   * already be bound by onCreate.
   */
  public void saveMyScreenName (String myName) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putString("myScreenName", myName);
    editor.apply();
  }
  /**
   * Returns an empty string when no name has been saved, so callers never get null from here.
   */
  public String retrieveMyScreenName() {
    String myUserName = "";
    if (mSharedPreferences.contains("myScreenName")) {
      myUserName = mSharedPreferences.getString("myScreenName", myUserName);
    }
    return myUserName;
  }
  /**
   * Persists both values together so retrieveLicenseData can restore them; check_license calls
   * this after every response it receives.
   */
  public void saveLicenseData(boolean myLicense, int demoDays) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean("isLicensed", myLicense);
    editor.putInt("demoDays", demoDays);
    editor.apply();
  }
  /**
   * Overwrites a field only when its key exists, so with nothing stored the fields keep their
   * current values, false and -2 on a new instance.
   */
  private void retrieveLicenseData () {
    if (mSharedPreferences.contains("isLicensed")) {
      isLicensed = mSharedPreferences.getBoolean("isLicensed", isLicensed);
    }
    if (mSharedPreferences.contains("demoDays")) {
      demoDays = mSharedPreferences.getInt("demoDays", demoDays);
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must come first: the purchase item is toggled on this popup further down in this method.
    initMenuPopup();
    // Get Config Info
    mHanDevice = HanApplication.getInstance(this).getHanDevice();
    mContext = this;
    // Rebinding the static field here means the latest created activity's context backs every
    // later read and write.
    mSharedPreferences = this.getSharedPreferences("MyPref", MODE_PRIVATE);
    // Must be created before getSettings runs, because getSettings reads every flag from this
    // store.
    userLocalStore = new UserLocalStore(this);
    settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

    //Get Settings
    getSettings();
    // creating connection detector class instance
    connectionDetector = new ConnectionDetector(getApplicationContext());
    // Only this one check is made; its result decides whether info dialogs close the app.
    isConnected = connectionDetector.isConnectingToInternet();

    if (!isConnected) {
      // While offline, dismissing this dialog runs finishAffinity and System.exit(0), so the app
      // cannot be used without a connection at start.
      infoDialog(getString(R.string.internet_connection_dialog_title),getString(R.string.msg_no_internet),mContext);
    }

    // isLicensed is not loaded from preferences before this test, so it holds only what this
    // instance had already set, false by default.
    if (!isLicensed) {
      Log.d(TAG, "onCreate: Show menu item purchase.");
      mHanMenuPopup.getHanMenu().findHanMenuItem(R.id.action_help_purchase).setVisible(true);
    }

    // The superclass onCreate runs after all setup above, so anything HanActivity does there
    // already sees the menu, preferences and settings in place.
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDismiss(HanMenuPopup hanMenuPopup) {
    // Clearing the flag lets executeMenu show the popup again after it closes for any reason.
    mIsShowPopup = false;
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    mIsShowPopupCancel = false;
    switch (menuItem.getItemId()) {
      case R.id.action_home_timeline:
        userHomeTimeline();
        break;
      case R.id.action_tweet:
        postTweetInTwitter();
        break;
      case R.id.action_user_timeline:
        userTimeline();
        break;
      case R.id.action_update_profile:
        updateMyProfile();
        break;
      case R.id.action_user_mention_timeline:
        userMentionTimeline();
        break;
      case R.id.action_user_likes_timeline:
        userLikesTimeline();
        break;
      case R.id.action_direct_messages:
        showListOfDirectMessages();
        break;
      case R.id.action_new_direct_messages:
        newDirectMessage();
        break;
      case R.id.action_refresh:
        refresh();
        break;
      case R.id.action_profile:
        userProfile();
        break;
      case R.id.action_settings:
        setSettings();
        break;
      case R.id.action_logout:
        logout();
        break;
      case R.id.action_search_user:
        searchInTwitter(true);
        break;
      case R.id.action_search_text:
        searchInTwitter(false);
        break;
      case R.id.action_daily_trends:
        dailyTrendsTimeline();
        break;
      case R.id.action_help_shortcuts:
        showShortcuts();
        break;
      case R.id.action_help_purchase:
        purchaseApp();
        break;
      case R.id.about:
        aboutDialog();
        break;
      case R.id.action_exit:
        exitFunction();
        break;

      default:
        // An unrecognised item runs no action and leaves the popup marked as cancelled.
        mIsShowPopupCancel = true;
    }
    return true;
  }

  private void purchaseApp() {
    // The spoken and displayed notice comes first, then the shop page opens in a Custom Tab rather
    // than inside this activity.
    mHanDevice.displayAndPlayTTS(getString(R.string.msg_purchase_onlineshop), true);
    String url = "https://vendor.example/motweet";

    CustomTabsIntent intent = new CustomTabsIntent.Builder()
        .build();
    intent.launchUrl(this, Uri.parse(url));

  }
  /**
   * This mehtod call when user want to exit
   */
  private void exitFunction() {
    // finishAndRemoveTask closes this task and drops it from recents; finishAffinity then finishes
    // the activities below this one that share its affinity.
    finishAndRemoveTask();
    finishAffinity();
  }
  /**
   * Matches key-up events by hardware scan code, not key code, and maps each code to one action; a
   * matched event returns true and never reaches the superclass, while key-down events and
   * unmatched codes fall through.
   */
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 171008) {
      refresh();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 183296) {
      postTweetInTwitter();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 201728) {
      userTimeline();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 150528) {
      setSettings();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 169984) {
      userHomeTimeline();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 185344) {
      newDirectMessage();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 154624) {
      userProfile();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 138240) {
      logout();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 149504) {
      userLikesTimeline();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 152576) {
      userMentionTimeline();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 52736) {
      dailyTrendsTimeline();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 186368) {
      showListOfDirectMessages();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 128000) {
      searchInTwitter(true);
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 47104) {
      showShortcuts();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 30720) {
      searchInTwitter(false);
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 111616) {
      exitFunction();
      return true;
    }
    if (event.getAction() == KeyEvent.ACTION_UP && event.getScanCode() == 128000) {
      searchInTwitter(true);
      return true;
    }
    // The menu key is recognised by key code through HimsCommonFunc.isMenuKey, unlike the
    // shortcuts above, which compare scan codes.
    if (event.getAction() == KeyEvent.ACTION_UP && HimsCommonFunc.isMenuKey(event.getKeyCode())) {
      executeMenu();
      return true;
    }
    // Any event not consumed above, including every key-down, goes to the default handling.
    return super.dispatchKeyEvent(event);
  }

  /**
   * This mehtod creates a new profile page
   */
  private void userProfile() {
    // Opens the profile screen without any extra, stacked on top of this activity.
    Intent intent = new Intent(this, ProfileActivity.class);
    startActivity(intent);
  }

  /**
   * This method opens the page for updating the signed-in user's profile.
   */
  private void updateMyProfile() {
    Intent intent = new Intent(this, UpdateMyActivity.class);
    startActivity(intent);
  }
  /**
   * This method called during user want to logout
   */
  private void logout() {
    // No sign-out happens here; this only starts MainActivity with the boolean extra mni_logout
    // set to true.
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("mni_logout", true);
    startActivity(intent);
  }

  /**
   * This method display all tweets of signed-in user along with his followers
   */
  public void userHomeTimeline() {
    Intent intent = new Intent(this, TimelineActivity.class);
    // Only a null extraString is replaced, so a subclass that set it to another view name sends
    // that name; for example "mentionTimeline" gives the extra homeTimeLine="mentionTimeline".
    if (extraString == null) {
      extraString = "homeTimeLine";
    }
    intent.putExtra("homeTimeLine", extraString);
    startActivity(intent);
  }

  /**
   * This is used to call method from popup menu
   * It creates user timeline page.
   * Display List of tweets of the particular user.
   */
  private void userTimeline() {

    Intent intent = new Intent(this, TimelineActivity.class);
    intent.putExtra("userTimeLine","userTimeLine");
    // Unlike the other navigation methods, this one starts TimelineActivity in a new task with
    // CLEAR_TOP and then removes the current task, so the user cannot go back to this screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finishAndRemoveTask();
  }

  /**
   * This is used to call method from popup menu
   * Display List of tweets of the particular user/hashtag which he liked.
   */
  private void userLikesTimeline() {

    Intent intent = new Intent(this, TimelineActivity.class);
    // The extra key and value are the same string; the same pattern is used for mentions, trends,
    // direct messages and new messages below.
    intent.putExtra("favouriteTimeline", "favouriteTimeline");
    startActivity(intent);
  }
  /**
   * This is used to call method from popup menu
   * It creates user mentions page.
   * Display List of tweets which contain particular user mentions.
   */
  private void userMentionTimeline() {

    Intent intent = new Intent(this, TimelineActivity.class);
    intent.putExtra("mentionTimeline", "mentionTimeline");
    startActivity(intent);
  }

  /**
   * This is used to call method from popup menu
   * It creates  daily trends page.
   * Display List of all daily trends and location.
   */
  private void dailyTrendsTimeline() {

    Intent intent = new Intent(this, DailyTrendsActivity.class);
    intent.putExtra("dailyTrend", "dailyTrend");
    startActivity(intent);
  }

  /**
   * This method displayed all direct messages of the user.
   */
  private void showListOfDirectMessages() {

    Intent intent = new Intent(this, DirectMessagesActivity.class);
    intent.putExtra("getDirectMessages", "getDirectMessages");
    startActivity(intent);
  }

  /**
   * This mehtod used to post a direct message in twitter
   */
  private void newDirectMessage() {
    // A new direct message is started in TimelineActivity, not DirectMessagesActivity, marked by
    // the newDirectMessages extra.
    Intent intent = new Intent(this, TimelineActivity.class);
    intent.putExtra("newDirectMessages", "newDirectMessages");
    startActivity(intent);
  }

  /**
   * This method is used to create popup menu items.
   */
  public void initMenuPopup() {

    mHanMenuPopup = new HanMenuPopup(this);
    // This activity listens for both dismiss and item clicks, which keep mIsShowPopup and
    // mIsShowPopupCancel up to date.
    mHanMenuPopup.setOnDismissListener(this);
    mHanMenuPopup.setOnMenuItemClickListener(this);
    mHanMenuPopup.inflate(R.menu.popup_menu);
  }

  /**
   * This method is used to show popup menu
   */
  public void executeMenu() {
    // The flag guard stops repeated menu key presses from stacking popups until onDismiss resets
    // it.
    if(!mIsShowPopup) {
      mIsShowPopup = true;
      mIsShowPopupCancel = true;
      mHanMenuPopup.show();
    }
  }

  /**
   * This method is used to refresh page.
   *
   */
  private void refresh() {
    // Does nothing when no view has been recorded; for a recorded value outside the four below,
    // the refresh notice still plays but no screen is started.
    if(extraString != null) {
      mHanDevice.displayAndPlayTTS(getString(R.string.handdevice_msg_refresh), true);
      Log.d(TAG, "refresh: extraString:"+extraString);
      // Each match starts a fresh copy of the same screen on top of the current one, except
      // userTimeline, which also removes the current task.
      if (extraString.equals("homeTimeLine")) {
        userHomeTimeline();
      } else if (extraString.equals("userTimeLine")){
        userTimeline();
      } else if (extraString.equals("favouriteTimeline")) {
        userLikesTimeline();
      } else if (extraString.equals("mentionTimeline")) {
        userMentionTimeline();
      }
    }
  }
  /**
   * This gets the active instant of twitter based on the
   * saved app credencials.
   * @return twitter instant of signed in user
   */
  public Twitter getActiveInstant() {

    // A missing token or secret comes back as an empty string, so twitter4j receives empty
    // credentials rather than null when nobody is signed in.
    String accessTokenString = mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
    String accessTokenSecret = mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "");
    // Consumer key and secret come from string resources, and the access pair from preferences;
    // extended tweet mode is requested so tweets carry their full text.
    ConfigurationBuilder cb = new ConfigurationBuilder();
    cb.setDebugEnabled(true)
        .setOAuthConsumerKey(getString(R.string.twitter_api_key))
        .setOAuthConsumerSecret(getString(R.string.twitter_api_secret))
        .setOAuthAccessToken(accessTokenString)
        .setOAuthAccessTokenSecret(accessTokenSecret)
        .setJSONStoreEnabled(true)
        .setTweetModeExtended(true);
    // A new factory and client are built on every call, so tokens saved after a previous call take
    // effect on the next call.
    TwitterFactory tf = new TwitterFactory(cb.build());
    Twitter twitter = tf.getInstance();
    return twitter;
  }
  /**
   * This method is used to search into specific user or a text in twitter
   * @param isUser is true of false for search user or text
   */
  public void searchInTwitter(final boolean isUser) {
    // A one-element array lets the anonymous listeners below store the text, since captured locals
    // must be effectively final.
    final String[] word = {""};
    // One intent object is shared by the button and the Enter key path, so both send the same
    // extra key for the chosen search type.
    final Intent intent = new Intent(this, SearchActivity.class);
    mHanDialog = new HanDialog(this);
    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = li.inflate(R.layout.layout_custom_dlg_edittext, null);
    mHanDialog.setContentView(view);
    HanTextView labelToEditText = (HanTextView) view.findViewById(R.id.TextViewTo);
    // Reuses the post dialog layout and hides its recipient label, recipient field and character
    // counter, which a search does not need.
    labelToEditText.setVisibility(View.GONE);
    HanEditText toEditText = (HanEditText) view.findViewById(R.id.EditBoxTo);
    toEditText.setVisibility(View.GONE);
    HanTextView labelTweetCount = (HanTextView) view.findViewById(R.id.TextViewTweetCount);
    labelTweetCount.setVisibility(View.GONE);
    mHanDialog.setTitle(getString(R.string.search_in_twitter_dialog_title));
    HanTextView labelName = (HanTextView) view.findViewById(R.id.TextViewItem1);
    labelName.setText(getString(R.string.search_hint));
    final HanEditText searchEditText = (HanEditText) view.findViewById(R.id.EditBox);
    if (isUser) {
      // User searches get control mode 6 on the field; text searches keep the layout's default.
      searchEditText.setControl(6);
    }

    HanButton btConfirm = (HanButton) view.findViewById(R.id.Button_Confirm);
    btConfirm.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The trimmed text is sent even when empty; the search screen receives it under
        // userToSearch or textToSearch depending on isUser.
        word[0] = searchEditText.getText().toString().trim();
        Log.d(TAG, "onClick: Okay: "+searchEditText.getText().toString());
        if (isUser) {
          intent.putExtra("userToSearch", word[0]) ;
        } else {

          intent.putExtra("textToSearch", word[0]) ;
        }
        startActivity(intent);
        mHanDialog.dismiss();
      }
    });
    mHanDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Enter is matched on key code alone and does the same as the confirm button; exit keys
        // only close the dialog, and other keys return false so the dialog handles them normally.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          word[0] = searchEditText.getText().toString().trim();
          Log.d(TAG, "onClick: Okay: "+searchEditText.getText().toString());
          if (isUser) {
            intent.putExtra("userToSearch", word[0]) ;
          } else {

            intent.putExtra("textToSearch", word[0]) ;
          }
          startActivity(intent);
          mHanDialog.dismiss();
          return true;
        } else {
          if(event.getAction() == KeyEvent.ACTION_UP && HimsCommonFunc.isExitKey(event.getScanCode(), event.getKeyCode())) {
            mHanDialog.dismiss();
            return true;
          }
        }
        return false;
      }
    });
    HanButton btCancel = (HanButton) view.findViewById(R.id.Button_Cancel);
    btCancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        mHanDialog.dismiss();
      }
    });

    mHanDialog.show();

  }
  /**
   * This method is used to post a tweet
   * Post tweet can be added from here.
   */
  public void postTweetInTwitter() {

    // Nothing is posted here: valid text is handed to MainActivity under the tweetPost extra.
    final String[] tweetText = {""};
    final Intent intent = new Intent(this, MainActivity.class);
    mHanDialog = new HanDialog(this);
    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = li.inflate(R.layout.layout_custom_dlg_edittext, null);
    mHanDialog.setContentView(view);
    mHanDialog.setTitle(getString(R.string.post_tweet_dialog_title));
    HanTextView labeName = (HanTextView) view.findViewById(R.id.TextViewItem1);
    labeName.setText(getString(R.string.post_tweet_hint));
    HanTextView labelToEditText = (HanTextView) view.findViewById(R.id.TextViewTo);
    labelToEditText.setVisibility(View.GONE);
    HanEditText toEditText = (HanEditText) view.findViewById(R.id.EditBoxTo);
    toEditText.setVisibility(View.GONE);
    // The counter starts at "0" and is updated by the field's key listener as the user types.
    final HanTextView labelTweetCount = (HanTextView) view.findViewById(R.id.TextViewTweetCount);
    labelTweetCount.setVisibility(View.VISIBLE);
    labelTweetCount.setText( "0");
    final HanEditText tweetPostEditText = (HanEditText) view.findViewById(R.id.EditBox);
    // The post field uses control mode 4, unlike the user search field.
    tweetPostEditText.setControl(4);
    tweetPostEditText.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // On key-up the character has already been inserted, so typing the 280th character gives
        // count 280 and opens the limit dialog instead of updating the counter.
        int count = tweetPostEditText.getText().length();
        // Keys listed in isSpecialKey are left out, so pressing one of them at the limit updates
        // the counter instead of showing the dialog.
        if (event.getAction() == KeyEvent.ACTION_UP && count >= 280 && !isSpecialKey(keyCode)) {
          // This is an infoDialog, so while isConnected is false closing it also exits the app.
          infoDialog(getString(R.string.dialog_title_max_tweet_chars), getString(R.string.msg_max_tweet_chars), mContext);
        } else {
          labelTweetCount.setText(count + getString(R.string.tweet_char_count));
        }
        // Returning false lets the key reach the edit field, so the limit dialog does not block
        // typing.
        return false;
      }

    });
    HanButton btConfirm = (HanButton) view.findViewById(R.id.Button_Confirm);
    btConfirm.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        tweetText[0] = tweetPostEditText.getText().toString().trim();
        Log.d(TAG, "onClick: Okay: "+tweetPostEditText.getText().toString());
        // Accepts 1 to 280 characters after trimming; an all-space entry trims to 0 and only plays
        // the character count message, leaving the dialog open.
        if (tweetText[0].length() == 0 || tweetText[0].length() > 280) {
          mHanDevice.displayAndPlayTTS(getString(R.string.msg_reply_tweet_char_count), true);
        } else {

          intent.putExtra("tweetPost", tweetText[0]) ;
          startActivity(intent);
          mHanDialog.dismiss();
        }
      }
    });
    HanButton btCancel = (HanButton) view.findViewById(R.id.Button_Cancel);
    btCancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        mHanDialog.dismiss();
      }
    });

    mHanDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Enter sends only when the useEnterToSendTweet setting is on; otherwise Enter goes to the
        // branch below and is returned unhandled unless it counts as an exit key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && useEnterToSendTweet) {
          tweetText[0] = tweetPostEditText.getText().toString().trim();
          Log.d(TAG, "onClick: Okay: "+tweetPostEditText.getText().toString());
          if (tweetText[0].length() == 0 || tweetText[0].length() > 280) {
            mHanDevice.displayAndPlayTTS(getString(R.string.msg_reply_tweet_char_count), true);
          } else {
            intent.putExtra("tweetPost", tweetText[0]);
            startActivity(intent);
            mHanDialog.dismiss();
          }
        } else {
          if (event.getAction() == KeyEvent.ACTION_UP && HimsCommonFunc.isExitKey(event.getScanCode(), event.getKeyCode())) {
            mHanDialog.dismiss();
            return true;
          }
        }
        return false;
      }
    });
    mHanDialog.show();
  }

  /**
   * Returns true for exactly the eleven key codes listed; only the tweet length check in
   * postTweetInTwitter uses it.
   */
  public boolean isSpecialKey(int keyCode) {
    switch(keyCode) {
      case 512:
      case 262144:
      case 524288:
      case 1048576:
      case 2097152:
      case 4194304:
      case 8388608:
      case 16777216:
      case 33554432:
      case 67108864:
      case 134217728:
        return true;
      default:
        return false;
    }
  }
  /**
   * This method used to show information dialog
   * @param title title of the dialog
   * @param msg   message to display
   */
  public void infoDialog(String title, String msg, Context mContext) {
    // The Context parameter shadows the field of the same name, so the dialog is created on
    // whatever context the caller passes.
    final HanDialog mHanInfoDialog = new HanDialog(mContext);
    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = li.inflate(R.layout.layout_custom_dlg_info, null);
    mHanInfoDialog.setContentView(view);
    mHanInfoDialog.setTitle(title);
    HanTextView infoTextView = (HanTextView) view.findViewById(R.id.textViewInfo);
    infoTextView.setText(msg);

    HanButton btCancel = (HanButton) view.findViewById(R.id.Button_Cancel);
    btCancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // With no connection at start, closing the dialog ends the process instead of returning to
        // the app.
        if (!isConnected) {
          finishAffinity();
          System.exit(0);
        }
        mHanInfoDialog.dismiss();
      }
    });
    mHanInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_UP && HimsCommonFunc.isExitKey(event.getScanCode(), event.getKeyCode())) {
          if (!isConnected) {
            finishAffinity();
            System.exit(0);
          }
          mHanInfoDialog.dismiss();
          return true;
        }
        return false;
      }
    });

    mHanInfoDialog.show();
  }
  /**
   *
   * @param createdAt twitter given date
   * @return computed date
   */
  public String formatDate(String createdAt) {
    Log.d(TAG, "formatDate: createdAt: "+createdAt);
    if(createdAt.length() > 0) {
      String timezone = "";
      String timeStamp = "";
      // The test is greater than zero, so text that starts with GMT goes to the split branch.
      if (createdAt.indexOf("GMT") > 0) {
        timezone = createdAt.substring(0, createdAt.indexOf("GMT"));
        timeStamp = createdAt.substring(createdAt.indexOf("GMT"));
        if (timeStamp.indexOf(" ") > 0){
          timeStamp = timeStamp.substring(timeStamp.indexOf(" ") + 1);
        }
      } else {
        // Needs at least six space-separated fields, or the index throws. For "a b c d Z y" the
        // fifth field is "Z" and the sixth "y"; the prefix up to the first "Z" is "a b c d ",
        // giving "a b c d y".
        timezone = createdAt.split(" ")[4];
        timeStamp = createdAt.split(" ")[5];
        // indexOf finds the first occurrence of the fifth field, so if that text also appears
        // earlier the prefix is cut there instead.
        timezone = createdAt.substring(0, createdAt.indexOf(timezone));
      }
      createdAt = timezone + timeStamp;
    }
    return createdAt;
  }

  /**
   * This show short cuts used to work with application
   */
  private void showShortcuts() {

    String[] shortcut_text = getResources().getStringArray(R.array.help_strings);
    View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.layout_custom_dlg_textlistview_meaning, null);
    HanTextListView hanTextListView = (HanTextListView) view.findViewById(R.id.TextListView);
    ArrayList<HanListItem2> arrItems = new ArrayList<HanListItem2>();
    String firstPart, secondPart;
    arrItems.clear();
    for(int i = 0; i < shortcut_text.length; i++)
    {
      // Each help entry must contain a colon: the text before the first colon is the key and the
      // text between the first and second colons is its meaning; an entry without a colon throws
      // here.
      firstPart = shortcut_text[i].split(":")[0];
      secondPart = shortcut_text[i].split(":")[1];
      arrItems.add(new HanListItem2(firstPart, secondPart));
    }
    HanTextViewArrayAdpater hanTextViewArrayAdpater = new HanTextViewArrayAdpater(this,
        R.layout.layout_textview, arrItems);
    hanTextListView.setAdapter(hanTextViewArrayAdpater);

    hanTextListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    // This local dialog shadows the shared field, so opening the shortcuts list does not replace
    // the dialog other listeners dismiss.
    final HanDialog mHanDialog = new HanDialog(this);
    HanButton btConfirm = (HanButton) view.findViewById(R.id.Button_Confirm);
    btConfirm.setText(getString(R.string.COMMON_MSG_CONFIRM));
    btConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view){
        mHanDialog.dismiss();
      }
    });
    mHanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {

      }
    });
    mHanDialog.setContentView(view);
    mHanDialog.setTitle(getString(R.string.dialog_title_short_cuts));
    mHanDialog.show();
  }

  /**
   * Asks the license server for this device's license state.
   * @return license flag and remaining demo days, filled in when the response arrives
   */
  public String[] check_license() {
    RequestQueue queue = Volley.newRequestQueue(this);

    String url = System.getProperty("twitterforpolaris.licenseServerURL", SERVER_URL)+"validate.php";
    Log.d(TAG, "check_license: url:"+url);
    final String[] returnValue = new String[2];

    // Request a string response from the provided URL.
    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            Log.d(TAG, "check_license onResponse: response:"+response);
            // "603" must match exactly, while the other codes need only appear somewhere in the
            // response; "604" is tested before "602", so a response containing both is treated as
            // having no license.
            if (response.equals("603")) {
              isLicensed = true;
              returnValue[0] = "1";
            }else if(response.contains("604")) {
              Log.d(TAG, "check_license onResponse: No License found:"+response);
              isLicensed = false;
              returnValue[0] = "0";
              // With no record on the server, the device details are sent by InsertRecordAsync.
              new InsertRecordAsync().execute();
            } else if(response.contains("602")) {
              isLicensed = false;
              returnValue[0] = "0";
              // Assumes the response begins with the three-character code; for "60214" the tail is
              // "14" and demoDays becomes 14, while a non-numeric tail throws
              // NumberFormatException.
              String demoDigit = response.substring(3);
              Log.d(TAG, "check_license onResponse: demoDigit:"+demoDigit);
              demoDays = Integer.parseInt(demoDigit);
              returnValue[1] = demoDigit;
              Log.d(TAG, "check_license onResponse: demoDays:"+demoDays);
            }
            Log.d(TAG, "onResponse: isLicensed: "+isLicensed);
            // Runs for every response, including ones matching no code, which store the fields'
            // current values unchanged.
            saveLicenseData(isLicensed, demoDays);
            if (!isLicensed) {
              // The "604" branch leaves demoDays as it was, so with the starting -2 it reaches the
              // exit path here as well.
              if(demoDays > 0) {
                String msg = String.format(getString(R.string.demo_days_left), demoDays);
                mHanDevice.displayAndPlayTTS(msg, true);
              } else {
                mHanDevice.displayAndPlayTTS(getString(R.string.msg_demo_over), true);
                finishAffinity();
                System.exit(0);
              }
            } else {
              // A licensed device goes straight to the home timeline.
              Intent intent = new Intent(BaseActivity.this, TimelineActivity.class);
              intent.putExtra("homeTimeLine", "homeTimeLine");
              startActivity(intent);
            }

          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // A network or server error only logs and announces; license fields and preferences stay
        // unchanged.
        Log.d(TAG, "check_license onResponse: That didn't work!" + error.getMessage());
        mHanDevice.displayAndPlayTTS("Internal server Error!", true);
      }
    }) {
      @Override
      protected Map<String, String> getParams() {

        String WifiMACAddress = HimsCommonFunc.getWiFiMacAddress(mContext); //WifiMacAddress
        Map<String, String> params = new HashMap<String, String>();
        params.put("WifiMACAddress", WifiMACAddress);
        return params;
      }

    };

    queue.add(stringRequest);
    return returnValue;

  }
  /**
   * doInBackground only enqueues a Volley request and returns, so onPostExecute runs right after
   * the enqueue, not after the server replies; it announces registration and exits the process
   * with status 1.
   */
  private class InsertRecordAsync extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
      insertUserData();
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      mHanDevice.displayAndPlayTTS("The registration is done successfully, please reopen the app again.", true);
      finishAffinity();
      System.exit(1);
      super.onPostExecute(aVoid);
    }
  }

  /**
   * Calls check_license off the main thread; the array it returns is still unfilled at that point,
   * and onPostExecute does nothing with it.
   */
  public class CheckLicenseAsync extends AsyncTask<Void, Void, String[]> {

    @Override
    protected String[] doInBackground(Void... voids) {
      String[] returnValues = check_license();
      return returnValues;
    }

    @Override
    protected void onPostExecute(String[] values) {
      super.onPostExecute(values);
    }
  }
  /**
   * Posts the device details to the record script; a reply is only logged, while a network or
   * server error announces a message and exits the process with status 1.
   */
  private void insertUserData() {
    RequestQueue queue = Volley.newRequestQueue(this);
    String url = System.getProperty("twitterforpolaris.licenseServerURL", SERVER_URL)+"add_record.php";
    Log.d(TAG, "insertUserData: url:"+url);

    // Request a string response from the provided URL.
    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            Log.d(TAG, "insertUserData onResponse: "+response);
            if (response.contains("successfully")) {
              Log.d(TAG, "insertUserData successfully insert record");
            } else if(response.equals("Error")) {
              Log.d(TAG, "insertUserData Error: in inserting record");
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        mHanDevice.displayAndPlayTTS("Internal server Error!", true);
        Log.d(TAG, "insertUserData onResponse: That didn't work!" + error.getMessage());
        System.exit(1);
      }
    }) {
      @Override
      protected Map<String, String> getParams() {

        String WifiMACAddress = HimsCommonFunc.getWiFiMacAddress(mContext); //WifiMacAddress
        String deviceType = HimsCommonFunc.getDeviceType(mContext);
        String deviceLanguage = HimsCommonFunc.getLanguage(mContext);

        String userEmail = getEmail(mContext);
        int licenseKeyNumber = HimsCommonFunc.getLicenseKeyNumber();

        Map<String, String> params = new HashMap<String, String>();
        params.put("WifiMACAddress", WifiMACAddress);
        params.put("deviceType", deviceType);
        params.put("deviceLanguage", deviceLanguage);
        // A device with no matching account sends the literal text "no Email" instead of a null
        // value.
        params.put("userEmail", (userEmail != null)? userEmail: "no Email");
        // The license key number is sent as its decimal string.
        params.put("licenseKeyNumber", String.valueOf(licenseKeyNumber));

        return params;
      }
    };

    queue.add(stringRequest);

    // this getting user gmail account
  }
  /**
   * Returns the name of the first account of type "com.google", or null when there is none.
   */
  static String getEmail(Context context) {
    AccountManager accountManager = AccountManager.get(context);
    Account account = getAccount(accountManager);

    if (account == null) {
      return null;
    } else {
      return account.name;
    }
  }

  private static Account getAccount(AccountManager accountManager) {
    // Only the first returned account is used when several exist.
    Account[] accounts = accountManager.getAccountsByType("com.google");
    Account account;
    if (accounts.length > 0) {
      account = accounts[0];
    } else {
      account = null;
    }
    return account;
  }
  /**
   * This method used to show the about dialog
   *
   */
  public void aboutDialog() {
    mHanDialog = new HanDialog(this);
    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = li.inflate(R.layout.layout_custom_dlg_about, null);
    mHanDialog.setContentView(view);
    mHanDialog.setTitle(getString(R.string.about_dialog_title));
    HanTextView aboutTextView = (HanTextView) view.findViewById(R.id.TVabout);
    HanTextView demoTextView = (HanTextView) view.findViewById(R.id.TVdemo);
    // Reloads the saved license state first, so the dialog shows the result of the last saved
    // check rather than only this instance's fields.
    retrieveLicenseData();
    if (isLicensed) {
      demoTextView.setText(R.string.full_version_msg);
    } else if (!isLicensed) {
      // With nothing ever saved, demoDays is still -2 and that value is what the message shows.
      String msg = String.format(getString(R.string.demo_days_left), demoDays);
      demoTextView.setText(msg);
    }
    aboutTextView.setText(getString(R.string.about_msg));
    HanButton btCancel = (HanButton) view.findViewById(R.id.Button_Cancel);
    btCancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        mHanDialog.dismiss();
      }
    });

    mHanDialog.show();
  }
  public void getCurrentCountry() {

  }

  /**
   *
   * @return Returns country in locale format
   */
  public Locale getCountry() {
    // From API 24 the first locale of the configuration's list is used; older versions read the
    // single deprecated locale field. Needs mContext, which onCreate sets.
    Locale locale;
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      locale = mContext.getResources().getConfiguration().getLocales().get(0);
    }
    else{
      //noinspection deprecation
      locale = mContext.getResources().getConfiguration().locale;
    }
    return locale;
  }

  /**
   * Returns each run of non-space characters after a '#', without the '#', in order of appearance.
   * "#a, #b" gives "a," and "b" because punctuation is kept, and "##x" gives "#x". Text with no
   * '#' gives an empty list.
   */
  public List<String> getHashTagOnSingleTweet(String text) {
    Pattern MY_PATTERN = Pattern.compile("#(\\S+)");
    Matcher mat = MY_PATTERN.matcher(text);
    List<String> hashTagResults = new ArrayList<>();

    while (mat.find()) {
      hashTagResults.add(mat.group(1));
    }
    return hashTagResults;
  }

  public void showHashTags(final List<String> hashTagList) {

    View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.layout_custom_dlg_textlistview_meaning, null);
    HanTextListView hanTextListView = (HanTextListView) view.findViewById(R.id.TextListView);
    ArrayList<HanListItem2> arrItems = new ArrayList<HanListItem2>();
    String firstPart, secondPart;
    arrItems.clear();
    for(int i = 0; i < hashTagList.size(); i++)
    {
      // Items are numbered from 1 so the first label is "1".
      firstPart = String.valueOf(i+1);
      secondPart = hashTagList.get(i);
      arrItems.add(new HanListItem2(firstPart, secondPart));
    }
    final HanTextViewArrayAdpater hanTextViewArrayAdpater = new HanTextViewArrayAdpater(this,
        R.layout.layout_textview, arrItems);
    hanTextListView.setAdapter(hanTextViewArrayAdpater);
    hanTextListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The leading '#' removed by getHashTagOnSingleTweet is added back so the search matches
        // the hashtag itself.
        String hashTag = "#" + hanTextViewArrayAdpater.getItem(position).getItemData();
        Intent intent = new Intent(BaseActivity.this, SearchActivity.class);
        intent.putExtra("textToSearch", hashTag);
        startActivity(intent);
        Log.d(TAG, "onClick: hashTag= "+hashTag);

      }
    });
    hanTextListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    // Built on mContext and kept local, so the shared mHanDialog field is not replaced.
    final HanDialog mHanDialog = new HanDialog(mContext);
    HanButton btConfirm = (HanButton) view.findViewById(R.id.Button_Confirm);
    btConfirm.setText(getString(R.string.COMMON_MSG_CONFIRM));
    btConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view){
        mHanDialog.dismiss();
      }
    });
    mHanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {

      }
    });
    mHanDialog.setContentView(view);
    mHanDialog.setTitle(getString(R.string.hash_tag_dialog_title));
    mHanDialog.show();
  }

  private void setSettings() {
    // Replaces the static store, so every instance then uses this new one.
    userLocalStore = new UserLocalStore(this);
    mHanDialog = new HanDialog(this);
    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = li.inflate(R.layout.layout_custom_dlg_settings, null);
    mHanDialog.setContentView(view);
    mHanDialog.setTitle(getString(R.string.settings_dialog_title));
    final HanCheckBox hanCheckBoxShowNickName = (HanCheckBox) view.findViewById(R.id.CheckBox_show_nick_name);
    final HanCheckBox hanCheckBoxShowRealName = (HanCheckBox) view.findViewById(R.id.CheckBox_show_real_name);
    final HanCheckBox hanCheckBoxUseEnterToSendTweet = (HanCheckBox) view.findViewById(R.id.CheckBox_user_enter_to_send_tweet);
    final HanCheckBox hanCheckBoxOpenLinkInDefaultBrowser = (HanCheckBox) view.findViewById(R.id.CheckBox_open_in_default_browser);

    HanButton btConfirm = (HanButton) view.findViewById(R.id.Button_Confirm);

    // A box is unchecked only when the stored value is exactly "0"; a missing value counts as
    // checked, matching getSettings, which treats missing as true.
    if (!"0".equals(userLocalStore.getLocalStoreSettings("checkBoxShowNickName"))) {
      hanCheckBoxShowNickName.setChecked(true);
    } else {
      hanCheckBoxShowNickName.setChecked(false);
    }
    if (!"0".equals(userLocalStore.getLocalStoreSettings("checkBoxShowRealName"))) {
      hanCheckBoxShowRealName.setChecked(true);
    } else {
      hanCheckBoxShowRealName.setChecked(false);
    }
    if (!"0".equals(userLocalStore.getLocalStoreSettings("useEnterToSendTweet"))){
      hanCheckBoxUseEnterToSendTweet.setChecked(true);
    } else {
      hanCheckBoxUseEnterToSendTweet.setChecked(false);
    }
    if (!"0".equals(userLocalStore.getLocalStoreSettings("openLinkInDefaultBrowser"))) {
      hanCheckBoxOpenLinkInDefaultBrowser.setChecked(true);
    } else {
      hanCheckBoxOpenLinkInDefaultBrowser.setChecked(false);
    }

    btConfirm.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // All four settings are stored as "1" or "0" each time, whether or not they changed.
        if (hanCheckBoxShowNickName.isChecked()) {
          userLocalStore.storeUserDataSettings("checkBoxShowNickName", "1");
          mHanDialog.dismiss();
        } else {
          userLocalStore.storeUserDataSettings("checkBoxShowNickName", "0");
          mHanDialog.dismiss();
        }

        if (hanCheckBoxShowRealName.isChecked()) {
          userLocalStore.storeUserDataSettings("checkBoxShowRealName", "1");
          mHanDialog.dismiss();
        } else {
          userLocalStore.storeUserDataSettings("checkBoxShowRealName", "0");
          mHanDialog.dismiss();
        }
        if (hanCheckBoxUseEnterToSendTweet.isChecked()) {
          userLocalStore.storeUserDataSettings("useEnterToSendTweet", "1");
          mHanDialog.dismiss();
        } else {
          userLocalStore.storeUserDataSettings("useEnterToSendTweet", "0");
          mHanDialog.dismiss();
        }
        if (hanCheckBoxOpenLinkInDefaultBrowser.isChecked()) {
          userLocalStore.storeUserDataSettings("openLinkInDefaultBrowser", "1");
          mHanDialog.dismiss();
        } else {
          userLocalStore.storeUserDataSettings("openLinkInDefaultBrowser", "0");
          mHanDialog.dismiss();
        }

        // Finishing and restarting with the same intent reruns onCreate, where getSettings applies
        // the new values; without this the flags keep their old values.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
      }
    });
    HanButton btCancel = (HanButton) view.findViewById(R.id.Button_Cancel);
    btCancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        mHanDialog.dismiss();
      }
    });

    mHanDialog.show();
  }
  public void getSettings() {
    // A missing setting defaults to true; a stored one is true only when it equals "1", so a
    // stored "x" reads false here but shows as checked in setSettings.
    if (userLocalStore.getLocalStoreSettings("checkBoxShowRealName") == null) {
      showRealName = true;
    } else {
      showRealName = userLocalStore.getLocalStoreSettings("checkBoxShowRealName").equals("1");
    }

    if (userLocalStore.getLocalStoreSettings("checkBoxShowNickName") == null) {
      showNickName = true;
    } else {
      showNickName = userLocalStore.getLocalStoreSettings("checkBoxShowNickName").equals("1");
    }
    if (userLocalStore.getLocalStoreSettings("useEnterToSendTweet") == null) {
      useEnterToSendTweet = true;
    } else {
      useEnterToSendTweet = userLocalStore.getLocalStoreSettings("useEnterToSendTweet").equals("1");
    }
    if (userLocalStore.getLocalStoreSettings("openLinkInDefaultBrowser") == null) {
      openLinkInDefaultBrowser = true;
    } else {
      openLinkInDefaultBrowser = userLocalStore.getLocalStoreSettings("openLinkInDefaultBrowser").equals("1");
    }
  }
  /**
   * Likes, unlikes or retweets one tweet in the background behind a progress dialog. The caller
   * sets tweetId, and isFavorite for a like, before execute, passing "like" or "reTweet" as the
   * first argument.
   */
  public class PostReTweetLike extends AsyncTask<String, Void, Integer> {

    Twitter twitter;
    public long tweetId;
    private HanProgressDialog mHanProgressDlg;
    public boolean isFavorite = false;
    private boolean failed = false;
    public PostReTweetLike() {
      // The client is built when the task is created, from the tokens stored at that moment.
      twitter = getActiveInstant();
    }

    @Override
    protected void onPreExecute() {
      mHanProgressDlg = new HanProgressDialog(mContext);
      mHanProgressDlg.setMessage(mContext.getString(R.string.loading_progress_bar));
      mHanProgressDlg.setType(HanProgressDialog.TYPE_PROGRESS_BRAILLE);
      mHanProgressDlg.show();
      super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... strings) {
      // Any first argument other than "like" or "reTweet" returns 0, which makes onPostExecute
      // announce nothing unless a call failed.
      int code = 0;
      if (strings[0].equals("like")) {
        code = 1;
        favoriteTweet();
      } else if(strings[0].equals("reTweet")) {
        code = 2;
        reTweetTweet();
      }
      return code;
    }

    @Override
    protected void onPostExecute(Integer num) {
      mHanProgressDlg.dismiss();
      // Failure is checked first, so a failed like or retweet plays only the error message.
      if (failed) {
        mHanDevice.displayAndPlayTTS("Internal server Error!", true);
      } else if(num == 1) {
        // isFavorite true means the tweet was already liked, so the request removed the like and
        // the un-like message is played.
        if (isFavorite) {
          mHanDevice.displayAndPlayTTS(getString(R.string.msg_tweet_un_like), true);
        } else {
          mHanDevice.displayAndPlayTTS(getString(R.string.msg_tweet_like), true);
        }

      } else if (num == 2) {
        mHanDevice.displayAndPlayTTS(getString(R.string.msg_tweet_retweet), true);
      }
      super.onPostExecute(num);
    }
    private void favoriteTweet() {
      twitter4j.Status status;
      try {
        // The same flag picks the call: destroyFavorite for an already liked tweet, createFavorite
        // otherwise.
        if(isFavorite) {
          status = twitter.destroyFavorite(tweetId);
        } else {
          status = twitter.createFavorite(tweetId);
        }
        Log.d(TAG, "favoriteTweet: status:"+status);
      } catch (TwitterException e) {
        // The exception is not rethrown; setting failed lets onPostExecute report it on the main
        // thread.
        failed = true;
        e.printStackTrace();
      }
    }

    private void reTweetTweet() {
      try {
        // Builds a fresh client instead of using the one from the constructor; both come from the
        // same stored tokens.
        Twitter twitter = getActiveInstant();
        twitter.retweetStatus(tweetId);
      } catch (TwitterException e) {
        failed = true;
        e.printStackTrace();
      }
    }
  }

}
