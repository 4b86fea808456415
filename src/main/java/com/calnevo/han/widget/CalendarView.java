/*
 * A month calendar widget pairs a date edit control with a grid of day cells, marks days covered
 * by calendar-provider event instances, and tints its header by season. Date changes from the edit
 * control, from displayMessage or from key handling move currentDate through setDate and post
 * CHANGE_DATE_DEFAULT to SendMassgeHandler. That handler later runs updateCalendar on the
 * activity's UI thread to rebuild the 42-cell adapter. Key events are routed by scan code to
 * toggle lunar and solar modes, re-announce the date, or hold navigation while the date is empty.
 * Static helpers query visible calendars and event instances and shift all-day times between UTC
 * and local wall-clock time.
 */
package com.calnevo.han.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevo.han.R;
import com.calnevo.han.output.HanDevice;
import com.calnevo.han.util.HanEnvironment;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.calendar.Event;
import com.calnevo.han.widget.edittext.HanEditTextTimeAndDate;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

public class CalendarView extends LinearLayout {

    private static final String TAG = "Calendar View";

    private static final String DATE_FORMAT = "MMM yyyy";

    /**
     * Forty-two cells are six weeks of seven days, enough for any month once the grid is shifted
     * back to the start of the first week.
     */
    private static final int DAYS_COUNT = 42;

    /**
     * Message code posted to SendMassgeHandler; handleMessage reacts only to this value.
     */
    private static final int CHANGE_DATE_DEFAULT = 1;

    private Context mContext;
    private LinearLayout header;

    private HanEditText txtDate;
    private GridView grid;
    /**
     * Month shown by the grid and the reference for greyed and highlighted cells; it starts at the
     * current moment and is replaced wholesale by setDate.
     */
    private Calendar currentDate = Calendar.getInstance();
    private EventHandler eventHandler = null;
    private String mLabel = "";

    /**
     * Header colours indexed by the season value taken from monthSeason.
     */
    int[] rainbow = new int[] {
            R.color.summer, R.color.fall, R.color.winter, R.color.spring
    };

    /**
     * Indexed by zero-based month; for example January (0) gives 2, selecting R.color.winter, and
     * June (5) gives 0, selecting R.color.summer.
     */
    int[] monthSeason = new int[] {
            2, 2, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2
    };

    /**
     * Created lazily on first use; a Handler built without a Looper binds to the looper of the
     * thread that creates it.
     */
    private SendMassgeHandler mMainHandler = null;

    /**
     * Only the two constructors that take attributes inflate the layout, so an instance built here
     * has no txtDate, grid or header.
     */
    public CalendarView(Context context) {
        super(context);
        setContext(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initControl runs before setContext, so mContext is still null during initialization and
        // none of that code reads it.
        initControl(context, attrs);
        setContext(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initControl(context, attrs);
        setContext(context);
    }

    public HanEditText getDateEdit() {
        return txtDate;
    }

    private void setContext(Context context){
        mContext = context;
    }

    /**
     * Returns str unchanged when the device is missing or not yet set up, otherwise whatever the
     * device returns; callers in this class ignore the result.
     */
    private String displayAndPlayTTS(String str, boolean mode) {
        HanApplication hanAppContext = HanApplication.getInstance(mContext);
        HanDevice hanDevice = hanAppContext.getHanDevice();
        if(hanDevice == null){
            Log.e(TAG, "displayAndPlayTTS: HanDevice is null");
            return str;
        } else if(!hanDevice.isSetupDone()){
            Log.e(TAG, "displayAndPlayTTS: HanDevice is currently being setup..");
            return str;
        }
        return hanDevice.displayAndPlayTTS(str, mode);
    }

    private boolean isMoveControlKey(KeyEvent event) {
        return event.getScanCode() == 57344
               || event.getScanCode() == 14336
               || event.getScanCode() == 1048576
               || event.getScanCode() == 1056768;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Routes by scan code; any other key falls through to the normal LinearLayout dispatch to
        // the children.
        if (event.getScanCode() == 131072) {
            return actionKey(event);
        } else if (isMoveControlKey(event)) {
            return controlKey(event);
        } else if (event.getScanCode() == 48128) {
            return refreshKey(event.getAction());
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * With an empty date, key-down speaks the invalid-date error and key-up resets the edit
     * control, redraws through displayMessage and injects a key-down with the scan code that
     * dispatchKeyEvent routes to refreshKey. With a date present, key-down flips lunar and solar
     * mode and key-up does nothing. Both actions are consumed.
     */
    private boolean actionKey(KeyEvent event) {
        if (txtDate.getInputData().equals("")) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                displayAndPlayTTS(mContext.getString(R.string.COMMON_ERR_INVALID_DATE), true);
            else {
                if (txtDate.getInputData().equals("")) {
                    txtDate.initControl();
                    displayMessage(false);
                    HimsCommonFunc.sendKeyDownEvent(mContext, 48128);
                }
            }
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                txtDate.displayMessage(false);
                // In regions where unUsedLunarCalendar is true, setLunarCalendar returns false and
                // the mode stays solar.
                if (getLunarCalendar() == true)
                    setSolarCalendar();
                else
                    setLunarCalendar();

                txtDate.displayMessage(false);
                HimsCommonFunc.sendKeyDownEvent(mContext, 48128);
            }
        }

        return true;
    }

    /**
     * Navigation keys are swallowed while the date is empty, so focus stays on the date field;
     * once a date exists they pass to normal dispatch.
     */
    private boolean controlKey(KeyEvent event) {
        if (txtDate.getInputData().equals("")) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                txtDate.requestFocusFromTouch();
                txtDate.initControl();
                txtDate.displayMessage(true);
            } else
                displayAndPlayTTS(mContext.getString(R.string.COMMON_ERR_INVALID_DATE), true);

            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Copies currentDate into the edit control, adding one to Calendar's zero-based month, then
     * announces the focused item; key-down is consumed with no effect.
     */
    private boolean refreshKey(int action) {
        if (action == KeyEvent.ACTION_UP) {
            txtDate.setCurYear(currentDate.get(Calendar.YEAR));
            txtDate.setCurMonth(currentDate.get(Calendar.MONTH) + 1);
            txtDate.setCurDay(currentDate.get(Calendar.DAY_OF_MONTH));

            txtDate.announceFocusedItem(true);
        }
        return true;
    }

    public String getInputData() {
        return txtDate.getInputData();
    }

    /**
     * Returns false without touching mode or label when the region disables lunar calendars.
     */
    public boolean setLunarCalendar() {
        if (unUsedLunarCalendar() == true)
            return false;
        else
            txtDate.setLunarMode(true);

        setLabel(mContext.getString(R.string.COMMON_MSG_LUNAR_CALENDAR));
        return true;
    }

    public boolean getLunarCalendar() {
        return txtDate.getLunarMode();
    }

    /**
     * The PL region gets an empty label, which by setLabel's rule leaves the label view as it was.
     */
    public boolean setSolarCalendar() {
        txtDate.setLunarMode(false);
        String sProduct = HanEnvironment.getProductRegion();
        if (sProduct.equals("PL")) {
            setLabel("");
        } else {
            setLabel(mContext.getString(R.string.COMMON_MSG_SOLAR_CALENDAR));
        }
        return true;
    }

    /**
     * Both branches post CHANGE_DATE_DEFAULT, so the grid redraw happens later through the
     * handler; only the empty-input branch first resets the control and copies its values into
     * currentDate.
     */
    public void displayMessage(boolean enableTTS) {

        if (TextUtils.isEmpty(txtDate.getInputData())) {
            txtDate.initControl();
            setDate(txtDate.getCurYear(), txtDate.getCurMonth(), txtDate.getCurDay());
            if (mMainHandler == null)
                mMainHandler = new SendMassgeHandler();
            mMainHandler.sendEmptyMessage(CHANGE_DATE_DEFAULT);
        } else {
            if (mMainHandler == null)
                mMainHandler = new SendMassgeHandler();
            mMainHandler.sendEmptyMessage(CHANGE_DATE_DEFAULT);
        }

        txtDate.displayMessage(enableTTS);
    }

    public void setPlayDateTimeTTS(boolean enable) {
        txtDate.setPlayDateTimeTTS(enable);
    }

    public boolean isModifiedDate() {
        return txtDate.isModifiedDate();
    }

    /**
     * The layout must be inflated into this view before assignUiElements can find the children,
     * and the click handler needs grid assigned. The final setDate syncs currentDate with the
     * control's initial year, month and day.
     */
    private void initControl(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_calendar, this);

        loadDateFormat(attrs);
        assignUiElements();
        assignClickHandlers();

        txtDate.setMask(16);
        txtDate.setCalendarMode(true);
        txtDate.initControl();
        txtDate.displayMessage(false);

        // Field initializers run before the constructor body, so mLabel is empty here and the
        // label starts hidden until setLabel receives text.
        if (TextUtils.isEmpty(mLabel))
            findViewById(R.id.calendar_date_label).setVisibility(View.GONE);

        setDate(txtDate.getCurYear(), txtDate.getCurMonth(), txtDate.getCurDay());
    }

    /**
     * A non-empty label is written and made visible; an empty one only updates mLabel and leaves
     * the view's text and visibility unchanged.
     */
    public void setLabel(String label) {
        mLabel = label;

        if(!TextUtils.isEmpty(label)) {
            HanTextView tv = findViewById(R.id.calendar_date_label);
            tv.setText(mLabel);
            tv.setVisibility(VISIBLE);
        }
    }

    private void loadDateFormat(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);
        try {
            ta.getString(R.styleable.CalendarView_dateFormat);
        } finally {
            ta.recycle();
        }
    }

    private void assignUiElements() {
        header = findViewById(R.id.calendar_header);

        txtDate = findViewById(R.id.calendar_date_edit);
        // Each change in the edit control moves currentDate and schedules a grid redraw through
        // the handler.
        txtDate.setOnDateChangeListener(new HanEditTextTimeAndDate.HanDateChangeListener() {
            @Override
            public void onDateChange(int year, int month, int day) {
                setDate(year, month, day);
                if (mMainHandler == null)
                    mMainHandler = new SendMassgeHandler();
                mMainHandler.sendEmptyMessage(CHANGE_DATE_DEFAULT);
            }
        });

        grid = findViewById(R.id.calendar_grid);
    }

    private void assignClickHandlers() {

        // Each grid item is a Date built in updateCalendar; without an EventHandler the long press
        // is not consumed.
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> view, View cell, int position, long id) {
                if (eventHandler == null) {
                    return false;
                }

                eventHandler.onDayLongPress((Date) view.getItemAtPosition(position));
                return true;
            }
        });
    }

    /**
     * month is one-based and converted to Calendar's zero-based month. The fields are resolved
     * together on the next read, and because Calendar is lenient by default a day beyond the
     * month's length rolls into the next month. The time of day stays the current time, and the
     * grid is not redrawn here.
     */
    public void setDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.DATE, day);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.YEAR, year);

        currentDate = cal;
    }

    public void updateCalendarEdit() {
        txtDate.displayMessage(false);
    }

    /**
     * Rebuilds the grid from currentDate and recolours the header; it touches views, so it must
     * run on the UI thread, which SendMassgeHandler arranges.
     */
    public void updateCalendar() {

        HashSet<Date[]> events = new HashSet<>();
        // Event ranges are gathered only when mContext is set, using currentDate's year and
        // zero-based month.
        if (this.mContext != null) {
            int[] ids = getCalendarIds(mContext);
            for (int i = 0; i < ids.length; i++) {
                Date[][] tempEvents = searchMonthEvent(this.mContext, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH));
                for (Date[] index : tempEvents) {
                    events.add(index);
                }
            }
        }

        ArrayList<Date> cells = new ArrayList<>();
        Calendar calendar = (Calendar) currentDate.clone();

        // DAY_OF_WEEK is 1 for Sunday, so the offset counts the cells before the 1st; if the 1st
        // is a Wednesday (4), the grid starts three days earlier on Sunday.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // Fills 42 consecutive days from that Sunday, spilling into the neighbouring months.
        while (cells.size() < DAYS_COUNT) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        grid.setAdapter(new CalendarAdapter(getContext(), cells, events));
        grid.setFocusable(false);

        int month = currentDate.get(Calendar.MONTH);
        int season = monthSeason[month];
        int color = rainbow[season];

        header.setBackgroundColor(getResources().getColor(color));
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Renders one cell per Date, recycling views, marking days covered by an event range and
     * styling each cell by comparison with currentDate.
     */
    private class CalendarAdapter extends ArrayAdapter<Date> {

        private HashSet<Date[]> eventDays;
        private LayoutInflater inflater;

        public CalendarAdapter(Context context, ArrayList<Date> days, HashSet<Date[]> eventDays) {
            super(context, R.layout.control_calendar_day, days);
            this.eventDays = eventDays;
            inflater = LayoutInflater.from(context);
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            Date date = getItem(position);
            int day = date.getDate();
            int month = date.getMonth();
            int year = date.getYear();

            // Highlighting and greying are judged against currentDate, the selected date.
            Date today = currentDate.getTime();

            if (view == null) {
                view = inflater.inflate(R.layout.control_calendar_day, parent, false);
            }

            TextView dayText = view.findViewById(R.id.dayText);
            ImageView dayImage = view.findViewById(R.id.dayImage);
            // Cleared first because a recycled view may still show a marker from another day.
            dayImage.setImageResource(0);

            if (eventDays != null)
            {
                for (Date[] eventDate : eventDays)
                {
                    Calendar eventStartDate = Calendar.getInstance();
                    eventStartDate.setTime(eventDate[0]);
                    // Zeroes the hour and minute of the start so a cell counts even when the event
                    // begins later that day; this setter leaves seconds and milliseconds as they
                    // were.
                    eventStartDate.set(eventStartDate.get(Calendar.YEAR),
                                       eventStartDate.get(Calendar.MONTH),
                                       eventStartDate.get(Calendar.DATE),
                                       0, 0);

                    Calendar eventEndDate = Calendar.getInstance();
                    eventEndDate.setTime(eventDate[1]);

                    // The deprecated constructor takes the same year-minus-1900 and zero-based
                    // month that the getters above return, giving local midnight of the cell's
                    // day.
                    Date cur = new Date(year, month, day);

                    Date evtStart = eventStartDate.getTime();
                    Date evtEnd = eventEndDate.getTime();

                    // The marker shows when that midnight falls in the inclusive range; an all-day
                    // event, whose end searchMonthEvent puts one millisecond before the next
                    // midnight, marks only its own days.
                    if (evtStart.getTime() <= cur.getTime() && cur.getTime() <= evtEnd.getTime()) {
                        dayImage.setImageResource(R.drawable.reminder);
                    }
                }
            }

            dayText.setTypeface(null, Typeface.NORMAL);
            dayText.setTextColor(Color.BLACK);
            // Days outside currentDate's month and year are greyed; the day matching currentDate
            // is bold in the today colour.
            if (month != today.getMonth() || year != today.getYear()) {

                dayText.setTextColor(getResources().getColor(R.color.greyed_out));
            } else if (day == today.getDate()) {

                dayText.setTypeface(null, Typeface.BOLD);
                dayText.setTextColor(getResources().getColor(R.color.today));
            }

            dayText.setText(String.valueOf(date.getDate()));
            return view;
        }
    }

    public interface EventHandler {
        void onDayLongPress(Date date);
    }

    /**
     * Returns the _ID of each calendar whose VISIBLE column is 1, in cursor order; the column
     * indexes follow the projection order.
     */
    public static int[] getCalendarIds(Context context) {

        ArrayList<Integer> calendarIds = new ArrayList<>();
        String[] EVENT_PROJECTION = new String[] {CalendarContract.Calendars._ID, CalendarContract.Calendars.VISIBLE};

        ContentResolver cr = context.getContentResolver();
        Cursor userCursor = cr.query(CalendarContract.Calendars.CONTENT_URI, EVENT_PROJECTION, null, null, null);

        while(userCursor.moveToNext()){
            int isVisible = userCursor.getInt(1);
            if(isVisible == 1) {
                calendarIds.add(userCursor.getInt(0));
            }
        }
        userCursor.close();

        int[] visibleId = new int[calendarIds.size()];
        for (int i = 0; i < calendarIds.size(); i++) {
            visibleId[i] = calendarIds.get(i);
        }

        return visibleId;
    }

    /**
     * 월별 이벤트 검색 기간은 해당 월 시작 약 10일 전부터 50일간
     * @param context
     * @param yy 년
     * @param mm 월 (0부터 시작)
     */
    public static Date[][] searchMonthEvent(Context context, int yy, int mm) {

        Time mBaseDate = new Time();
        Calendar cal = Calendar.getInstance();
        // The calendar is lenient, so day 0 is the previous month's last day and -10 lands eleven
        // days before the 1st.
        cal.set(yy, mm, -10);
        mBaseDate.set(cal.getTimeInMillis());

        long start = mBaseDate.toMillis(false);
        int mFirstJulianDay = Time.getJulianDay(start, mBaseDate.gmtoff);
        // Requests instances from that Julian day through fifty days later, sorted by begin, then
        // end descending, then title.
        Cursor cursor = Event.instancesQuery(context.getContentResolver(), Event.getProjection(), mFirstJulianDay, mFirstJulianDay + 50, null, null, "begin ASC, end DESC, title ASC");

        // Sized from the cursor count, so each row fills exactly one slot; the counter only tracks
        // the next slot.
        Date[][] events = new Date[cursor.getCount()][2];
        int nonDuplicatedEventCount = 0;

        while (cursor.moveToNext()) {
            Date startEventTime;
            Date endEventTime;
            
            long timeInMillis = cursor.getLong(cursor.getColumnIndex("begin"));
            startEventTime = new Date(timeInMillis);
            // Timed events keep their stored begin and end instants.
            if (cursor.getInt(cursor.getColumnIndex("allDay")) != 1) {
                timeInMillis = cursor.getLong(cursor.getColumnIndex("end"));
                endEventTime = new Date(timeInMillis);
            } else {
                // An all-day start is converted from UTC to the same local wall-clock time so it
                // falls on its own day. The end is converted likewise and moved just before the
                // following midnight, since the stored end is exclusive.
                timeInMillis = convertAlldayUtcToLocal(timeInMillis);
                startEventTime = new Date(timeInMillis);
                timeInMillis = convertAlldayUtcToLocal(cursor.getLong(cursor.getColumnIndex("end"))) - 1;
                endEventTime = new Date(timeInMillis);
            }

            events[nonDuplicatedEventCount][0] = startEventTime;
            events[nonDuplicatedEventCount][1] = endEventTime;
            ++nonDuplicatedEventCount;
        }

        cursor.close();
        return events;
    }

    public int getYear() {
        return currentDate.get(Calendar.YEAR);
    }

    public int getMonth() {
        return currentDate.get(Calendar.MONTH);
    }

    public int getDay() {
        return currentDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * These return the edit control's values, whose month is one-based, while getMonth returns
     * Calendar's zero-based month.
     */
    public int getInputYear() {
        return txtDate.getCurYear();
    }

    public int getInputMonth() {
        return txtDate.getCurMonth();
    }

    public int getInputDay() {
        return txtDate.getCurDay();
    }

    public int getEventCount() { return txtDate.isDayEvent(); }

    /**
     * Converts an all-day event time stored in UTC to the same wall-clock time in the local time zone.
     */
    public static long convertAlldayUtcToLocal(long utcTime) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        Time mTime = new Time(tz.getID());
        long tempTime = System.currentTimeMillis();
        mTime.set(tempTime);

        // Setting the instant while the zone is UTC fills the fields with the UTC wall-clock time;
        // changing the zone string afterwards leaves those fields untouched.
        mTime.timezone = "UTC";
        mTime.set(utcTime);

        mTime.timezone = tz.getID();

        // normalize(true) ignores the daylight flag and turns the kept fields into an instant in
        // the local zone, so UTC midnight of a day becomes local midnight of the same date.
        return mTime.normalize(true);
    }

    /**
     * Converts a local all-day event time to the same wall-clock time in UTC.
     */
    public static long convertAlldayLocalToUTC(long localTime) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        Time mTime = new Time(tz.getID());
        long tempTime = System.currentTimeMillis();
        mTime.set(tempTime);

        // Mirror of convertAlldayUtcToLocal: fields read in the local zone are reinterpreted as
        // UTC wall-clock time.
        mTime.timezone = tz.getID();
        mTime.set(localTime);

        mTime.timezone = "UTC";
        return mTime.normalize(true);
    }

    /**
     * True for the JP, PL, DE, FR and DK regions, which makes setLunarCalendar refuse lunar mode.
     */
    public boolean unUsedLunarCalendar() {
        String sProduct = HanEnvironment.getProductRegion();
        if (sProduct.equals("JP") || sProduct.equals("PL") || sProduct.equals("DE") || sProduct.equals("FR") || sProduct.equals("DK"))
            return true;

        return false;
    }

    /**
     * Redraws are deferred: each message starts a new thread whose only job is to post
     * updateCalendar back to the activity's UI thread, so mContext must be an Activity or the cast
     * throws.
     */
    class SendMassgeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored.
            if (msg.what == CHANGE_DATE_DEFAULT) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateCalendar();
                            }
                        });
                    }
                }).start();
            }
        }
    }
}
