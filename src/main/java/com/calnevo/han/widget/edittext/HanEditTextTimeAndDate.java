/*
 * Keeps one date (year, month, day) and one time (hour, minute, second) as integer fields for a
 * braille edit box, and converts braille key presses into that state and back into display and
 * speech text. Key handlers such as onBrailleKeyTime, onBrailleKeyNumberTime and onBrailleKeyDate
 * insert digits, number signs and separators into the box's braille buffer, move its two cursors,
 * and reparse the buffer into the fields. displayMessage switches an entry mask to its display
 * mask (4 to 17, 13 to 18, 2 to 16), formats the fields as text and sets that text on the box. Hot
 * keys in the display masks step the fields and then call it again. getInputData checks the fields
 * and returns a "h:m", "h:m:s" or "y/m/d" string, or an empty string when a check fails, while the
 * miFirst fields keep values set from outside or from the clock so that refresh keys can restore
 * them.
 */
package com.calnevo.han.widget.edittext;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.CalendarView;

import com.calnevo.han.R;
import com.calnevo.han.output.HanBeep;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.LunarUtil;
import com.calnevo.han.util.PoLog;
import com.calnevo.han.util.calendar.Event;
import com.calnevo.han.util.calendar.HolidayUtil;
import com.calnevo.han.util.date.DateResult;
import com.calnevo.han.util.date.HanDateUtil;
import com.calnevo.han.widget.HanEditText;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Works on mEditText's braille buffer and its two cursors: the braille cursor (getCursorPosX)
 * indexes the buffer, and the display cursor counts the characters shown to the user. The
 * insertion and deletion helpers below move both cursors together, so any new edit path has to
 * keep them in step.
 */
public class HanEditTextTimeAndDate extends HanEditTextInputType {
    private static final String TAG = "HanEditTextTimeAndDate";
    /**
     * Debug traces in this class go through this logger, which is switched off when it is created.
     */
    private static final PoLog.Logger LOGGER = new PoLog.Logger(TAG).setEnable(false);

    /**
     * Values last set from outside or read from the clock. Refresh and format keys copy them back
     * into the working fields when those fields are all zero.
     */
    private int miFirstYear;
    private int miFirstMonth;
    private int miFirstDay;

    private int miFirstHour;
    private int miFirstMinute;
    private int miFirstSecond;

    /**
     * Working date. miMonth is 1-based (1..12); wherever a Calendar is built it is converted to
     * the 0-based Calendar month with miMonth - 1.
     */
    private int miYear;
    private int miMonth;
    private int miDay;

    /**
     * Working time. In 12-hour mode miHour holds 1..12 and mbAmPm marks the afternoon, and in
     * 24-hour mode it holds 0..23, with 24 accepted as typed input. In mask 10 it is a duration
     * and can exceed 24.
     */
    private int miHour;
    private int miMinute;
    private int miSecond;

    /**
     * Reset by setInitValue and returned by getCurWeek; nothing else in this class writes it.
     */
    private int miWeek;
    /**
     * When set, mask 10 readouts append the COMMON_MSG_TIME_AGO string, and the hour wording
     * changes for "ko" and "ja".
     */
    private boolean mBeforeModeOfTimeNumberMask = false;
    /**
     * Set by the date hot keys before each readout and exposed through getOnlyOutputDate; this
     * class never resets it to false itself.
     */
    private boolean mOnlyOutputDate = false; // 날짜출력.

    /**
     * Records the playTTS argument of the last displayMessage call, for callers that read it
     * through getPlayDateTimeTTS.
     */
    private boolean bPlayDateTimeTTS = false;
    /**
     * Default date style passed to HanDateUtil and checkDateFormat; getDateMode lets a disposable
     * override replace it.
     */
    private boolean mbDateMode;
    /**
     * Called with the normalised year, month and day at the end of every displayMessageDate call.
     */
    private HanDateChangeListener mDateChangeListener = null;
    /**
     * Overrides mbDateMode when the mask is not a time mask: 0 forces false, 1 forces true, and -1
     * or any other value keeps mbDateMode.
     */
    private int iDisposableDateMode = -1; // -1 : Off
    private static final int UNUSE=-1;
    /**
     * When set, HanDateUtil is asked for lunar results, week numbers are not appended, and
     * makeHanOutputData converts the date before formatting it.
     */
    private boolean mLunarMode = false;
    /**
     * One-shot request set by the week hot keys. getDisplayMessageDateWeek appends the week of the
     * year and clears the flag.
     */
    private boolean bPrintWeek = false;
    /**
     * Created lazily on first use and needed only for solar-term lookups; holiday-name lookups use
     * the static HolidayUtil methods.
     */
    HolidayUtil mcHoliDayUtil = null;
    /**
     * Chooses which part of the date makeHanOutputData speaks. The date hot keys set it before
     * each readout, and ALL leaves the passed text unchanged.
     */
    private OutputDate mOutputDate = OutputDate.ALL;
    private boolean mCalendarMode = false;

    /**
     * Set when backspace or an unknown key turns the date display back into editable braille in
     * onBrailleKeyDateKey. The next date readout clears it, and isModifiedDate exposes it.
     */
    private boolean bModifyDate = false;

    /**
     * Routes one override value by the box's current mask type: a time mask sets the time-mode
     * override and a date mask sets the date-mode override. If neither type check is true, nothing
     * changes.
     */
    public void setDisposableMode(int mode){
    	if ( mEditText.getMaskTimeType() == true )
    		setDisposableTimeMode(mode);

    	if ( mEditText.getMaskDateType() == true )
    		setDisposableDateMode(mode);
    }

    /**
     * Sets the date-style override that getDateMode uses while a time mask is active. The value is
     * ignored for any other mask type.
     */
    public void setDisposableModeDate(int mode)
    {
    	if ( mEditText.getMaskTimeType() == true )
    		setDisposableTimeDateMode(mode);
    }

    /**
     * Compact key with the month and day zero-padded to two digits (month 3 becomes 03), used for
     * the holiday and solar-term lookups.
     */
    private final static String DATE_FORMAT = "%4d%02d%02d";
    /**
     * SimpleDateFormat pattern used to parse the unpadded strings built with DATE_FORMAT_SLASH_NO.
     * Numeric fields accept fewer digits when parsing, so a one-digit month such as "3" still
     * parses.
     */
    private final static String DATE_FORMAT_SLASH = "MM/dd/yyyy";
    /**
     * Builds month/day/year in that order and without padding, as input for stringToDate and
     * getWeekOfYear.
     */
    private final static String DATE_FORMAT_SLASH_NO = "%d/%d/%d";


    /**
     * Joiner for spoken durations when the default locale's country is US; other countries get ",
     * " instead.
     */
    private static final String TIME_AND = " and ";


    /**
     * Stored 24-hour setting. get24HourMode lets iDisposableTimeMode override it.
     */
    private boolean mbTimeMode;
    /**
     * Afternoon flag for 12-hour values. getCurHour, getCurHourAll and the backspace restore add
     * 12 back from it.
     */
    private boolean mbAmPm;

    /**
     * Set by the time hot keys before each readout and exposed by getOnlyOutputTime; this class
     * never clears it.
     */
    private boolean mOnlyOutputTime = false;
    private int iDisposableTimeMode = -1; // -1 : Off, 0: 12시간, 1: 24시간
    /**
     * Date-style override that getDateMode applies only while a time mask is active: 0 forces
     * false, 1 forces true, and -1 leaves mbDateMode.
     */
    private int iDisposableTimeDateMode = -1; // -1 : Off

    /**
     * The context and the edit box go to HanEditTextInputType; mContext and mEditText, which are
     * used throughout this class, come from there.
     */
    public HanEditTextTimeAndDate(Context context, HanEditText edit) {
        super(context, edit);
    }

    public void setOutputDate(OutputDate outputDate)
    {
    	mOutputDate = outputDate;
    }

    public void setDisposableTimeMode(int value) {
        iDisposableTimeMode = value;
    }

    public void setDisposableDateMode(int value) {
        iDisposableDateMode = value;
    }

    public void setDisposableTimeDateMode(int value) {
        iDisposableTimeDateMode = value;
    }

    public boolean getPlayDateTimeTTS() {
        return bPlayDateTimeTTS;
    }

    public void setPlayDateTimeTTS(boolean bMode) {
        bPlayDateTimeTTS = bMode;
    }

    public void setOnlyOutputTime(boolean bMode) {
        mOnlyOutputTime = bMode;
    }

    public void setOnlyOutputDate(boolean bMode) {
        mOnlyOutputDate = bMode;
    }

    public boolean getOnlyOutputDate() {
        return mOnlyOutputDate;
    }

    public boolean getOnlyOutputTime() {
        return mOnlyOutputTime;
    }

    /**
     * Runs displayMessage on a new thread and blocks on join until it finishes, so the caller sees
     * the updated text and fields on return. The readout therefore still runs on a thread other
     * than the caller's, while the caller waits for it.
     */
    private void displayMessageUseThread(boolean playTTS) {
        boolean bPlayTTS = playTTS;
        Thread displayMessageThread =  new Thread(){
            @Override
            public void run() {
                displayMessage(bPlayTTS);
            }
        };
        displayMessageThread.start();

        // If the wait is interrupted, the trace is printed and the interrupt flag is set again so
        // that code further up the calling thread can still see it. The caller then continues
        // without waiting for the readout.
        try {
            displayMessageThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Formats the working date. HanDateUtil returns the text and a possibly normalised year, month
     * and day, which replace the fields. If the braille buffer is empty and all three parts are
     * non-zero, the text is also written as braille. The week number and the Korean holiday names
     * are then appended, and the listener receives the final date.
     */
    private String displayMessageDate(boolean dateMode , boolean inputLunarDate) {
        // A pending modified flag set by onBrailleKeyDateKey is used up by the next readout.
        if(bModifyDate) {
            bModifyDate = false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(miYear, miMonth - 1, miDay);

        DateResult dateResult = HanDateUtil.getInstance(mContext).getDate(dateMode, miYear, miMonth, miDay,mLunarMode ,inputLunarDate);
        String sDsp = dateResult.getDateString();
        miYear = dateResult.getYear();
        miMonth = dateResult.getMonth();
        miDay = dateResult.getDay();

        // A lone number sign left from typing is removed, so the empty check below treats the
        // buffer as empty.
        if (mEditText.getBrlDataOriginal().length() == 1 && mEditText.getBrlDataOriginal().charAt(0) == getNumberSign()) {
            mEditText.getBrlDataOriginal().deleteCharAt(0);
        }

        // The braille buffer is rebuilt from the formatted text only when nothing typed remains,
        // so a partly typed date is not overwritten.
        if (mEditText.getBrlDataOriginal().length() == 0 && miYear != 0 && miMonth != 0 && miDay != 0) {
            setDisplayMessageDateBraille(sDsp);
        }

        // The week number is appended first and the holiday names after it, so the holiday names
        // end the text.
        sDsp = getDisplayMessageDateMessage(getDisplayMessageDateWeek(sDsp, dateMode));

        if(mDateChangeListener != null) {
            mDateChangeListener.onDateChange(miYear,miMonth,miDay);
        }
        return sDsp;

    }

    /**
     * Appends the week of the year only when the language is "da" or the date mode is on, lunar
     * mode is off, and a week hot key set bPrintWeek. "da" uses ", " as separator and other
     * languages use a space. The flag is cleared inside the outer branch even when lunar mode
     * suppressed the week, and it stays set when neither the language nor the mode matched.
     */
    private String getDisplayMessageDateWeek(String sDsp, boolean dateMode) {

        if (sSystemLanguage.equals("da") || dateMode == true) {
            if(mLunarMode == false ) {
                if(bPrintWeek) {
                    if(sSystemLanguage.equals("da")){
                        sDsp += ", "+getWeekOfYear();
                    }
                    else {
                        sDsp += " "+ getWeekOfYear();
                    }
                }
            }

            bPrintWeek = false;
        }
        return sDsp;
    }

    /**
     * Converts the formatted date to braille in place and makes it the buffer, counting both
     * cursors up from 0. Slashes become "_/#", digits 1..9 shift by 48 and '0' becomes 'j'. For
     * grade 1 a number sign is put in front, and it advances only the braille cursor.
     */
    private void setDisplayMessageDateBraille(String sDsp) {
        sDsp = sDsp.replace("/", "_/#");
        StringBuffer temp = new StringBuffer();
        temp.append(sDsp);
        mEditText.setCursorPosX(0);
        mEditText.setDisplayCursorPos(0);
        if (mEditText.getGrade() == 1 && temp.charAt(0) != getNumberSign()) {
            temp.insert(0, getNumberSign());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
        }

        // Index 0 is skipped: it is not converted and adds nothing to either cursor. With the
        // grade-1 prefix that index holds the number sign.
        for (int i = 1; i < temp.length(); i++) {
            if (temp.charAt(i) >= '1' && temp.charAt(i) <= '9') {
                // '1' (49) plus 48 gives 97, which is 'a', so the digits 1..9 map in order to the
                // letters a..i.
                temp.setCharAt(i, (char) (temp.charAt(i) + 48));
                mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            } else if (temp.charAt(i) == '0') {
                temp.setCharAt(i, 'j');
                mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            } else {
                mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            }
        }
        mEditText.setBrlData(temp);
    }

    /**
     * Runs only for "ko". It looks up the solar holiday name, the lunar holiday name and the solar
     * term for the yyyymmdd key, and appends each non-empty one after ", " in that order.
     */
    private String getDisplayMessageDateMessage(String sDsp) {
        if (sSystemLanguage.equals("ko")) {
            if (mcHoliDayUtil == null)
                mcHoliDayUtil = new HolidayUtil();
            String sHolliDaySolar = HolidayUtil.isHolidaySolarName(String.format(DATE_FORMAT, miYear, miMonth, miDay));
            String sHolliDayLunar = HolidayUtil.isHolidayLunarName(String.format(DATE_FORMAT, miYear, miMonth, miDay));
            String sHoliDayTerm = mcHoliDayUtil.getSolarTerms(miYear, miMonth, miDay);

            if (!sHolliDaySolar.isEmpty())
                sDsp += ", " + sHolliDaySolar;

            if (!sHolliDayLunar.isEmpty())
                sDsp += ", " + sHolliDayLunar;

            if (!sHoliDayTerm.isEmpty())
                sDsp += ", " + sHoliDayTerm;
        }
        return sDsp;
    }

    
    /**
     * Builds the time text for the display masks. In 12-hour mode the hour is first folded into
     * 1..12: 24 becomes 12, 13..23 drop by 12 and set the afternoon flag, and 12 sets the
     * afternoon flag. Hours below 12 leave mbAmPm unchanged. For example, 15 becomes 3 with mbAmPm
     * true.
     */
    private String displayMessageTime(boolean dateMode) {
        String sDsp = "";
        boolean timeMode = get24HourMode();

        if (timeMode == false) {
            if (miHour == 24)
                miHour = 12;
            else  if (miHour > 12) {
                miHour -= 12;
                mbAmPm = true;
            }
            else  if (miHour == 12) {
                mbAmPm = true;
            }
        }

        // Mask 17 asks HanDateUtil for hour-and-minute text. Mask 18 builds zero-padded h:m:s, so
        // 9, 5, 7 gives "09:05:07". Any other mask leaves the text empty.
        switch (mEditText.getMask()) {
            case 17:
                sDsp = HanDateUtil.getInstance(mContext).getTimeOnlyNumber(miHour, miMinute, dateMode, timeMode, mbAmPm);
                break;

            case 18:
                sDsp = String.format(Locale.US,"%s:%s:%s", HanEditTextUtil.convertToTwoDigits(miHour),
                        HanEditTextUtil.convertToTwoDigits(miMinute),
                        HanEditTextUtil.convertToTwoDigits(miSecond));
                break;
        }

        if (mEditText.getBrlDataOriginal().length() == 1 && mEditText.getBrlDataOriginal().charAt(0) == getNumberSign()) {
            mEditText.getBrlDataOriginal().deleteCharAt(0);
        }

        // Braille is rebuilt only from an empty buffer, and only when hour and minute are both
        // non-zero; otherwise the buffer is left as it is.
        if (mEditText.getBrlDataOriginal().length() == 0 && miHour != 0 && miMinute != 0) {
            setDisplayMessageTimeBraille(sDsp);
        }

        // Mask 18 text is returned unchanged; only mask 17 text goes through make24FormatString.
        if (mEditText.getMask() == 18)
            return sDsp;

        return HanDateUtil.getInstance(mContext).make24FormatString(sDsp, timeMode, mbAmPm);
    }

    /**
     * Converts the time text to braille: digits 1..9 shift by 48 to a..i, ':' becomes '3' and '0'
     * becomes 'j'. The cursors are not reset first, so they advance from their current values, and
     * any other character is kept without moving either cursor.
     */
    private void setDisplayMessageTimeBraille(String sDsp) {
        StringBuffer temp = new StringBuffer();
        temp.append(sDsp);

        // Grade 1 gets a leading number sign, which advances only the braille cursor.
        if (mEditText.getGrade() == 1 && temp.charAt(0) != getNumberSign()) {
            temp.insert(0, getNumberSign());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
        }
        for (int i = 0; i < temp.length(); i++) {
            if (temp.charAt(i) >= '1' && temp.charAt(i) <= '9') {
                temp.setCharAt(i, (char) (temp.charAt(i) + 48));
                mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            } else if (temp.charAt(i) == ':') {
                temp.setCharAt(i, '3');
                mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            } else if (temp.charAt(i) == '0'){
                temp.setCharAt(i, 'j');
                mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            }
        }
        mEditText.setBrlData(temp);
    }

    /**
     * Chooses which units to speak from the normalised fields: seconds alone when hour and minute
     * are both 0, minutes and seconds when only the hour is 0, and otherwise all three. Each
     * string is a format pattern that takes its number in order. US locales put " and " before the
     * seconds and use a comma elsewhere. Every branch includes the seconds, so 0:5:0 still speaks
     * a zero-seconds part after the minutes.
     */
    private String getDisplayMessageTimeSecond(String hourStr, String minuteStr, String secondStr) {
        String sDsp;

        if (miHour == 0 && miMinute == 0)
            sDsp = String.format(Locale.US, secondStr, miSecond);
        else if (miHour == 0) {
            if (Locale.getDefault().getCountry().equalsIgnoreCase("us")) {
                sDsp = String.format(Locale.US, minuteStr + TIME_AND + secondStr, miMinute, miSecond);
            }
            else {
                sDsp = String.format(Locale.US, minuteStr + ", " + secondStr, miMinute, miSecond);
            }
        }
        else {
            if (Locale.getDefault().getCountry().equalsIgnoreCase("us")) {
                sDsp = String.format(Locale.US, hourStr + ", " + minuteStr + TIME_AND + secondStr, miHour, miMinute, miSecond);
            }
            else {
                sDsp = String.format(Locale.US, hourStr + ", " + minuteStr + ", " + secondStr, miHour, miMinute, miSecond);
            }
        }
        return  sDsp;
    }

    /**
     * isValidTime first carries overflowing seconds and minutes into the higher fields and returns
     * empty for any negative part. Then each unit picks a resource pattern: plural for values
     * above 1, singular for 0 and 1.
     */
    private String displayMessageTimeSecond() {
        if (!isValidTime())
            return "";

        String hourStr;
        if (miHour > 1)
            hourStr = mContext.getString(R.string.COMMON_MSG_HOURS);
        else
            hourStr = mContext.getString(R.string.COMMON_MSG_HOUR);

        String minuteStr;
        if (miMinute > 1)
            minuteStr = mContext.getString(R.string.COMMON_MSG_MINUTES);
        else
            minuteStr = mContext.getString(R.string.COMMON_MSG_MINUTE);

        String secondStr;
        if (miSecond > 1)
            secondStr = mContext.getString(R.string.COMMON_MSG_SECONDS);
        else
            secondStr = mContext.getString(R.string.COMMON_MSG_SECOND);

        return  getDisplayMessageTimeSecond(hourStr, minuteStr, secondStr);
    }

    /**
     * Formats a week count with the plural pattern above 1 and the singular pattern at 1. Zero and
     * negative counts give an empty string, which the joiner in displayMessageNumberAndTime skips.
     * For "da" the unit word comes before the number.
     */
    private String getDisplayMessageNumberAndTimeWeek(int week) {
        String weekStr = "";
        if (week > 1) {
            if (sSystemLanguage.equals("da")) {
                weekStr = mContext.getString(R.string.COMMON_FORMAT_DATE_WEEK) + " %d";
            }
            else {
                weekStr = "%d " + mContext.getString(R.string.COMMON_FORMAT_DATE_WEEKS);
            }
            weekStr = String.format(Locale.US, weekStr, week);
        }
        else if (week == 1) {
            if (sSystemLanguage.equals("da")) {
                weekStr = mContext.getString(R.string.COMMON_FORMAT_DATE_WEEK) + " %d";
            }
            else {
                weekStr = "%d " + mContext.getString(R.string.COMMON_FORMAT_DATE_WEEK);
            }
            weekStr = String.format(Locale.US, weekStr, week);
        }

        return weekStr;
    }

    /**
     * Day count in the same scheme, except that the singular case uses COMMON_MSG_DAY directly as
     * the format pattern instead of prefixing "%d ".
     */
    private String getDisplayMessageNumberAndTimeDay(int day) {
        String dayStr = "";

        if (day > 1) {
            dayStr = "%d " + mContext.getString(R.string.COMMON_FORMAT_DATE_DAYS);
            dayStr = String.format(Locale.US, dayStr, day);
        }
        else if (day == 1) {
            dayStr = mContext.getString(R.string.COMMON_MSG_DAY);
            dayStr = String.format(Locale.US, dayStr, day);
        }

        return dayStr;
    }

    /**
     * Hour wording for mask 10: above 1 the plural resource, at 1 the singular, and 0 or less
     * gives empty. In before mode "ja" uses a fixed escaped pattern for any count, and "ko" uses
     * the plural pattern even at 1.
     */
    private String getDisplayMessageNumberAndTimeHour(int hour) {
        String hourStr = "";
        if (hour > 1) {
            if (getBeforeMode() == true && sSystemLanguage.equals("ja"))
                hourStr = "%d\u6642";
            else
                hourStr = mContext.getString(R.string.COMMON_MSG_HOURS);

            hourStr = String.format(Locale.US, hourStr, hour);
        }
        else if (hour == 1) {
            if (sSystemLanguage.equals("ko") && getBeforeMode() == true)
                hourStr = mContext.getString(R.string.COMMON_MSG_HOURS);
            else if (sSystemLanguage.equals("ja") && getBeforeMode() == true)
                hourStr = "%d\u6642";
            else
                hourStr = mContext.getString(R.string.COMMON_MSG_HOUR);
            hourStr = String.format(Locale.US, hourStr, hour);
        }
        return hourStr;
    }
    
    /**
     * Minute wording taken from miMinute. A minute of 0 gives empty, so it is left out of the
     * joined text.
     */
    private String getDisplayMessageNumberAndTimeMinute() {
        String minuteStr = "";
        if (miMinute > 1)
            minuteStr = String.format(Locale.US, mContext.getString(R.string.COMMON_MSG_MINUTES), miMinute);
        else if (miMinute != 0)
            minuteStr = String.format(Locale.US, mContext.getString(R.string.COMMON_MSG_MINUTE), miMinute);

        return  minuteStr;
    }
    
    /**
     * Speaks a duration held in the time fields. isValidTime carries seconds and minutes into
     * hours, and an hour count above 24 is split into weeks, days and remaining hours. For 200
     * hours: 200 / 24 = 8 days, 200 % 24 = 8 hours, 8 / 7 = 1 week and 8 % 7 = 1 day, so the parts
     * are 1 week, 1 day and 8 hours. Exactly 24 stays 24 hours.
     */
    private String displayMessageNumberAndTime() {
        if (!isValidTime())
            return "";

        int hour = miHour;
        int day = 0;
        int week = 0;
        if (miHour > 24) {
            day = miHour / 24;
            hour = miHour % 24;
            week = day / 7;
            day = day % 7;

        }

        // Seconds are not part of this readout; they only take part in the carry done by
        // isValidTime.
        ArrayList<String> tempStr = new ArrayList<String>();
        tempStr.add(getDisplayMessageNumberAndTimeWeek(week));
        tempStr.add(getDisplayMessageNumberAndTimeDay(day));
        tempStr.add(getDisplayMessageNumberAndTimeHour(hour));
        tempStr.add(getDisplayMessageNumberAndTimeMinute());

        StringBuilder sDsp = new StringBuilder();
        for (int i = 0; i < tempStr.size(); i++) {
            // While the builder is still empty, each part is appended as it is, even an empty one.
            // This way the first non-empty part never gets a leading joiner.
            if (TextUtils.isEmpty(sDsp)) {
                sDsp.append(tempStr.get(i));
            }
            else if (!TextUtils.isEmpty(tempStr.get(i))) {
                if (Locale.getDefault().getCountry().equalsIgnoreCase("us")) {
                    sDsp.append(TIME_AND);
                }
                else {
                    sDsp.append(", ");
                }
                sDsp.append(tempStr.get(i));
            }
        }

        // Before mode appends the ago string even when every part was empty.
        if (getBeforeMode() == true) {
            sDsp.append(" ");
            sDsp.append(mContext.getString(R.string.COMMON_MSG_TIME_AGO));
        }

        return sDsp.toString();
    }

    /**
     * Central readout. It moves an entry mask to its display counterpart, picks the formatter for
     * the resulting mask, and sets the text on the box only when it differs from what is shown.
     * The fields may be normalised as a side effect. A mask that no branch handles gives an empty
     * string, which replaces differing text.
     */
    public void displayMessage(boolean playTTS) {
        String sDsp = "";
        // Puts the box into clear mode; isUKInputMode reads this flag, and the hot-key backspace
        // turns it off again.
        mEditText.setClearModeValue(true);
        bPlayDateTimeTTS = playTTS;
        boolean inputLunarDate = false;

        // setMaskOnly changes the mask. For date entry (mask 2) with lunar mode on, the typed date
        // is passed to HanDateUtil as lunar input.
        if (mEditText.getMask() == 4) {
            mEditText.setMaskOnly(17);
        }
        else if (mEditText.getMask() == 13) {
            mEditText.setMaskOnly(18);
        }
        else if(mEditText.getMask() == 2) {
            mEditText.setMaskOnly(16);
            if(mLunarMode)
                inputLunarDate = true;
        }

        // Read after the mask switch, because getDateMode picks its override by the mask type.
        boolean dateMode = getDateMode();

        if (mEditText.getMask() == 16) {
            sDsp = displayMessageDate(dateMode, inputLunarDate);
        }
        else if (isMaskTypeTimeAll()) {
            sDsp = displayMessageTime(dateMode);
        }
        else if (mEditText.getMask() == 14) {
            sDsp = displayMessageTimeSecond();
        }
        else if (mEditText.getMask() == 10) {
            sDsp = displayMessageNumberAndTime();
        }

        if (!mEditText.getText().toString().equals(sDsp)) {
            Bundle b = new Bundle();
            b.putString("SetText",sDsp);
            mEditText.setText(sDsp);
        }
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return mOnFocusChangeListener;
    }

    /**
     * On focus loss, completes and reads out what was typed; gaining focus does nothing. Time
     * masks read out only once the braille cursor is past getColonIndex() + 1. Masks 10 and 14
     * always read out.
     */
    private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) return;
            LOGGER.d("Focus Fasle");
            switch (mEditText.getMask()) {
                case 2:
                case 16:
                    mEditText.setMaskOnly(16);
                    // A date with any part still 0 is left unfinished and not read out.
                    if (miYear == 0 || miMonth == 0 || miDay == 0)
                        return;

                    // two-digit years are completed with the current century
                    if (miYear < 44 && miYear > 9) {
                        long now = System.currentTimeMillis();
                        Date date = new Date(now);
                        SimpleDateFormat curYearFormat = new SimpleDateFormat("yyyy");

                        String strCurYear = curYearFormat.format(date);
                        miYear = (Integer.parseInt(strCurYear) / 100) * 100 + miYear;

                        displayMessageUseThread(false);
                    }
                    else if (miYear > 1841 && miYear < 2044) {
                        displayMessageUseThread(false);
                    }
                    break;
                case 10:
                    displayMessageUseThread(false);
                    break;
                case 4:
                case 17:
                    mEditText.setMaskOnly(17);
                    if (mEditText.getCursorPosX() > getColonIndex() + 1)
                        displayMessageUseThread(false);
                    break;
                case 13:
                case 18:
                    mEditText.setMaskOnly(18);
                    if (mEditText.getCursorPosX() > getColonIndex() + 1)
                        displayMessageUseThread(false);
                    break;

                case 14:
                    displayMessageUseThread(false);
                    break;

                default:
                    break;
            }

        }

        // Braille offset of the time colon for the grade: 2 for grades 0 and 2, and 3 for grade 1,
        // whose buffers begin with a number sign. Any other grade gives 0.
        private int getColonIndex() {
            int value = 0;
            switch (mEditText.getGrade()) {
                case 0:
                case 2:
                    value = 2;
                    break;
                case 1:
                    value = 3;
                    break;
                default:
                    break;
            }
            return value;
        }
    };

    /**
     * Accepts 0..59 inclusive and is used for both minutes and seconds.
     */
    private boolean isValidSecondOrMinute(int vlaue) {
        if (vlaue < 0 || vlaue > 59) {
          return false;
        }
        return true;
    }

    /**
     * True for braille code 6 while the box is in clear mode, for example after displayMessage.
     * getInputDataTime then skips its checks on the text.
     */
    private boolean isUKInputMode() {
        if (mEditText.getBrailleCodeValue() == 6 && mEditText.getClearModeValue()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the checked time as unpadded "h:m" or "h:m:s", or empty. Outside UK input mode, the
     * shown text must be at least 3 characters long and must contain ':' after the three
     * replacements below.
     */
    public String getInputDataTime() {
        String inputData = mEditText.getText().toString();

        if (!isUKInputMode()) {
            if (TextUtils.isEmpty(inputData))
                return "";

            if (inputData.length() < 3)
                return "";

            inputData = inputData.replace("\uc2dc ", ":");
            inputData = inputData.replace("\ubd84", "");
            inputData = inputData.replace(" h ", ":");

            if (!inputData.contains(":")) {
                return "";
            }
        }

        // With seconds, only the second is range-checked, and for example 7, 5, 30 returns
        // "7:5:30" without padding.
        if (mEditText.getMask() == 18 || mEditText.getMask() == 13) {
            if (!isValidSecondOrMinute(miSecond))
                return "";

            return miHour + ":" + miMinute + ":" + miSecond;
        }

        // Without seconds, the minute must be 0..59, and an hour of 24 or more is accepted only
        // with minute 0, so "24:0" passes and "24:5" gives empty.
        if (isMaskTypeTimeNoSecond()) {
            if (! isValidSecondOrMinute(miMinute))
                return "";

            if (miHour >= 24 && miMinute > 0)
                return "";

            return miHour + ":" + miMinute;
        }

        // Any other time mask returns the shown text, with the replacements applied unless UK mode
        // skipped them.
        return inputData;
    }

    /**
     * Returns "y/m/d" without padding, or empty for an empty box or an invalid date. The year must
     * be 1842..2043, the month 1..12 and the day 1..31, and the day is then checked against the
     * real calendar.
     */
    public String getInputDataDate() {
        String inputData = mEditText.getText().toString();

        if (TextUtils.isEmpty(inputData)) {
            return "";
        }
        // Same century completion as the focus listener; the completed year is written back to
        // miYear.
        if (miYear < 44 && miYear > 9) {
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            SimpleDateFormat curYearFormat = new SimpleDateFormat("yyyy");

            String strCurYear = curYearFormat.format(date);
            miYear = (Integer.parseInt(strCurYear) / 100) * 100 + miYear;
        }

        if (!isValidYear(miYear))
            return "";

        if (miMonth < 1 || miMonth > 12) {
            return "";
        }

        if (miDay < 1 || miDay > 31) {
            return "";
        }
        // A lenient Calendar rolls an impossible day over, so month 4 day 31 becomes month 5 day
        // 1. After the round trip through the CalendarView's setDate and getDate, that rolled
        // value no longer matches the fields, and the date is rejected.
        CalendarView cv = new CalendarView(mContext);
        Calendar oCalendar = Calendar.getInstance();
        oCalendar.set(miYear, miMonth - 1, miDay);
        cv.setDate(oCalendar.getTimeInMillis());
        oCalendar.setTimeInMillis(cv.getDate());

        if(oCalendar.get(Calendar.YEAR) != miYear ||
                (oCalendar.get(Calendar.MONTH)+1) != miMonth ||
                oCalendar.get(Calendar.DATE) != miDay)
            return "";

        return miYear + "/" + miMonth + "/" + miDay;
    }

    /**
     * Dispatches on mask type: time masks go to getInputDataTime and date masks to
     * getInputDataDate. Masks 10 and 14 return "h:m:s" from the fields when the text contains ':'.
     * Anything else returns empty, which the refresh and format keys treat as "no valid input".
     */
    public String getInputData() {
        if(mEditText.getMaskTimeType()) {
            return getInputDataTime();
        }
        else if(mEditText.getMaskDateType()) {
            return getInputDataDate();
        }
        else if (mEditText.getMask() == 10 || mEditText.getMask() == 14) {
            String inputData = mEditText.getText().toString();

            if (inputData.contains(":") && inputData.lastIndexOf(':') != inputData.length()) {
                return miHour + ":" + miMinute + ":" + miSecond;
            }
        }
        return "";
    }

    /**
     * Stores the mode without converting miHour; set24HourMode also converts the hour.
     */
    public void set24HourModeOnly(boolean hourMode) {
        mbTimeMode = hourMode;
    }

    /**
     * Stores the mode and converts the current hour to it. To 12-hour: 12 becomes afternoon, 24
     * becomes 12 morning, 13..23 drop 12 as afternoon, and anything else becomes morning. To
     * 24-hour: an afternoon hour below 12 gains 12, so 3 becomes 15, and mbAmPm is left set.
     */
    public void set24HourMode(boolean hourMode) {
        set24HourModeOnly(hourMode);

        if (mbTimeMode == false) {
            if (miHour == 12)
                mbAmPm = true;
            else if (miHour == 24) {
                mbAmPm = false;
                miHour -= 12;
            }
            else if (miHour > 12) {
                mbAmPm = true;
                miHour -= 12;
            }
            else
                mbAmPm = false;
        }
        else {
            if (mbAmPm == true && miHour < 12)
                miHour += 12;
        }
    }

    /**
     * Effective hour mode: iDisposableTimeMode 0 forces 12-hour, 1 forces 24-hour, and -1 or any
     * other value keeps mbTimeMode.
     */
    private boolean get24HourMode() {
        boolean timeMode = mbTimeMode;

        if (iDisposableTimeMode != -1) {
            switch (iDisposableTimeMode) {
                case 0:
                    timeMode = false; // 12시간
                    break;
                case 1:
                    timeMode = true; // 24시간
                    break;
                default:
                    break;
            }
        }
        return timeMode;
    }

    /**
     * Loads hour and minute from outside. The first values are recorded after the 12/24-hour
     * conversion, so the saved hour is already in the current form. Masks 10 and 14 skip the
     * conversion because their hour is a duration, and seconds are not touched. The reading grade
     * becomes 2 for France computer braille and the display grade otherwise.
     */
    public void setTime(int hour, int minute) {
        miHour = hour;
        miMinute = minute;

        if (mEditText.getMask() != 10 && mEditText.getMask() != 14)
            set24HourMode(mbTimeMode);

        miFirstHour = miHour;
        miFirstMinute = miMinute;

      if(mEditText.getEditTextLangFrance().isFranceComputerBraille())
      {
        mEditText.SetReadingGrade(2);
      }
        else
        mEditText.SetReadingGrade(mEditText.getDisplayGradeofBrl());
    }

    /**
     * Stores hour, minute, second and their first values without any 12/24-hour conversion, then
     * sets the reading grade the same way as the two-argument version.
     */
    public void setTime(int hour, int minute, int second) {
        miHour = hour;
        miMinute = minute;
        miSecond = second;

        miFirstHour = miHour;
        miFirstMinute = miMinute;
        miFirstSecond = miSecond;

      if(mEditText.getEditTextLangFrance().isFranceComputerBraille())
      {
        mEditText.SetReadingGrade(2);
      }
        else
        mEditText.SetReadingGrade(mEditText.getDisplayGradeofBrl());
    }

    /**
     * Returns the hour in 24-hour form. Masks 10 and 14 return the raw count. In 12-hour mode an
     * afternoon hour other than 12 gains 12, so 3 afternoon gives 15 and 12 afternoon stays 12.
     */
    public int getCurHour() {

        boolean timeMode = get24HourMode();
        if (mEditText.getMask() == 10 || mEditText.getMask() == 14) {
            return miHour;
        }
        else if (timeMode == false && mbAmPm == true && miHour != 12) {
                return miHour + 12;
        }

        return miHour;
    }

    /**
     * Like getCurHour, but ignores the mask and the hour mode: any afternoon hour other than 12
     * gains 12.
     */
    public int getCurHourAll() {
        if (mbAmPm == true && miHour != 12) {
            return miHour + 12;
        }
        return miHour;
    }

    public int getCurMinute() {
        return miMinute;
    }

    public int getCurSecond() { return miSecond;}

    /**
     * Entry mask 4 and display mask 17 are the time forms without seconds.
     */
    private boolean isMaskTypeTimeNoSecond() {
        return mEditText.getMask() == 17 || mEditText.getMask() == 4;
    }

    /**
     * The two time display masks: 17 without seconds and 18 with seconds.
     */
    private boolean isMaskTypeTimeAll() {
        return mEditText.getMask() == 17 || mEditText.getMask() == 18;
    }

    /**
     * Returns the braille text inserted as the time separator. Grade 2 uses a plain ':'. Otherwise
     * the language and the braille code value choose a sequence of one to three characters.
     * insertColon and the number-sign checks advance the cursors by its length, so changing a
     * sequence changes the cursor arithmetic.
     */
    public String getBrailleKeyTimeColon() {
        if (mEditText.getGrade() == 2) {
            return ":";
        }
        if (sSystemLanguage.equals("en")) {
            switch (mEditText.getBrailleCodeValue()) {
                case 1:
                    return "3#";
                case 4:
                    return "\':#";
                case 5:
                    return ":#";
                case 6:
                    return ".";
            }
            return "3";
        }
        else if (sSystemLanguage.equals("ko")) {
          return String.format(Locale.US,"%c",0x008f);
        }
        else if(mEditText.getEditTextLangArabic().isArabicFunction()) {
            return String.format(Locale.US,"%c1",0x0022);
        }
        else if(sSystemLanguage.equals("ja")) {
            return "\"1#";
        }
        else {
            switch (mEditText.getBrailleCodeValue()) {
                case 4:
                    return "\':#";
                case 5:
                case 10:
                    return ":#";
            }
            return ":";
        }
    }

    /**
     * Date separator chosen the same way: grade 2 uses "/", and otherwise the language and braille
     * code select a sequence whose length the slash handlers add to both cursors.
     */
    public String getDateSlash() {
        if (mEditText.getGrade() == 2) {
            return "/";
        }

        if (sSystemLanguage.equals("en")) {
            switch (mEditText.getBrailleCodeValue()) {
                case 1:
                    return "_/#";
                case 4:
                    return "!,#";
                case 5:
                    return "/#";
            }
            return "/";
        }
        else if (sSystemLanguage.equals("ko")) {
            return String.format(Locale.US,"%c",0x008e);
        }
        else if(sSystemLanguage.equals("da")) {
            return String.format(Locale.US,"%c",0x00bf);
        }
        else if(sSystemLanguage.equals("ja")) {
            return "/#";
        }
        else {
            switch (mEditText.getBrailleCodeValue()) {
                case 4:
                    return "!,#";
                case 5:
                case 10:
                    return "/#";
            }
            return "/";
        }
    }

    /**
     * Reparses the fields from translated text after a deletion. An escaped character is removed,
     * and the rest is split on ':' into hour, minute and second, with missing parts set to 0, so
     * "12:3" gives 12, 3, 0. Empty text zeroes all three. A non-numeric part throws
     * NumberFormatException, which this method does not catch.
     */
    private void setTimeDataFromText(String sReversData) {
        sReversData = sReversData.replace("\uff65", "");
        if (sReversData.length() > 0) {
            String[] sReversTime = sReversData.split(":");
            miHour = Integer.parseInt(sReversTime[0]);
            if (sReversTime.length > 1)
                miMinute = Integer.parseInt(sReversTime[1]);
            else
                miMinute = 0;

            if (sReversTime.length > 2)
                miSecond = Integer.parseInt(sReversTime[2]);
            else
                miSecond = 0;
        }
        else {
            miHour = 0;
            miMinute = 0;
            miSecond = 0;
        }
    }

    /**
     * Reparses the fields after a key insertion; "9:07" gives 9, 7, 0 and ":5" gives hour 0 and
     * minute 5. If a part is not a number, the key just inserted is taken out again: the braille
     * cursor moves back one, the character there is deleted, a beep plays, and false makes the
     * caller stop.
     */
    private boolean changeTimeDataFromEdit(String sReversData) {
        String[] sReversTime = sReversData.split(":");

        try {
            // split gives no parts when the text is made only of colons; the whole text is then
            // parsed as the hour.
            if (sReversTime.length == 0) {
                miHour = 0;
                if (sReversData.length() > 0)
                     miHour = Integer.parseInt(sReversData);

                    miMinute = 0;
                    miSecond = 0;
            }
            else {
                if (sReversTime[0].length() > 0)
                    miHour = Integer.parseInt(sReversTime[0]);
                else
                    miHour = 0;

                if (sReversTime.length > 1)
                    miMinute = Integer.parseInt(sReversTime[1]);
                else
                    miMinute = 0;

                if (sReversTime.length > 2)
                    miSecond = Integer.parseInt(sReversTime[2]);
                else
                    miSecond = 0;
            }
            return true;
        }
        catch ( NumberFormatException e) {
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX());
            HanBeep.playBeep(mContext, 1);
            return false;
        }
    }

    /**
     * Returns false to reject a braille number for "da" while the eight-dot option is 1. Otherwise
     * a digit in lower-number or braille-number form calls clearCheck on the box before it is
     * inserted, and every other key passes through unchanged.
     */
    private boolean checkClearMode(int keyCode) {
        char inputChar = mEditText.getEditTextInput().getInputKeyValue(keyCode);
        if (HanEditTextUtil.isBrailleNumber(inputChar) == true && sSystemLanguage.equals("da") && mEditText.getEditTextOption().geEightDotModeOption() ==  1)
            return false;

        if ( HanEditTextUtil.isLowerNumber(inputChar) || HanEditTextUtil.isBrailleNumber(inputChar)) {
            // 숫자 처리
            mEditText.clearCheck();
        }

        return true;
    }

    /**
     * Per-character echo: speaks the last character of the translated text, or "#" when that text
     * is empty and the key was a number sign. A number sign is silent in "ja" and spoken as the
     * number-sign string in "ko".
     */
    private void onBrailleKeyTimeKeyInputOutput(String sReversData, char currentChar) {
        String sTTS = "";
        if (sReversData.length() > 0)
            sTTS = sReversData.substring(sReversData.length() - 1);
        else if (currentChar == '#')
            sTTS = "#";
        if(sSystemLanguage.equals("ja") && sTTS.equals("#")) {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
        } else if (sSystemLanguage.equals("ko") && sTTS.equals("#")) {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), mContext.getString(R.string.COMMON_EDIT_NUMBER_SIGN));
        } else {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), sTTS);
        }
    }

    /**
     * Inserts one typed character at the cursor, advances both cursors, reparses the whole buffer
     * into the time fields and echoes the result. Outside grade 2, "ko" stores the character code
     * raised by 95 and recomputes the display cursor from the translated width of the text before
     * the cursor. In Japanese default input, the display cursor moves by how much the Japanese
     * buffer grew.
     */
    public int onBrailleKeyTimeKeyInput(char currentChar) {
        if (sSystemLanguage.equals("ko") && mEditText.getGrade() != 2) { // 한국어
            mEditText.insertBufferData((char) (currentChar + 95));
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);

            String sDspData = mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX());
            int displayCount = mEditText.getBrailleTranslate().brlToReadDisplay(sDspData, mEditText.getGrade()).length();
            mEditText.setDisplayCursorPos(displayCount);
        }
        else {
            if(mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                int increaseSize = mEditText.getEditTextLangJapan().getBrlDataOriginalJapan().toString().length();
                mEditText.insertBufferData(currentChar);
                increaseSize = mEditText.getEditTextLangJapan().getBrlDataOriginalJapan().toString().length() - increaseSize;
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + increaseSize);
            } else {
                mEditText.insertBufferData(currentChar);
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            }
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
        }

        // Number signs are removed before parsing, so they do not reach Integer.parseInt.
        String sReversData = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0)).replace("#","");

        // On a parse failure the insertion has already been undone, and the same mask-mode result
        // is returned as on success.
        if (!changeTimeDataFromEdit(sReversData))
            return mEditText.onBrailleKey_MaskMode_Return(1);

        // With the character-and-word voice option the typed character is spoken; otherwise only
        // the display and cursor are updated.
        if (mEditText.getEditTextOption().isKeyBoardVoiceCharacterAndWord())
        {
        	onBrailleKeyTimeKeyInputOutput(sReversData, currentChar);
        }
        else
        {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
        }

        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Returns false for keys that must bypass the time hot-key switch: 95232 in mask 18, 11264 and
     * 106496 in mask 17, and the four codes from 4194304 to 33554432 in any mask.
     * onBrailleKeyTimeHotKey answers 2 for these keys.
     */
    private boolean isBrailleKeyTimeHotKey(int keyCode) {
        if (mEditText.getMask() == 18 && keyCode == 95232)
            return false;

        if (mEditText.getMask() == 17) {
            if (keyCode == 11264 || keyCode == 106496)
                return false;
        }

        if (keyCode == 4194304 ||
            keyCode == 8388608 ||
            keyCode == 16777216 ||
            keyCode == 33554432) {
            return false;
        }

        return true;
    }

    /**
     * Turns the display back into editable braille. The box is cleared, the hour is returned to
     * 24-hour form, and zero-padded "HH:MM" (mask 17, switched to 4) or "HH:MM:SS" (switched to
     * 13) is inserted, so 3 afternoon with minute 0 gives "15:00". Both cursors go to the end of
     * the buffer, and for "ko" the display cursor is recomputed from the translated width.
     */
    private void onBrailleKeyTimeHotKeyBackspace() {
        mEditText.clear(true);
        if (get24HourMode() == false && mbAmPm == true)
            miHour += 12;

        if (mEditText.getMask() == 17) {
            mEditText.insertStrIntoBrlData(0, String.format(Locale.US,"%02d:%02d", miHour, miMinute), true);
            mEditText.setMask(4);
        }
        else {
            mEditText.insertStrIntoBrlData(0, String.format(Locale.US,"%02d:%02d:%02d", miHour, miMinute, miSecond), true);
            mEditText.setMask(13);
        }

        // The hour is now in 24-hour form, so the afternoon flag is dropped. Clear mode is turned
        // off so that typing edits the restored text.
        mbAmPm = false;
        mEditText.setClearModeValue(false);
        mEditText.setCursorPosX(mEditText.getBrlDataOriginal().toString().length());
        mEditText.setDisplayCursorPos(mEditText.getBrlDataOriginal().toString().length());
        if ( sSystemLanguage.equals("ko") ) {
          mEditText.setDisplayCursorPos( mEditText.getBrailleTranslate().brlToReadDisplay( mEditText.getBrlDataOriginal().substring( 0, mEditText.getCursorPosX() ), mEditText.getGrade() ).length() );
        }
    }

    /**
     * Handles keys while a display mask is active. Returns 2 for excluded keys and 1 after a hot
     * key; the step keys change the fields and read the time out on a blocking thread. Returns 3
     * after backspace or an unknown key, so onBrailleKeyTime continues with normal entry.
     */
    private int onBrailleKeyTimeHotKey(int keyCode) {
        if (!isBrailleKeyTimeHotKey(keyCode))
            return 2;

        switch ( keyCode )
        {
            case 512:
                onBrailleKeyTimeHotKeyBackspace();
                break;
            case 48128:
                mEditText.getEditTextOutput().announceFocusedItem(true);
                return 1;
            case 12288:
                downHour();
                mOnlyOutputTime = true;
                displayMessageUseThread(true);
                return 1;
            case 24576:
                upHour();
                mOnlyOutputTime = true;
                displayMessageUseThread(true);
                return 1;
            case 9216:
                downMinute();
                mOnlyOutputTime = true;
                displayMessageUseThread(true);
                return 1;
            case 73728:
                upMinute();
                mOnlyOutputTime = true;
                displayMessageUseThread(true);
                return 1;
            case 10240:
                down10Minute();
                mOnlyOutputTime = true;
                displayMessageUseThread(true);
                return 1;
            case 40960:
                up10Minute();
                mOnlyOutputTime = true;
                displayMessageUseThread(true);
                return 1;
            case 11264:
                downSecond();
                mOnlyOutputTime = true;
                displayMessageUseThread(true);
                return 1;
            case 106496:
                upSecond();
                mOnlyOutputTime = true;
                displayMessageUseThread(true);
                return 1;
            // Consumed without any action.
            case 131072:
                return 1;
            // Swaps morning and afternoon in 12-hour mode, or adds or removes 12 in 24-hour mode,
            // through change12Hour.
            case 95232:
                change12Hour();
                mOnlyOutputTime = true;
                displayMessageUseThread(true);
                return 1;
            default:
                // An unknown key clears the box, returns to the entry mask and zeroes the time, so
                // the key then starts a new entry.
                mEditText.clear(true);
                if (mEditText.getMask() == 18)
                    mEditText.setMask(13);
                else
                    mEditText.setMask(4);
                mEditText.setClearModeValue(true);
                mbAmPm = false;
                miHour = 0;
                miMinute = 0;
                miSecond = 0;
                break;
        }
        return 3;
    }

    /**
     * Grade 2 and France computer braille take digits as plain ASCII characters instead of braille
     * number forms.
     */
    private boolean isASCIIiInputMode() {
        return mEditText.getGrade() == 2 || mEditText.getEditTextLangFrance().isFranceComputerBraille();
    }

    /**
     * Handles a key for a time field; key 0 counts as handled and read-only boxes return 2. The
     * checks run in a fixed order: display hot keys, the format key, refresh, the clear-mode
     * check, colon, backspace, key 28672 (speak the whole text), and then the position check. Only
     * after all of these is the key converted to a character and inserted by the ASCII,
     * braille-number or number-sign rules.
     */
    public int onBrailleKeyTime(int keyCode) {
        if (keyCode == 0)
            return 1;

        if (mEditText.getReadOnlyMode() == true)
            return 2;

        if (isMaskTypeTimeAll()) {
            int ret = onBrailleKeyTimeHotKey(keyCode);
            // A result of 3 from the hot-key handler falls through to normal entry on the mask,
            // which is now editable.
            if (ret == 2 || ret == 1)
                return ret;
        }

        if (onBrailleKeyTimeFormat(keyCode))
            return 1;

        if (keyCode == 48128) {
            return onBrailleKeyTimeRefresh();
        }

        if (!checkClearMode(keyCode)) {
            return mEditText.onBrailleKey_MaskMode_Return(2);
        }

        checkFirstNumber(keyCode);

        // The cursor offsets of the hour, minute and second slots, and the layout values, come
        // from HanEditTextDate for the language and the box.
        HanEditTextDate formatData = new HanEditTextDate();
        formatData.setTimeFormat(sSystemLanguage ,mEditText);

        if (isBrailleKeyTimeColon(keyCode)) {
            return onBrailleKeyTimeColon(formatData);
        }
        else if (keyCode == 512) {
            return onBrailleKeyTimeBackSpace();
        }
        else if (keyCode == 28672) {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0)));
            return mEditText.onBrailleKey_MaskMode_Return(1);
        }
        else if (!checkBrailleKeyTimeInput(formatData)) {
            return mEditText.onBrailleKey_MaskMode_Return(2);
        }

        char currentChar = mEditText.getEditTextInput().getInputKeyValue(keyCode);

        if (isASCIIiInputMode()) { // ascii Mode
            return onBrailleKeyTimeKeyInputASCII(currentChar, formatData);

        } else if (HanEditTextUtil.isBrailleNumber(currentChar)) {
            return onBrailleKeyTimeKeyInputNumber(currentChar, formatData);

        } else if (currentChar == '#') {
            return onBrailleKeyTimeKeyInputNumberSign(currentChar, formatData);
        }

        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
        return mEditText.onBrailleKey_MaskMode_Return(2);
    }

    /**
     * Accepts only ASCII digits. In mask 4, once the cursor is at or past the hour slot with an
     * hour of 24 or more, any digit other than '0' is refused so that the minutes after 24 stay
     * zero.
     */
    private int onBrailleKeyTimeKeyInputASCII(char currentChar, HanEditTextDate formatData) {
        if (HanEditTextUtil.isLowerNumber(currentChar)) {
            if (mEditText.getMask() == 4 && mEditText.getCursorPosX() >= formatData.getPosHour() && miHour >= 24 && currentChar != '0') {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
                return mEditText.onBrailleKey_MaskMode_Return(2);
            }
            return onBrailleKeyTimeKeyInput(currentChar);
        } else {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
            return mEditText.onBrailleKey_MaskMode_Return(2);
        }
    }

    /**
     * For braille digits, a number sign is inserted first at the start of the buffer, and again at
     * the hour or minute slot for layouts 3 and 4. The hour-24 rule of the ASCII path applies here
     * too, with 'j' as the braille zero.
     */
    private int onBrailleKeyTimeKeyInputNumber(char currentChar, HanEditTextDate formatData) {
        if (mEditText.getCursorPosX() == 0) {
            mEditText.insertBufferData(getNumberSign());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
        }

        if (mEditText.getMask() == 4 && mEditText.getCursorPosX() >= formatData.getPosHour() && miHour >= 24 && currentChar != 'j') {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
            return mEditText.onBrailleKey_MaskMode_Return(2);
        }

        if ((mEditText.getCursorPosX() == formatData.getPosMinute() || mEditText.getCursorPosX() == formatData.getPosHour())
            && (formatData.getLangM() == 3 || formatData.getLangM() == 4)) {
            mEditText.insertBufferData(getNumberSign());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
        }
        return onBrailleKeyTimeKeyInput(currentChar);
    }

    /**
     * A number sign is accepted on an empty buffer as the start of entry. In "en", a sign right
     * after the colon (hour slot plus colon length) is spoken but not inserted; anywhere else it
     * is refused.
     */
    private int onBrailleKeyTimeKeyInputNumberSign(char currentChar, HanEditTextDate formatData) {
        if (mEditText.getCursorPosX() == 0 && mEditText.getBrlDataOriginal().length() == 0) {
            mEditText.clearCheck();
            return onBrailleKeyTimeKeyInput(currentChar);
        } else if (sSystemLanguage.equals("en") && mEditText.getCursorPosX() == formatData.getPosHour() + getBrailleKeyTimeColon().length()) {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "#");
            return mEditText.onBrailleKey_MaskMode_Return(1);
        } else {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
            return  mEditText.onBrailleKey_MaskMode_Return(2);
        }
    }

    /**
     * True when the cursor is on the hour, minute or second slot offset, where a digit is refused
     * and the colon key completes the field instead.
     */
    private boolean isValidInputPositionTime(HanEditTextDate formatData) {
        return  mEditText.getCursorPosX() == formatData.getPosSecond()
                || mEditText.getCursorPosX() == formatData.getPosMinute()
                || mEditText.getCursorPosX() == formatData.getPosHour();
    }

    /**
     * Refuses digits after the last field, meaning past the minute slot without seconds or past
     * the second slot with seconds. Digits are also refused on any slot offset itself.
     */
    private boolean checkBrailleKeyTimeInput(HanEditTextDate formatData) {
        int posMinute = formatData.getPosMinute();
        int posSecond = formatData.getPosSecond();

        if (isMaskTypeTimeNoSecond()) {
            if (mEditText.getCursorPosX() > posMinute)
                return false;
        }
        else if (mEditText.getCursorPosX() > posSecond){
            return false;
        }

        if (isValidInputPositionTime(formatData)) {
            return  false;
        }

        return true;
    }

    /**
     * Key 95232 outside mask 18 switches the time format. With valid input, checkTimeFormat
     * normalises the fields, morning and afternoon are swapped, and the time is read out. Without
     * valid input, all-zero fields take their first values back and the time is shown as it is.
     * The method returns true for this key even when nothing changed, so onBrailleKeyTime stops
     * there.
     */
    private boolean onBrailleKeyTimeFormat(int keyCode) {
        if (keyCode == 95232 && mEditText.getMask() != 18) {
            if (!getInputData().equals("")) {
                checkTimeFormat();
                change12Hour();
                mOnlyOutputTime = true;
                displayMessageUseThread(true);
            } else {
                if (isMaskTypeTimeNoSecond()) {
                    if (miHour == 0 && miMinute == 0) {
                        miHour = miFirstHour;
                        miMinute = miFirstMinute;
                    }
                }
                else if (miHour == 0 && miMinute == 0 && miSecond == 0) {
                    miHour = miFirstHour;
                    miMinute = miFirstMinute;
                    miSecond = miFirstSecond;
                }
                displayMessage(true);
                mEditText.onBrailleKey_MaskMode_Return(1);
            }
            return true;
        }
        return false;
    }

    /**
     * Key 48128 in the entry masks announces the focused item when the input is valid. Otherwise,
     * all-zero fields take their first values back and the time is shown again.
     */
    private int onBrailleKeyTimeRefresh() {
        if (!getInputData().equals("")) {
            mEditText.getEditTextOutput().announceFocusedItem(true);
        } else {
            if (isMaskTypeTimeNoSecond()) {
                if (miHour == 0 && miMinute == 0) {
                    miHour = miFirstHour;
                    miMinute = miFirstMinute;
                }
            }
            else if (miHour == 0 && miMinute == 0 && miSecond == 0) {
                miHour = miFirstHour;
                miMinute = miFirstMinute;
                miSecond = miFirstSecond;
            }
            displayMessage(true);
        }
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Recognises the colon key: 8192 in any language, 34816 for "en" US/UEB codes and for "ko"
     * outside grade 2, or any key the input table maps to ':'.
     */
    private boolean isBrailleKeyTimeColon(int keyCode) {
        boolean bColon = false;
        if (sSystemLanguage.equals("en")) {
            if (mEditText.isBrailleCodeUSAndUEB() && keyCode == 34816 && mEditText.getGrade() != 2) {
                bColon = true;
            }
        }
        else if (sSystemLanguage.equals("ko")) {
            if (keyCode == 34816 && mEditText.getGrade() != 2) {
                bColon = true;
            }
        }

        if (keyCode == 8192 || (bColon == false && mEditText.getEditTextInput().getInputKeyValue(keyCode) == ':')) {
            bColon = true;
        }
        return bColon;
    }

    /**
     * Inserts the colon sequence at the cursor. Both cursors move by the sequence length, 1 to 3.
     * The one exception is braille code 1 with a two-character colon, where the display cursor
     * moves one further.
     */
    private void insertColon() {
        int increaseSize = getBrailleKeyTimeColon().length();
        mEditText.insertBufferData(getBrailleKeyTimeColon());
        mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + increaseSize);

        if (getBrailleKeyTimeColon().length() == 2) {
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            if (mEditText.getBrailleCodeValue() == 1) {
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            }
        }
        else if (getBrailleKeyTimeColon().length() == 3) {
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 2);
        }
    }

    /**
     * A colon is allowed only before the last field: before the minute slot without seconds, and
     * before the second slot with seconds.
     */
    private boolean isBrailleKeyTimeColon(HanEditTextDate formatData) {
        if (isMaskTypeTimeNoSecond()) {
            if (mEditText.getCursorPosX() >= formatData.getPosMinute()) {
                return false;
            }
        }
        else if (mEditText.getCursorPosX() >= formatData.getPosSecond()) {
            return false;
        }
        return true;
    }

    /**
     * Completes a field when the colon key is pressed with the cursor at the end of the buffer;
     * the buffer length picks the field. At a slot offset the field is taken as full. One short of
     * it, a zero is inserted before the last digit. Any other position returns 1 without changes,
     * and an empty buffer returns 2.
     */
    private int onBrailleKeyTimeColon(HanEditTextDate formatData) {
        int posHour = formatData.getPosHour();
        int posMinute = formatData.getPosMinute();
        int posSecond = formatData.getPosSecond();
        int nInputMode = formatData.getInputMode();

        if (mEditText.getBrlDataOriginal().length() == 0) {
            return 2;
        }

        if (!isBrailleKeyTimeColon(formatData)) {
            return  mEditText.onBrailleKey_MaskMode_Return(2);
        }

        // Number signs are removed and the text is split on ':', so index 0 is the hour, 1 the
        // minute and 2 the second.
        String sReversData = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0)).replace("#","");
        String[] sReversTime = sReversData.split(":");

        if (mEditText.getCursorPosX() == posHour && mEditText.getBrlDataOriginal().length() == posHour) {
            return onBrailleKeyTimeInputHour(sReversData, sReversTime, nInputMode);

        } else if (mEditText.getCursorPosX() == posHour - 1 && mEditText.getBrlDataOriginal().length() == posHour -1) {
            return onBrailleKeyTimeInputHourFirst(sReversData, sReversTime, nInputMode);

        } else if (mEditText.getCursorPosX() == posMinute && mEditText.getBrlDataOriginal().length() == posMinute) {
            return onBrailleKeyTimeInputMinute(sReversTime, nInputMode, false);

        }
        else if (mEditText.getCursorPosX() == posMinute -1 && mEditText.getBrlDataOriginal().length() ==posMinute -1) {
            return onBrailleKeyTimeInputMinute(sReversTime, nInputMode, true);
        }
        else if (mEditText.getCursorPosX() == posSecond && mEditText.getBrlDataOriginal().length() == posSecond) {
            return onBrailleKeyTimeInputSecond(sReversTime, nInputMode, false);
        }
        else if (mEditText.getCursorPosX() == posSecond - 1 && mEditText.getBrlDataOriginal().length() == posSecond - 1) {
            return onBrailleKeyTimeInputSecond(sReversTime, nInputMode, true);
        }

        return 1;
    }

    /**
     * Checks a full hour against 0..24; out of range gives an error readout and returns 1.
     * Otherwise the colon is appended. Hour 24 fills the remaining digits with zeros, adding a
     * further colon when seconds are used, and zeroes minute and second. For "ko" the spoken
     * pattern is singular without seconds and plural with them.
     */
    private int onBrailleKeyTimeInputHour(String sReversData, String[] sReversTime, int nInputMode) {
        int value;
        if (sReversTime.length == 0) {
            value = Integer.parseInt(sReversData);

        } else {
            value = Integer.parseInt(sReversTime[0]);
        }
        if (value < 0 || value > 24) {
            String sText = mContext.getString(R.string.COMMON_ERR_INVALID_HOUR);
            onBrailleKeyDateTimeOutputError(sText, nInputMode);
            return 1;
        }
        insertColon();

        if (value == 24) {
            insertNumberZero(0);
            insertNumberZero(0);
            if (!isMaskTypeTimeNoSecond()) {
                mEditText.insertBufferData(getBrailleKeyTimeColon());
                insertNumberZero(0);
                insertNumberZero(0);
            }

            // After the zero fill, both cursors are placed at the end of the buffer.
            mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length());
            mEditText.setDisplayCursorPos(mEditText.getBrlDataOriginal().length());
            miMinute = 0;
            miSecond = 0;
        }
        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }

        miHour = value;
        if (sSystemLanguage.equals("ko")) {
            if (isMaskTypeTimeNoSecond()) {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                        String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_HOUR), miHour));
            } else {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                        String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_HOURS), miHour));
            }
        } else {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                    String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_HOUR), miHour));
        }

        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Hour typed as one digit: same 0..24 check, then a zero is inserted before the digit (so 9 is
     * stored as 09), both cursors move by one, and the colon follows.
     */
    private int onBrailleKeyTimeInputHourFirst(String sReversData, String[] sReversTime, int nInputMode) {
        int value;

        if (sReversTime.length == 0) {
            value = Integer.parseInt(sReversData); // Hour
        } else {
            value = Integer.parseInt(sReversTime[0]); // Hour
        }
        if (value < 0 || value > 24) {
            onBrailleKeyDateTimeOutputError(mContext.getString(R.string.COMMON_ERR_INVALID_HOUR), nInputMode);
            return 1;
        }

        insertNumberZero();
        mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);

        insertColon();
        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }
        miHour = value;

        if (sSystemLanguage.equals("ko")) {
            if (isMaskTypeTimeNoSecond()) {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                        String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_HOUR), miHour));
            } else {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                        String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_HOURS), miHour));
            }
        }
        else {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                    String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_HOUR), miHour));
        }

        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Minute taken from index 1 after the hour. With hour 24 a non-zero minute returns 2 and
     * nothing is inserted, and a minute outside 0..59 gives an error readout. A one-digit minute
     * (bFirstPos) gets a leading zero first.
     */
    private int onBrailleKeyTimeInputMinute(String[] sReversTime, int nInputMode, boolean bFirstPos) {
        int nHour = Integer.parseInt(sReversTime[0]);
        int value = Integer.parseInt(sReversTime[1]);

        if (nHour == 24 && value != 0) {
            return 2;
        }

        if (!isValidSecondOrMinute(value)) {
            onBrailleKeyDateTimeOutputError(mContext.getString(R.string.COMMON_ERR_INVALID_MINUTE), nInputMode);
            return 1;
        }

        if (bFirstPos) {
            insertNumberZero();
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
        }
        return onBrailleKeyTimeInputMinute(value);
    }

    /**
     * Finishes the minute: a colon follows only when seconds are used, then the minute is stored
     * and spoken.
     */
    private int onBrailleKeyTimeInputMinute(int value) {
        if (!isMaskTypeTimeNoSecond())
            insertColon();

        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }
        miMinute = value;
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_MINUTE), miMinute));
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Second taken from index 2, with the same hour-24 and 0..59 rules. A one-digit second gets a
     * leading zero. No colon follows, because the second is the last field.
     */
    private int onBrailleKeyTimeInputSecond(String[] sReversTime, int nInputMode, boolean bFirstPos) {
        int nHour = Integer.parseInt(sReversTime[0]);
        int value = Integer.parseInt(sReversTime[2]);

        if (nHour == 24 && value != 0)
            return 2;

        if (!isValidSecondOrMinute(value)) {
            onBrailleKeyDateTimeOutputError(mContext.getString(R.string.COMMON_ERR_INVALID_SECOND), nInputMode);
            return 1;
        }

        if (bFirstPos) {
            insertNumberZero();
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            if (sSystemLanguage.equals("ko")) {
                mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
            } else {
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            }
        }
        miSecond = value;
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_SECOND), miSecond));
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Removes separator leftovers around the deleted character; each removal moves both cursors
     * back one. previousChar is read once, before any removal. A number sign there is removed, and
     * then a '3' and a '1' directly before it, in turn. If the deleted character was '#' and
     * previousChar was '3' (51), one more character goes; if previousChar was '#' (35) and a '"'
     * now precedes the cursor, that goes; if previousChar was ':' (58), one more goes.
     */
    private void onBrailleKeyTimeBackSpaceMovePrevious(char currentChar) {
        char previousChar;
        previousChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1);

        if (previousChar == getNumberSign()) {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);

            if (mEditText.getCursorPosX() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '3') {
                mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            }

            if (mEditText.getCursorPosX() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '1') {
                mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
                mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            }

        }

        if (currentChar == '#' && previousChar == 51) {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        }

        if (previousChar == 35 && mEditText.getCursorPosX() > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == '\"') {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        }

        if (previousChar == 58) {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        }
    }

    /**
     * Deletes the character before the cursor in time entry, clears separator leftovers, reparses
     * the fields from what remains, and speaks a character. A buffer holding just '#' is emptied
     * and "#" is spoken. At cursor 0 the key returns 2. For "ko", when the first character passes
     * isSenseNumber, an escaped prefix is inserted first and both cursors move past it.
     */
    private int onBrailleKeyTimeBackSpace() {
        mEditText.clearCheck();
        if (mEditText.getBrlDataOriginal().length() == 1 && mEditText.getBrlDataOriginal().charAt(0) == '#') {
            mEditText.getBrlDataOriginal().deleteCharAt(0);
            mEditText.setCursorPosX(0);
            mEditText.setDisplayCursorPos(0);
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "#");
            return mEditText.onBrailleKey_MaskMode_Return(1);
        }
        if (mEditText.getCursorPosX() == 0)
            return 2;

        if (sSystemLanguage.equals("ko") && mEditText.getBrlDataOriginal().length() > 0 && HanEditTextUtil.isSenseNumber(mEditText.getBrlDataOriginal().charAt(0))) {  // 한국어
            mEditText.getBrlDataOriginal().insert(0, String.format(Locale.US,"%c", (char)0x00fc));
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos()+1);
        }

        // Translated text before the deletion. Its last character is what gets spoken, or the
        // number-sign string in "ko" when that character is '#'.
        String sReversDataOriginal = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0));

        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
        mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);

        char currentChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX());

        mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX());

        if (mEditText.getCursorPosX() > 0) {
            onBrailleKeyTimeBackSpaceMovePrevious(currentChar);
        }

        if (sSystemLanguage.equals("ko")) {
            String sDspData = mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX());
            int displayCount = mEditText.getBrailleTranslate().brlToReadDisplay(sDspData, mEditText.getGrade()).length();
            mEditText.setDisplayCursorPos(displayCount);
        } else if(sSystemLanguage.equals("ar") && currentChar == '1'){
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() -1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        }

        setTimeDataFromText(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0)).replace("#",""));
        if (sReversDataOriginal.substring(sReversDataOriginal.length() - 1).equals("#") && sSystemLanguage.equals("ko")) {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  mContext.getString(R.string.COMMON_EDIT_NUMBER_SIGN));
        } else {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), sReversDataOriginal.substring(sReversDataOriginal.length() - 1));
        }

        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Key entry for number-and-time input, where the hour has no upper limit. It uses the same
     * order as onBrailleKeyTime but has no hot keys or format key: refresh, clear-mode check,
     * colon, backspace, speak-all, the digit-count check, then insertion.
     */
    public int onBrailleKeyNumberTime(int keyCode ) {
        if (keyCode == 0)
            return 1;

        if (mEditText.getReadOnlyMode() == true)
            return 2;

        if (keyCode == 48128) {
            // isValidTime also carries overflowing seconds and minutes into the fields here; the
            // announcement is skipped only when a part is negative.
            if (isValidTime()) {
                mEditText.getEditTextOutput().announceFocusedItem(true);
            }
            return mEditText.onBrailleKey_MaskMode_Return(1);
        }

        if (!checkClearMode(keyCode)) {
            return mEditText.onBrailleKey_MaskMode_Return(2);
        }

        checkFirstNumber(keyCode);
        String sReversData = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0)).replace("#","");
        String[] sReversTime = sReversData.split(":");

        if (isBrailleKeyTimeColon(keyCode)) {
            return onBrailleKeyNumberTimeColon(sReversData, sReversTime);
        }
        else if (keyCode == 512) {
            return onBrailleKeyNumberTimeBackSpace();
        }
        else if (keyCode == 28672) {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), sReversData);
            return mEditText.onBrailleKey_MaskMode_Return(1);
        }
        else if (!checkBrailleKeyNumberTimeInput(sReversTime)) {
            return mEditText.onBrailleKey_MaskMode_Return(2);
        }

        char currentChar = mEditText.getEditTextInput().getInputKeyValue(keyCode);

        if (isASCIIiInputMode()) {
            if (HanEditTextUtil.isLowerNumber(currentChar)) {
                return onBrailleKeyTimeKeyInput(currentChar);
            }
            else {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
                return  mEditText.onBrailleKey_MaskMode_Return(2);
            }
        }

        if (HanEditTextUtil.isBrailleNumber(currentChar)) { //점자 숫자 처리
            return onBrailleKeyNumberTimeInputNumber(currentChar);
        }
        else {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
            return  mEditText.onBrailleKey_MaskMode_Return(2);
        }
    }

    /**
     * At cursor 0 a number sign starts the buffer. Right after a colon, another number sign is
     * added for layouts 3 and 4 from getBrailleKeyNumberTimeLang.
     */
    private int onBrailleKeyNumberTimeInputNumber(char currentChar) {
        if (mEditText.getCursorPosX() == 0) {
            mEditText.insertBufferData(getNumberSign());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
        }

        if ((mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1) == getBrailleKeyTimeColon().charAt(0)) &&
            (getBrailleKeyNumberTimeLang() == 3 || getBrailleKeyNumberTimeLang() == 4)) {
            mEditText.insertBufferData(getNumberSign());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
        }

        return onBrailleKeyTimeKeyInput(currentChar);
    }

    /**
     * Layout id: 1 for "ko". Otherwise 3 for braille codes 2 and 5, 4 for code 4, and 2 for all
     * other codes.
     */
    private int getBrailleKeyNumberTimeLang() {
        int langM = 2;

        if(sSystemLanguage.equals("ko")) {
            langM = 1;
        } else {
            if(mEditText.getBrailleCodeValue() == 2)
                langM = 3;
            else if(mEditText.getBrailleCodeValue() == 2 ||
                    mEditText.getBrailleCodeValue() == 5)
                langM = 3;
            else if(mEditText.getBrailleCodeValue() == 4)
                langM = 4;
        }
         return langM;
    }

    /**
     * Limits minute and second to two digits. A digit is refused once the field after the last
     * colon is above 9, or when the character two before the cursor is a lower-number zero. So
     * "5:12" refuses further digits, and so does "5:01".
     */
    private boolean checkBrailleKeyNumberTimeInput(String[] sReversTime) {
        if (sReversTime.length == 2) {
            int value = Integer.parseInt(sReversTime[1]);
            if (value > 9) {
                return false;
            }
            if (HanEditTextUtil.isLowerNumberZero(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2))) {
                return false;
            }
        }
        if (sReversTime.length == 3) {
            int value = Integer.parseInt(sReversTime[2]);
            if (value > 9) {
                return false;
            }
            if (HanEditTextUtil.isLowerNumberZero(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Colon key on a non-empty buffer with the cursor past 0. If the last field is already present
     * (the minute in mask 10, the second otherwise), the colon only pads it. Otherwise the part
     * count picks the field to finish: one part means hour, two minute, three second.
     */
    private int onBrailleKeyNumberTimeColon(String sReversData, String[] sReversTime) {
        if (mEditText.getBrlDataOriginal().length() == 0 || mEditText.getCursorPosX() == 0) {
            return mEditText.onBrailleKey_MaskMode_Return(2);
        }

        if (mEditText.getMask() == 10) {
            if ( sReversTime.length > 1 ) {
                return onBrailleKeyNumberTimeInputZero(Integer.parseInt(sReversTime[1]));
            }
        }
        else {
            if (sReversTime.length > 2 ) {
                return onBrailleKeyNumberTimeInputZero(Integer.parseInt(sReversTime[2]));
            }
        }

        if (sReversTime.length == 1) {
            return onBrailleKeyNumberTimeInputHour(sReversData, sReversTime);
        }
        else if (sReversTime.length == 2) {
            return onBrailleKeyNumberTimeInputMinute(sReversTime);
        }
        else if (sReversTime.length == 3) {
            return onBrailleKeyNumberTimeInputSecond(sReversTime);
        }

        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Pads a one-digit last field with a leading zero when the character two before the cursor is
     * not already a zero, and updates the display. It returns 2 in every case, so no separator is
     * added.
     */
    private int onBrailleKeyNumberTimeInputZero(int value) {
        if (value <= 9 && !HanEditTextUtil.isLowerNumberZero(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2))) {
            insertNumberZero();
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);

            if (sSystemLanguage.equals("ko")) {
                int cursor = mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length();
                mEditText.setDisplayCursorPos(cursor);
            }
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
        }

        return mEditText.onBrailleKey_MaskMode_Return(2);
    }

    /**
     * Takes the hour without a range check, but refuses an hour part that contains a space (0x20).
     * Then it appends the colon and speaks the hour.
     */
    private int onBrailleKeyNumberTimeInputHour(String sReversData, String[] sReversTime) {
        int value;
        if (sReversTime.length == 0) {
            value = Integer.parseInt(sReversData);
        } else {
            if (sReversTime[0].indexOf(0x20, 0) != -1) //점 유효성잡기
                return mEditText.onBrailleKey_MaskMode_Return(2);
            value = Integer.parseInt(sReversTime[0]);
        }
        insertColon();

        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }

        miHour = value;
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_HOUR), miHour));

        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Minute in 0..59; otherwise an error readout built directly as HanOutputData returns 2. A
     * one-digit minute gets a leading zero. A colon follows unless the mask is 10, where the
     * minute is the last field.
     */
    private int onBrailleKeyNumberTimeInputMinute(String[] sReversTime) {
        int value = Integer.parseInt(sReversTime[1]);

        if (!isValidSecondOrMinute(value)) { // 입력값 Error
            String sText = mContext.getString(R.string.COMMON_ERR_INVALID_MINUTE);
            HanOutputData data = new HanOutputData(mContext, sText, sText, sText, sText);
            data.addData(mEditText.getText().toString(), "", mEditText.getText().toString(), mEditText.getText().toString(), mEditText.getDisplayCursorPos(), 1);
            mEditText.sendDisplayData(data);
            return 2;
        }

        if (value <= 9 && !HanEditTextUtil.isLowerNumberZero(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2))) {
            insertNumberZero();
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
        }

        if (mEditText.getMask() != 10)
            insertColon();
        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()),
                mEditText.getGrade()).length());
        }
        miMinute = value;
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                        String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_MINUTE), miMinute));
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Second with the same range check and padding. No separator follows it.
     */
    private int onBrailleKeyNumberTimeInputSecond(String[] sReversTime) {
        int value = Integer.parseInt(sReversTime[2]);

        if (!isValidSecondOrMinute(value)) { // 입력값 Error
            String sText = mContext.getString(R.string.COMMON_ERR_INVALID_SECOND);
            HanOutputData data = new HanOutputData(mContext, sText, sText, sText, sText);
            data.addData(mEditText.getText().toString(), "", mEditText.getText().toString(), mEditText.getText().toString(), mEditText.getDisplayCursorPos(), 1);
            mEditText.sendDisplayData(data);
            return 2;
        }

        if (value <= 9 && !HanEditTextUtil.isLowerNumberZero(mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2))) {
            insertNumberZero();
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
        }

        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }
        miSecond = value;
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_SECOND), miSecond));
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Backspace for number-and-time entry: deletes the character before the cursor, clears a
     * number sign and a following '3' before it, reparses the fields, and speaks the last
     * character of the text as it was before the deletion. At cursor 0 the key returns 2.
     */
    private int onBrailleKeyNumberTimeBackSpace() {
        mEditText.clearCheck();

        if (mEditText.getCursorPosX() == 0)
            return 2;

        if (sSystemLanguage.equals("ko") && mEditText.getBrlDataOriginal().length() > 0 && HanEditTextUtil.isSenseNumber(mEditText.getBrlDataOriginal().charAt(0))) {  // 한국어
            mEditText.getBrlDataOriginal().insert(0, String.format(Locale.US,"%c", (char)0x00fc));
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
        }

        String sReversDataOriginal = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0));
        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
        mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        char currentChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX());

        mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX());

        if (mEditText.getCursorPosX() > 0) {
            onBrailleKeyNumberTimeBackSpaceMovePrevious(currentChar);
        }

        setTimeDataFromText(mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0)).replace("#",""));

        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), sReversDataOriginal.substring(sReversDataOriginal.length() - 1));
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * If a number sign precedes the cursor, it is removed, currentChar takes that sign, and
     * previousChar is read again. A '3' is then removed only when currentChar is '#' and the
     * character before the cursor is '3' (51).
     */
    private void onBrailleKeyNumberTimeBackSpaceMovePrevious(char currentChar) {
        char previousChar = 0;

        previousChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1);
        if (previousChar == getNumberSign()) {
            if (mEditText.getCursorPosX() > 0)
                currentChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1);

            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);

            if (mEditText.getCursorPosX() > 0)
                previousChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1);
        }

        if (currentChar == '#' && previousChar == 51) {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        }
    }

    /**
     * Checks only the sign: any negative part zeroes all three fields and returns false. Otherwise
     * the total in seconds is split again, so 1:75:90 is 3600 + 4500 + 90 = 8190 seconds, which
     * gives 2:16:30. Hours are not capped.
     */
    private boolean isValidTime() {

        boolean ret = true;

        LOGGER.d(miHour + " " + miMinute + " " + miSecond);

        if (miHour < 0 || miMinute < 0 || miSecond < 0) {
            miHour = 0;
            miMinute = 0;
            miSecond = 0;
            return false;
        }

        // normalize overflowing minutes and seconds
        int inputTimeSecods = miHour * 60 * 60 + miMinute * 60 + miSecond;

        miHour = inputTimeSecods / 3600;
        inputTimeSecods -= miHour * 60 * 60;
        miMinute = inputTimeSecods / 60;
        miSecond = inputTimeSecods % 60;

       return ret;
    }

    /**
     * Steps the hour back by one. In 24-hour mode 0 wraps to 23. In 12-hour afternoon, 1 goes to
     * 12 afternoon and 12 goes to 11 morning. In the morning, 1 goes to 0 and stays morning, while
     * 0 and 12 both go to 11 afternoon.
     */
    private void downHour() {
        miHour--;
        boolean timeMode = get24HourMode();

        if (timeMode == true) {
            if (miHour == -1)
                miHour = 23;
            return;
        }

        if (mbAmPm == true) {
            if (miHour == 0)
                miHour = 12;
            else if (miHour == 11)
                mbAmPm = false;
        }
        else {
            if (miHour == 0)
                mbAmPm = false;
            else if (miHour == 11) {
                mbAmPm = true;
            }
            else if (miHour < 0) {
                miHour = 11;
                mbAmPm = true;
            }
        }
    }

    /**
     * Steps the hour forward by one. In 24-hour mode 23 wraps to 0. In 12-hour afternoon, 12 goes
     * to 1 afternoon and 11 goes to 0 morning. In the morning, 11 goes to 12 afternoon and 12 goes
     * to 1 morning.
     */
    private void upHour() {
        miHour++;
        boolean timeMode = get24HourMode();

        if (timeMode == true) {
            if (miHour == 24)
                miHour = 0;
            return;
        }

        if (mbAmPm == true) {
            if (miHour == 13)
                miHour = 1;
            else if (miHour == 12) {
                miHour = 0;
                mbAmPm = false;
            }
        }
        else {
            if (miHour == 13)
                miHour = 1;
            else if (miHour == 12) {
                mbAmPm = true;
            }
        }
    }

    /**
     * When the second goes below 0, it borrows from the minute, and that borrow can continue into
     * the hour.
     */
    private void downSecond() {
        miSecond--;
        if (miSecond == -1) {
            downMinute();
            miSecond = 59;
        }
    }

    /**
     * Carries into the minute at 60, which can carry on into the hour.
     */
    private void upSecond() {
        miSecond++;
        if (miSecond == 60) {
            upMinute();
            miSecond = 0;
        }
    }

    /**
     * Borrows an hour through downHour, so the 12/24-hour wrapping rules apply.
     */
    private void downMinute() {
        miMinute--;
        if (miMinute == -1) {
            downHour();
            miMinute = 59;
        }
    }

    private void upMinute() {
        miMinute++;
        if (miMinute == 60) {
            upHour();
            miMinute = 0;
        }
    }

    /**
     * Moves ten minutes back and borrows an hour when the result is negative; minute 5 gives -5,
     * which becomes 55 of the previous hour.
     */
    private void down10Minute() {
        miMinute -= 10;
        if (miMinute < 0) {
            downHour();
            miMinute += 60;
        }
        return;
    }

    /**
     * Moves ten minutes forward; minute 55 gives 65, which becomes 5 of the next hour.
     */
    private void up10Minute() {
        miMinute += 10;
        if (miMinute >= 60) {
            upHour();
            miMinute -= 60;
        }
    }

    /**
     * In 24-hour mode shifts by 12 in either direction, so 15 becomes 3 and 3 becomes 15. In
     * 12-hour mode it flips the afternoon flag and swaps 12 and 0, leaving other hours as they
     * are.
     */
    private void change12Hour() {
        boolean timeMode = get24HourMode();

        if (timeMode == true) {
            if (miHour >= 12) {
                miHour = miHour - 12;
            }
            else {
                miHour = miHour + 12;
            }
        }
        else {
            if (miHour == 12)
                miHour = 0;
            else if (miHour == 0)
                miHour = 12;
            if (mbAmPm == true)
                mbAmPm = false;
            else
                mbAmPm = true;
        }
    }

    /**
     * Checks a typed time when moving on. Fewer than 5 braille characters counts as incomplete.
     * Longer buffers need a minute of 0..59, translated with a number sign in front. On success,
     * the fields are parsed from the buffer and normalised by checkTimeFormat.
     */
    public boolean isTabValidTime() {
        String[] sDate = mEditText.getBrlDataOriginal().toString().split(":");
        LOGGER.d("[isTabValidTime] sBrlData = " + mEditText.getBrlDataOriginal().toString());
        LOGGER.d("[isTabValidTime] sBrlData.length = " + mEditText.getBrlDataOriginal().length());

        if (mEditText.getBrlDataOriginal().length() < 5) {
            LOGGER.d("[isTabValidTime] test #1");
            return false;
        }
        // Exactly 5 characters gets a zero inserted one before the cursor and both cursors
        // advanced, which pads the final field before parsing.
        if (mEditText.getBrlDataOriginal().length() == 5) {
            LOGGER.d("[isTabValidTime] test #2");
            insertNumberZero();
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            inputDataToInt();
            checkTimeFormat();
            return true;
        }
        int iMinute = Integer.parseInt(mEditText.getEditTextTranslate().brlToStr("#" + sDate[1]));
        if (!isValidSecondOrMinute(iMinute)) {
            return false;
        }
        inputDataToInt();
        checkTimeFormat();
        return true;
    }

    private String getAMandPM() {
        if (mbAmPm == true)
            return mContext.getString(R.string.COMMON_EDIT_PM);
        return mContext.getString(R.string.COMMON_EDIT_AM);
    }

    /**
     * Brings the fields into the effective mode and formats them without padding. In 24-hour mode,
     * an afternoon hour below 12 gains 12 and a morning 12 becomes 24, so 3 afternoon and 5 give
     * "15:5". In 12-hour mode, 24 stays 24 and is marked morning, while 12..23 drop 12 as
     * afternoon. "ko" and "ja" put the morning/afternoon word first.
     */
    public String checkTimeFormat() {
        boolean timeMode = get24HourMode();
        if (timeMode == true) {
            if (mbAmPm == true) {
                if (miHour < 12)
                    miHour += 12;
            }
            else if (miHour == 12)
                miHour = 24;
            return String.format(Locale.US,"%d:%d", miHour, miMinute);
        }

        if (miHour == 24) {
            mbAmPm = false;
        } else if (miHour > 11) {
            mbAmPm = true;
            miHour -= 12;
        }

        if (sSystemLanguage.equals("ko") || sSystemLanguage.equals("ja")) {
            return  String.format(Locale.US, "%s %d:%d", getAMandPM(), miHour, miMinute);
        }

        return String.format(Locale.US, "%d:%d %s", miHour, miMinute, getAMandPM());
    }

    /**
     * Inserts a braille zero one before the braille cursor, in front of the last typed character.
     */
    public void insertNumberZero() {
        insertNumberZero(-1);
    }

    /**
     * Inserts a braille zero at the braille cursor plus nCount without moving either cursor. The
     * zero is '0' in grade 2, an escaped character for "ko", '#' for "fr" and 'j' otherwise.
     */
    public void insertNumberZero(int nCount) {
        if (mEditText.getGrade() == 2) { //컴퓨터 점자인 경우 될때 0으로 셋팅
            mEditText.getBrlDataOriginal().insert(mEditText.getCursorPosX() + nCount, '0');
        } else if(sSystemLanguage.equals("ko")) {
            mEditText.getBrlDataOriginal().insert(mEditText.getCursorPosX() + nCount, (char)0x00c9);
        } else if (sSystemLanguage.equals("fr")){
            mEditText.getBrlDataOriginal().insert(mEditText.getCursorPosX() + nCount, '#');
        } else {
            mEditText.getBrlDataOriginal().insert(mEditText.getCursorPosX() + nCount, 'j');
        }
    }

    public void setOnDateChangeListener(HanDateChangeListener listener) {
        mDateChangeListener = listener;
    }

    /**
     * Callback for the date reached by each date readout; the month is 1-based.
     */
    public interface HanDateChangeListener {
        void onDateChange(int year,int month, int day);
    }


    /**
     * Year/month/day order. Each part is parsed on its own, and a missing or non-numeric part
     * becomes 0.
     */
    private void changeDateFormatToIndexMode1(String[] sReversTime) {
        try {
            miYear = Integer.parseInt(sReversTime[0]);
        } catch (NumberFormatException e) {
            miYear = 0;
        }
        if (sReversTime.length > 1) {
            try {
                miMonth = Integer.parseInt(sReversTime[1]);
            } catch (NumberFormatException e) {
                miMonth = 0;
            }
        } else {
            miMonth = 0;
        }
        if (sReversTime.length > 2) {
            try {
                miDay = Integer.parseInt(sReversTime[2]);
            } catch (NumberFormatException e) {
                miDay = 0;
            }
        } else {
            miDay = 0;
        }
    }

    /**
     * Month/day/year order, with the same fallback to 0.
     */
    private void changeDateFormatToIndexMode2(String[] sReversTime) {
        try {
            miMonth = Integer.parseInt(sReversTime[0]);
        } catch (NumberFormatException e) {
            miMonth = 0;
        }

        if (sReversTime.length > 1) {
            try {
                miDay = Integer.parseInt(sReversTime[1]);
            } catch (NumberFormatException e) {
                miDay = 0;
            }
        } else {
            miDay = 0;
        }

        if (sReversTime.length > 2) {
            try {
                miYear = Integer.parseInt(sReversTime[2]);
            } catch (NumberFormatException e) {
                miYear = 0;
            }
        } else {
            miYear = 0;
        }
    }

    /**
     * Day/month/year order, with the same fallback to 0.
     */
    private void changeDateFormatToIndexMode3(String[] sReversTime) {
        try {
            miDay = Integer.parseInt(sReversTime[0]);
        } catch (NumberFormatException e) {
            miDay = 0;
        }

        if (sReversTime.length > 1) {
            try {
                miMonth = Integer.parseInt(sReversTime[1]);
            } catch (NumberFormatException e) {
                miMonth = 0;
            }
        } else {
            miMonth = 0;
        }

        if (sReversTime.length > 2) {
            try {
                miYear = Integer.parseInt(sReversTime[2]);
            } catch (NumberFormatException e) {
                miYear = 0;
            }
        } else {
            miYear = 0;
        }
    }

    /**
     * Reparses the date fields from the translated buffer by splitting on '/' and assigning the
     * parts according to format mode 1, 2 or 3. Any other mode leaves the fields as they are, and
     * an empty buffer zeroes them.
     */
    private void changeDateFormatToIndex(int nFormatMode) {
        String sReversData = getReversDate().replace("#","");
        if (sReversData.length() > 0) {
            String[] sReversTime = sReversData.split("/");

            if (nFormatMode == 1) {
                changeDateFormatToIndexMode1(sReversTime);
            } else if (nFormatMode == 2) {
                changeDateFormatToIndexMode2(sReversTime);
            } else if (nFormatMode == 3) {
                changeDateFormatToIndexMode3(sReversTime);
            }
        } else {
            miYear = 0;
            miMonth = 0;
            miDay = 0;
        }
    }

    /**
     * Echo after a date key; nothing is spoken without the character-and-word voice option. A lone
     * '#' is silent in "ja" and spoken as the number-sign string in "ko". Otherwise the last
     * translated character is spoken. If there is no translated text, the last raw braille
     * character is spoken, using the number-sign string for '#'.
     */
    public void onBrailleKeyDateOutput(String sReversData) {
        if (!mEditText.getEditTextOption().isKeyBoardVoiceCharacterAndWord()) { //문자단위
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
        } else {
            if (sSystemLanguage.equals("ja") && sReversData.equals("#")) {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
            } else if (sSystemLanguage.equals("ko") && sReversData.equals("#")) {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), mContext.getString(R.string.COMMON_EDIT_NUMBER_SIGN));
            } else {
                if (sReversData.length() > 0) {
                    mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                            sReversData.substring(sReversData.length() - 1));
                } else if (mEditText.getBrlDataOriginal().length() > 0) {
                    if (mEditText.getBrlDataOriginal().charAt(mEditText.getBrlDataOriginal().length() - 1) == '#') {
                        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                                mContext.getString(R.string.COMMON_EDIT_NUMBER_SIGN));
                    } else {
                        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                                String.format("%c", mEditText.getBrlDataOriginal().charAt(mEditText.getBrlDataOriginal().length() - 1)));
                    }
                } else {
                    mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
                }
            }
        }
    }

    /**
     * Inserts one date character like the time version: "ko" raises the code by 95, and Japanese
     * input tracks the growth of its buffer. Then it reparses the date fields in the given format
     * mode and echoes the key. There is no undo here; parts that cannot be parsed become 0.
     */
    public int onBrailleKeyDateKeyInput(char currentChar, int nFormatMode) {
        if (sSystemLanguage.equals("ko") && mEditText.getGrade() != 2) { // 한국어
            mEditText.insertBufferData((char) (currentChar + 95));
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);

            String sDspData = mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX());
            int displayCount = mEditText.getBrailleTranslate().brlToReadDisplay(sDspData, mEditText.getGrade()).length();
            mEditText.setDisplayCursorPos(displayCount);
        }
        else {
            if(mEditText.getEditTextLangJapan().isJapanDefaultInputMode()) {
                int increaseSize = mEditText.getEditTextLangJapan().getBrlDataOriginalJapan().toString().length();
                mEditText.insertBufferData(currentChar);
                increaseSize = mEditText.getEditTextLangJapan().getBrlDataOriginalJapan().toString().length() - increaseSize;
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + increaseSize);
            } else {
                mEditText.insertBufferData(currentChar);
                mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            }
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
        }

        // The echo text still contains the number signs, so a typed '#' can be spoken.
        String sReversData = mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0));
        changeDateFormatToIndex(nFormatMode);

        onBrailleKeyDateOutput(sReversData);

        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Checks a typed date when moving on. The buffer must split into exactly three parts at "_/",
     * be at least 11 characters long, and have a year strictly between 1841 and 2044. The fields
     * are then parsed from the buffer.
     */
    public boolean isTabValidDate() {
        String[] sDate = mEditText.getBrlDataOriginal().toString().split("_/");
        if (sDate.length != 3) {
            return false;
        }

        if (mEditText.getBrlDataOriginal().length() < 11) {
            return false;
        }

        int iYear = Integer.parseInt(mEditText.getEditTextTranslate().brlToStr(sDate[2]));

        if (iYear <= 1841 || iYear >= 2044) {
            return false;
        }

        inputDataToInt();
        return true;
    }

    /**
     * Returns "m/d/y" without padding, so month 3 and day 5 of year y give "3/5/y". With date mode
     * on, it returns the weekday, month name, day and year instead, with the weekday taken from
     * parsing that same text.
     */
    public String checkDateFormat() {
        LOGGER.d("[checkDateFormat] DateFormat Start #1");
        String dateFormat = String.format(Locale.US, DATE_FORMAT_SLASH_NO, miMonth, miDay, miYear);

        if (mbDateMode == true) {
            java.util.Date date = stringToDate(dateFormat, DATE_FORMAT_SLASH);
            dateFormat = String.format(Locale.US, "%s, %s %d. %d", getDayOfWeek(date), getStringMonth(miMonth - 1), miDay, miYear);
        }

        LOGGER.d("[checkDateFormat] dateFormat = " + dateFormat);
        return  dateFormat;
    }

    /**
     * Time masks take the override from iDisposableTimeDateMode, and all other masks from
     * iDisposableDateMode. A value of 0 forces false, 1 forces true, and anything else keeps
     * mbDateMode.
     */
    public boolean getDateMode() {
        boolean dateMode = mbDateMode;
        if ( mEditText.getMaskTimeType() == true ) {
     	    if (iDisposableTimeDateMode != -1) {
                switch (iDisposableTimeDateMode) {
                    case 0:
                        dateMode = false;
                        break;
                    case 1:
                        dateMode = true;
                        break;
                    default:
                        break;
                }
            }
        }
        else
        {
            if (iDisposableDateMode != -1) {
                switch (iDisposableDateMode) {
                    case 0:
                        dateMode = false;
                        break;
                    case 1:
                        dateMode = true;
                        break;
                    default:
                        break;
                }
            }
        }

        return  dateMode;
    }

    public void setDateMode(boolean bMode) {
        mbDateMode = bMode;
    }

    /**
     * Counts calendar event instances for the current date. On API levels above 22 the
     * series-aware count is used. Otherwise instances are queried for the Julian day of local
     * midnight of the fields, and the row count is returned after the cursor is closed.
     */
    public int isDayEvent() {
        if (Build.VERSION.SDK_INT > 22  /* Build.VERSION_CODES.M */) {
            return isDayEventForSeriesEvent();
        }

        Time mBaseDate = new Time();
        Calendar cal = Calendar.getInstance();
        cal.set(getCurYear(), getCurMonth() - 1, getCurDay(), 0, 0, 0);
        mBaseDate.set(cal.getTimeInMillis());
        long start = mBaseDate.toMillis(false );
        int mFirstJulianDay = Time.getJulianDay(start, mBaseDate.gmtoff);

        Cursor cursor = Event.instancesQuery(mContext.getContentResolver(), Event.getProjection(),
                mFirstJulianDay, mFirstJulianDay, null, null,
                "begin ASC, end DESC, title ASC");

        int iCount = cursor.getCount();
        cursor.close();
        return iCount;
    }

    /**
     * Counts event instances, repeating ones included, around the current date. The query starts
     * at the Julian day of day -10 of the current month, which a lenient Calendar turns into 11
     * days before the 1st, and runs 50 days further. An instance counts when the current day of
     * the month lies between the day-of-month numbers of its start and its end.
     */
    public int isDayEventForSeriesEvent() {
        Time baseDate = new Time();
        Calendar cal = Calendar.getInstance();
        cal.set(getCurYear(), getCurMonth() - 1, -10);
        baseDate.set(cal.getTimeInMillis());
        long start = baseDate.toMillis(false );
        int mFirstJulianDay = Time.getJulianDay(start, baseDate.gmtoff);

        Time todayDate = new Time();
        Calendar todayCal = Calendar.getInstance();
        todayCal.set(getCurYear(), getCurMonth() - 1, getCurDay(), 0, 0, 0);
        todayDate.set(todayCal.getTimeInMillis());
        long today = todayDate.toMillis(false );

        java.util.Date todayEventTime = new java.util.Date(today);

        Cursor cursor = Event.instancesQuery(mContext.getContentResolver(), Event.getProjection(),
                mFirstJulianDay, mFirstJulianDay + 50, null, null,
                "begin ASC, end DESC, title ASC");

        int count = 0;
        while (cursor.moveToNext())
        {
            java.util.Date startEventTime;
            // All-day starts go through the same UTC-to-local conversion that is applied to the
            // end below.
            if (cursor.getInt(cursor.getColumnIndex("allDay")) == 1) {
                long start_alldayAvoid = cursor.getLong(cursor.getColumnIndex("begin"));
                long alldayTime = com.calnevo.han.widget.CalendarView.convertAlldayUtcToLocal(start_alldayAvoid);
                startEventTime = new java.util.Date(alldayTime);
            } else {
                startEventTime = new java.util.Date(cursor.getLong(cursor.getColumnIndex("begin")));
            }

            java.util.Date endEventTime = new java.util.Date(cursor.getLong(cursor.getColumnIndex("end")));
            // An all-day end is the following midnight in UTC and exclusive: moved to local time and
            // just before it, as CalendarView does.
            if (cursor.getInt(cursor.getColumnIndex("allDay")) == 1) {
                endEventTime = new java.util.Date(com.calnevo.han.widget.CalendarView.convertAlldayUtcToLocal(endEventTime.getTime()) - 1);
            }
            // Only day-of-month numbers are compared here, not months or years.
            if (todayEventTime.getDate() >= startEventTime.getDate()
                    && todayEventTime.getDate() <= endEventTime.getDate()) {
                count++;
            }
        }

        cursor.close();
        return count;
    }

    /**
     * Loads the current local date and time into the working fields and the first values. Each
     * part is formatted separately from the same instant, so the parts agree. The hour is 24-hour
     * ("HH") whatever the hour mode is.
     */
    public void updateCurDateTime() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat curYearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat curMonthFormat = new SimpleDateFormat("MM");
        SimpleDateFormat curDayFormat = new SimpleDateFormat("dd");
        SimpleDateFormat curHourFormat = new SimpleDateFormat("HH");
        SimpleDateFormat curMinuteFormat = new SimpleDateFormat("mm");
        SimpleDateFormat curSecondFormat = new SimpleDateFormat("ss");

        String strCurYear = curYearFormat.format(date);
        String strCurMonth = curMonthFormat.format(date);
        String strCurDay = curDayFormat.format(date);
        String strCurHour = curHourFormat.format(date);
        String strCurMinute = curMinuteFormat.format(date);
        String strCurSecond = curSecondFormat.format(date);

        miYear = Integer.parseInt(strCurYear);
        miMonth = Integer.parseInt(strCurMonth);
        miDay = Integer.parseInt(strCurDay);
        miHour = Integer.parseInt(strCurHour);
        miMinute = Integer.parseInt(strCurMinute);
        miSecond = Integer.parseInt(strCurSecond);

        miFirstYear = miYear;
        miFirstMonth = miMonth;
        miFirstDay = miDay;

        miFirstHour = miHour;
        miFirstMinute = miMinute;
        miFirstSecond = miSecond;
    }

    /**
     * Parses with the given pattern in the default locale. On a parse error the trace is printed
     * and null is returned.
     */
    public java.util.Date stringToDate (String dateText, String pattern) {
        SimpleDateFormat sdf ;
        java.util.Date date = null;

        try {
            sdf = new SimpleDateFormat(pattern);
            date = sdf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so value - 1 indexes the
     * localised names.
     */
    public String getDayOfWeek(java.util.Date date) {
        String[] week = {  mContext.getString(R.string.COMMON_FORMAT_DATE_SUN),
                            mContext.getString(R.string.COMMON_FORMAT_DATE_MON),
                            mContext.getString(R.string.COMMON_FORMAT_DATE_TUE),
                            mContext.getString(R.string.COMMON_FORMAT_DATE_WED),
                            mContext.getString(R.string.COMMON_FORMAT_DATE_THU),
                            mContext.getString(R.string.COMMON_FORMAT_DATE_FRI),
                            mContext.getString(R.string.COMMON_FORMAT_DATE_SAT)};

        Calendar cal = Calendar.getInstance() ;

        cal.setTime(date);
        LOGGER.d("Calendar.DAY_OF_WEEK = "+ cal.get(Calendar.DAY_OF_WEEK));
        return week[cal.get(Calendar.DAY_OF_WEEK) - 1 ];
    }

    /**
     * Week of the year for the working date, using the default Calendar's week rules. If parsing
     * fails, the week of the current date is used instead. "da" puts the word before the number.
     */
    public String getWeekOfYear() {

        Calendar c = Calendar.getInstance();
        DateFormat sdf = new SimpleDateFormat(DATE_FORMAT_SLASH);
        try {
            c.setTime(sdf.parse(String.format(Locale.US, DATE_FORMAT_SLASH_NO, miMonth, miDay, miYear)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(sSystemLanguage.equals("da")){
            return mContext.getString(R.string.COMMON_FORMAT_DATE_WEEK) + " " + c.get(Calendar.WEEK_OF_YEAR);
        }
        else {
            return c.get(Calendar.WEEK_OF_YEAR) + " " + mContext.getString(R.string.COMMON_FORMAT_DATE_WEEKS);
        }
    }

    /**
     * Month name for a 0-based index; a negative index gives empty.
     */
    public String getStringMonth(int index) {
        String[] month = {
                mContext.getString(R.string.COMMON_FORMAT_DATE_JANUARY),
                mContext.getString(R.string.COMMON_FORMAT_DATE_FEBRUARY),
                mContext.getString(R.string.COMMON_FORMAT_DATE_MARCH),
                mContext.getString(R.string.COMMON_FORMAT_DATE_APRIL),
                mContext.getString(R.string.COMMON_FORMAT_DATE_MAY),
                mContext.getString(R.string.COMMON_FORMAT_DATE_JUNE),
                mContext.getString(R.string.COMMON_FORMAT_DATE_JULY),
                mContext.getString(R.string.COMMON_FORMAT_DATE_AUGUST),
                mContext.getString(R.string.COMMON_FORMAT_DATE_SEPTEMBER),
                mContext.getString(R.string.COMMON_FORMAT_DATE_OCTOBER),
                mContext.getString(R.string.COMMON_FORMAT_DATE_NOVEMBER),
                mContext.getString(R.string.COMMON_FORMAT_DATE_DECEMBER),
        };

        if (index < 0)
            return "";
        return month[index];
    }

    /**
     * Parses the fields directly from the raw braille buffer. Date masks split at "_/" in
     * month/day/year order. Time masks split at the braille colon '3', and the minute and second
     * parts get a number sign in front before translation.
     */
    public void inputDataToInt() {
        if (mEditText.getMask() == 16 || mEditText.getMask() == 2) {
            String[] sDate = mEditText.getBrlDataOriginal().toString().split("_/");

            miDay = Integer.parseInt(mEditText.getEditTextTranslate().brlToStr(sDate[1]));
            miMonth = Integer.parseInt(mEditText.getEditTextTranslate().brlToStr(sDate[0]));
            miYear = Integer.parseInt(mEditText.getEditTextTranslate().brlToStr(sDate[2]));
        } else if (isMaskTypeTimeNoSecond()) {
            String[] sTime = mEditText.getBrlDataOriginal().toString().split("3");

            miHour = Integer.parseInt(mEditText.getEditTextTranslate().brlToStr(sTime[0]));
            miMinute = Integer.parseInt(mEditText.getEditTextTranslate().brlToStr("#" + sTime[1]));
        }
        else if (mEditText.getMask() == 18 || mEditText.getMask() == 13) {
            String[] sTime = mEditText.getBrlDataOriginal().toString().split("3");

            miHour = Integer.parseInt(mEditText.getEditTextTranslate().brlToStr(sTime[0]));
            miMinute = Integer.parseInt(mEditText.getEditTextTranslate().brlToStr("#" + sTime[1]));
            miSecond = Integer.parseInt(mEditText.getEditTextTranslate().brlToStr("#" + sTime[2]));
        }
    }

    /**
     * In solar mode the answer is false; only lunar dates are checked by HanDateUtil.
     */
    public boolean isLeapMonth()
    {
        if(mLunarMode) {
            return HanDateUtil.getInstance(mContext).isLeapMonth(miYear,miMonth,miDay);
           }
        return false;
    }

    public int getCurYear() {
        return miYear;
    }

    /**
     * Each of these setters also updates the first value, so refresh restores what was set from
     * outside.
     */
    public void setCurYear(int yy) {
        miYear = yy;
        miFirstYear = yy;
    }

    public int getCurMonth() {
        return miMonth;
    }

    public void setCurMonth(int mm) {
        miMonth = mm;
        miFirstMonth = mm;
    }

    /**
     * Zeroes the date, week, hour and minute; the second and the first values are kept.
     */
    public void setInitValue() {
        miMonth = 0;
        miYear = 0;
        miWeek = 0;
        miDay = 0;
        miHour = 0;
        miMinute = 0;
    }

    public int getCurDay() {
        return miDay;
    }

    public void setCurDay(int dd) {
        miDay = dd;
        miFirstDay = dd;
    }

    /**
     * Formats the fields as m/d/y, parses the text, and subtracts 1 from Calendar.DAY_OF_WEEK.
     */
    public int getCurDayOfWeek() { // 0(Sun) to 6(Sat)

        String dateFormat = String.format(Locale.US, DATE_FORMAT_SLASH_NO, miMonth, miDay, miYear);
        java.util.Date date = stringToDate(dateFormat, DATE_FORMAT_SLASH);
        Calendar cal = Calendar.getInstance() ;
        cal.setTime(date);

        return  cal.get(Calendar.DAY_OF_WEEK) - 1;
    }


    public int getCurWeek() {
        return miWeek;
    }

    public void setLunarMode(boolean lunar) {
        mLunarMode = lunar;
    }

    public boolean getLunarMode() {
        return mLunarMode;
    }

    public void setCalendarMode(boolean calendar) {
        mCalendarMode = calendar;
    }

    public boolean getCalendarMode() {
        return mCalendarMode;
    }

    /**
     * Sends an error message together with the current text. Input mode 1 uses the addData
     * overload that takes an extra true flag.
     */
    private void onBrailleKeyDateTimeOutputError(String sText, int nInputMode) {
        HanOutputData data = new HanOutputData(mContext, sText, sText, sText, sText);
        if (nInputMode == 1) {
            data.addData(mEditText.getText().toString(), "", mEditText.getText().toString(), mEditText.getText().toString(), true, mEditText.getDisplayCursorPos(), 1);
        } else {
            data.addData(mEditText.getText().toString(), "", mEditText.getText().toString(), mEditText.getText().toString(), mEditText.getDisplayCursorPos(), 1);
        }

        mEditText.sendDisplayData(data);
    }


    /**
     * Moves the date fields to the candidate date only if it is a holiday or has a solar term, and
     * returns whether it moved.
     */
    private boolean setHolidayDate(int nTempYear, int nTempMonth, int nTempDay) {
        if (mcHoliDayUtil == null)
            mcHoliDayUtil = new HolidayUtil();

        if (HolidayUtil.isHoliday(String.format(DATE_FORMAT, nTempYear, nTempMonth, nTempDay))) {
            miDay = nTempDay;
            miMonth = nTempMonth;
            miYear = nTempYear;
            return true;
        } else {
            if (!mcHoliDayUtil.getSolarTerms(nTempYear, nTempMonth, nTempDay).isEmpty()) {
                miDay = nTempDay;
                miMonth = nTempMonth;
                miYear = nTempYear;
                return true;
            }
        }

        return false;
    }

    /**
     * "ko" only; other languages get 2. Walks back one day at a time, wrapping to the last day of
     * the previous month and year, until a holiday or solar term is found. The walk stops without
     * moving when it would step back past the start of 1842. The date is read out in both cases.
     */
    private int movePreviousHoliday() {
        if (!sSystemLanguage.equals("ko"))
            return 2;

        int nTempYear = miYear;
        int nTempMonth = miMonth;
        int nTempDay = miDay;

        while (true) {

            if (--nTempDay == 0) {
                if (--nTempMonth == 0) {
                    if (nTempYear == 1842) {
                        break;
                    }

                    nTempYear--;
                    nTempMonth = 12;

                }
                nTempDay = lastDayOfMonth(nTempMonth, nTempYear);
            }
            if (setHolidayDate(nTempYear, nTempMonth, nTempDay))
                break;
        }
        displayMessageUseThread(true);
        return 1;
    }

    /**
     * Forward version of the same walk. It stops when it would pass the end of 2043, and reads the
     * date out in both cases.
     */
    private int moveNextHoliday() {
        if (!sSystemLanguage.equals("ko"))
            return 2;

        int nTempYear = miYear;
        int nTempMonth = miMonth;
        int nTempDay = miDay;

        while (true) {
            // Day 30 of a 30-day month becomes 31, which equals the last day plus 1, so the walk
            // continues on day 1 of the next month.
            if (++nTempDay == lastDayOfMonth(nTempMonth, nTempYear) + 1) {
                if (++nTempMonth == 13) {
                    if (nTempYear == 2043) {
                        break;
                    }
                    nTempYear++;
                    nTempMonth = 1;
                }
                nTempDay = 1;
            }
            if (setHolidayDate(nTempYear, nTempMonth, nTempDay))
                break;
        }

        displayMessageUseThread(true);
        return 1;
    }

    /**
     * Hot keys for the date display mask. Year, month, week and day steps set mOnlyOutputDate and
     * mOutputDate and read the date out, while the holiday keys walk to the nearest holiday.
     * Results are 1 for handled and 2 at a range limit or for pass-through keys. -1 tells
     * onBrailleKeyDate to carry on with the same key; key 28672 also returns -1 after announcing.
     */
    public int onBrailleKeyDateKey(int keyCode) {
        int ret = -1;
        switch (keyCode) {

            case 11264:
                ret = decreaseYear(true);
                mOnlyOutputDate = true;
                mOutputDate = OutputDate.YEAR;
                displayMessageUseThread(true);
                return ret;
            case 12288:
                ret = decreaseMonth(true);
                mOnlyOutputDate = true;
                mOutputDate = OutputDate.MONTH;
                displayMessageUseThread(true);
                return ret;
            case 13312:
                return movePreviousHoliday();
            case 10240:
                ret = decreaseWeek();
                mOnlyOutputDate = true;
                bPrintWeek = true;
                mOutputDate = OutputDate.WEEK_MINUS;
                displayMessageUseThread(true);
                return ret;
            case 40960:
                ret = increaseWeek();
                mOnlyOutputDate = true;
                bPrintWeek = true;
                mOutputDate = OutputDate.WEEK_PLUS;
                displayMessageUseThread(true);
                return ret;
            case 90112:
                return moveNextHoliday();
            case 106496:
                ret = increaseYear(true);
                mOnlyOutputDate = true;
                mOutputDate = OutputDate.YEAR;
                displayMessageUseThread(true);
                return ret;
            case 24576:
                ret = increaseMonth(true);
                mOnlyOutputDate = true;
                mOutputDate = OutputDate.MONTH;
                displayMessageUseThread(true);
                return ret;
            case 28672:
                mEditText.getEditTextOutput().announceFocusedItem(false);
                return ret;
            case 48128:
                mEditText.getEditTextOutput().announceFocusedItem(true);
                return 1;
            case 512:
                mEditText.clear(true);
                // Short date text without lunar conversion is written back as braille. Languages
                // other than "ko" and "ja" insert it as a string, while "ko" and "ja" translate it
                // with strToBrl first. The same key 512 then reaches onBrailleKeyDateBackSpace and
                // edits this restored text.
                String sDsp = HanDateUtil.getInstance(mContext).getDate(false, miYear, miMonth, miDay, false, false).getDateString();
                if (!sSystemLanguage.equals("ko") && !sSystemLanguage.equals("ja")) {
                    mEditText.insertStrIntoBrlData(0, sDsp, true);
                }
                else {
                    mEditText.getBrlDataOriginal().insert(0, mEditText.getEditTextTranslate().strToBrl(sDsp, true));
                }
                mEditText.setClearModeValue(false);
                mEditText.setCursorPosX(mEditText.getBrlDataOriginal().length());
                mEditText.setDisplayCursorPos(mEditText.getBrlDataOriginal().toString().length());
                if ( sSystemLanguage.equals("ko") ) {
                  mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
                }
                // Marks the date as edited; the next displayMessageDate clears the flag.
                bModifyDate = true;
                break;
            case 9216:
                ret = decreaseDay();
                mOnlyOutputDate = true;
                mOutputDate = OutputDate.DAY_MINUS;
                displayMessageUseThread(true);
                return ret;
            case 73728:
                ret = increaseDay();
                mOnlyOutputDate = true;
                mOutputDate = OutputDate.DAY_PLUS;
                displayMessageUseThread(true);
                return ret;
            case 131072:
                return 1;
            case 4194304:
            case 8388608:
            case 16777216:
            case 33554432:
                return 2;
            default:
                // Any other key empties the box and returns to entry mask 2 with a zero date, so
                // onBrailleKeyDate then treats the key as the start of a new entry.
                mEditText.clear(true);
                mEditText.setMask(2);
                mEditText.setClearModeValue(true);
                miYear = 0;
                miMonth = 0;
                miDay = 0;
                bModifyDate = true;
                break;
        }

        return  ret;
    }

    /**
     * Supported range 1842..2043, the same bounds at which the year steps and the holiday walks
     * stop.
     */
    private boolean isValidYear(int value) {
        if (value < 1842 || value > 2043) {
            return false;
        }
        return true;
    }

    /**
     * Handles a key for a date field. Key 131072 resets the control and reads the date, and so
     * does the today key. Then come display hot keys, refresh, the clear-mode check, slash,
     * backspace, speak-all and the position check, before a digit is inserted. Grade 2 accepts
     * only ASCII digits; otherwise braille digits and the number sign are handled and other
     * characters are refused.
     */
    public int onBrailleKeyDate(int keyCode) {
        if (keyCode == 0)
            return 1;

        if (mEditText.getReadOnlyMode() == true)
            return 2;

        if (keyCode == 131072) {
            mEditText.initControl();
            displayMessageUseThread(true);
            return  1;
        }

        if (onBrailleKeyDateToday(keyCode)) {
            return  1;
        }

        // hot Key
        if (mEditText.getMask() == 16) {
            int ret = onBrailleKeyDateKey(keyCode);
            if (ret != -1)
                return ret;
        }

        if (keyCode == 48128) {
            return onBrailleKeyDateRefresh();
        }

        if (!checkClearMode(keyCode)) {
            return mEditText.onBrailleKey_MaskMode_Return(2);
        }

        checkFirstNumber(keyCode);

        HanEditTextDate formatData = new HanEditTextDate();
        formatData.setDateFormat(sSystemLanguage,mEditText);
        if (isBrailleKeyDateSlash(keyCode)) {
            return onBrailleKeyDateSlash(formatData);
        }
        else if (keyCode == 512) {
            return onBrailleKeyDateBackSpace(formatData.getFormatMode());
        }
        else if (keyCode == 28672) {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), getReversDate());
            return mEditText.onBrailleKey_MaskMode_Return(1);
        }
        else if (!checkBrailleKeyDateInput(formatData)) {
            return mEditText.onBrailleKey_MaskMode_Return(2);
        }

        char currentChar = mEditText.getEditTextInput().getInputKeyValue(keyCode);

        if (mEditText.getGrade() == 2) {
            if (HanEditTextUtil.isLowerNumber(currentChar)) {
                return onBrailleKeyDateKeyInput(currentChar, formatData.getFormatMode());
            }
            else {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
                return mEditText.onBrailleKey_MaskMode_Return(2);
            }
        }

        if (HanEditTextUtil.isBrailleNumber(currentChar)) { //점자 숫자 처리
            return onBrailleKeyDateNumber(currentChar, formatData);
        }
        else if (currentChar == '#') {
            return onBrailleKeyDateNumberSign(currentChar, formatData);
        }
        else {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "");
            return  mEditText.onBrailleKey_MaskMode_Return(2);
        }
    }

    /**
     * Month, day and year slot offsets; in format modes 2 and 3 a digit is refused on them.
     */
    private boolean isValidInputPositionDate(HanEditTextDate formatData) {
        return  mEditText.getCursorPosX() == formatData.getPosMonth()
                || mEditText.getCursorPosX() == formatData.getPosDay()
                || mEditText.getCursorPosX() == formatData.getPosYear();
    }

    /**
     * A number sign starts the buffer and, for layouts 3 and 4, also goes in front of each field
     * at its slot. Inserting one turns clear mode off.
     */
    private int onBrailleKeyDateNumber(char currentChar, HanEditTextDate formatData) {
        if (mEditText.getCursorPosX() == 0) {
            mEditText.insertBufferData(getNumberSign());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            mEditText.setClearModeValue(false);
        }

        if (isValidInputPositionDate(formatData) && (formatData.getLangM() == 3 || formatData.getLangM() == 4)) {
            mEditText.insertBufferData(getNumberSign());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
            mEditText.setClearModeValue(false);
        }
        return onBrailleKeyDateKeyInput(currentChar, formatData.getFormatMode());
    }

    /**
     * A number sign can start an empty buffer. In "en", a sign right after the month or day
     * separator is spoken but not inserted. Anywhere else it is refused.
     */
    private int onBrailleKeyDateNumberSign(char currentChar, HanEditTextDate formatData) {
        if (mEditText.getCursorPosX() == 0 && mEditText.getBrlDataOriginal().length() == 0) {
            mEditText.clearCheck();
            return onBrailleKeyDateKeyInput(currentChar, formatData.getFormatMode());
        }
        else if (sSystemLanguage.equals("en")) {
            if (mEditText.getCursorPosX() == formatData.getPosMonth() + getDateSlash().length() ||
                mEditText.getCursorPosX() == formatData.getPosDay() + getDateSlash().length()) {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "#");
                return mEditText.onBrailleKey_MaskMode_Return(1);
            }
            else {
                mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
                return  mEditText.onBrailleKey_MaskMode_Return(2);
            }
        } else {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),  "");
            return  mEditText.onBrailleKey_MaskMode_Return(2);
        }
    }

    /**
     * Translated buffer with two escaped separator spellings mapped back to '/', so the result
     * splits into date parts.
     */
    private String getReversDate() {
        return mEditText.getEditTextTranslate().brlToStr(mEditText.getBrlDataOriginal().substring(0)).replace("st", "/").replace("\u001cfte~u\u001f", "/");
    }

    /**
     * Decides whether a digit may be typed at the cursor. Format mode 1 refuses at or past the day
     * slot, and also when the year has no slash yet and the cursor is at or past the year slot, or
     * when the month part is unfinished and the cursor is at or past the month slot. Modes 2 and 3
     * refuse on slot offsets and past the year slot. The exception is layout 2 in input mode 0
     * with '@' and '/' just after the month, where digits are allowed up to the year slot plus 3.
     */
    private boolean checkBrailleKeyDateInput(HanEditTextDate formatData) {
        if (formatData.getFormatMode() == 1) {

            if (mEditText.getCursorPosX() >= formatData.getPosDay()) {
                return false;
            }

            if (mEditText.getBrlDataOriginal().length() > 0) {
                String sReversData = getReversDate();
                String[] sReversTime = sReversData.split("/");
                if (sReversTime.length == 1 && !sReversData.contains("/") && mEditText.getCursorPosX() >= formatData.getPosYear()) {
                    return false;
                }
                else if (sReversTime.length == 2 &&  sReversData.charAt(sReversData.length() - 1) != '/' &&  mEditText.getCursorPosX() >= formatData.getPosMonth()) {
                    return false;
                }
                else if (sReversTime.length == 3 && mEditText.getCursorPosX() >= formatData.getPosDay())  {
                    return false;
                }
            }
        }
        else {
            if (isValidInputPositionDate(formatData)) {
                return  false;
            }
            if (mEditText.getCursorPosX() > formatData.getPosYear()) {
                if (formatData.getLangM() == 2 && formatData.getInputMode() == 0 && mEditText.getCursorPosX() > formatData.getPosMonth() + 4 &&
                        mEditText.getBrlDataOriginal().charAt(formatData.getPosMonth() + 2) == '@' && mEditText.getBrlDataOriginal().charAt(formatData.getPosMonth() + 3) == '/') {
                    if (mEditText.getCursorPosX() >= formatData.getPosYear() + 3) {

                        return false;
                    }
                }
                else {
                    return false;
                }
            }
        }
        return true;
    }



    /**
     * With valid input the focused item is announced. Otherwise an all-zero date takes its first
     * values back and the date is shown.
     */
    private int onBrailleKeyDateRefresh() {
        if (!getInputData().equals("")) {
            mEditText.getEditTextOutput().announceFocusedItem(true);
        } else {
            if (miYear == 0 && miMonth == 0 && miDay == 0) {
                miYear = miFirstYear;
                miMonth = miFirstMonth;
                miDay = miFirstDay;
            }

            displayMessage(true);
        }
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Today key: 158208 for "da" and "fr", which also speaks a move-to-today message, and 192000
     * for other languages. It resets the control and reads the date.
     */
    private boolean onBrailleKeyDateToday(int keyCode) {
        if (sSystemLanguage.equals("da") || sSystemLanguage.equals("fr")) {
            if (keyCode == 158208) {
                mEditText.getEditTextOutput().displayAndPlayTTS(mContext.getString(R.string.COMMON_MSG_MOVE_TODAY_DATE), true);
                mEditText.initControl();
                displayMessageUseThread(true);
                return  true;
            }
        }
        else {
            if (keyCode == 192000) {
                mEditText.initControl();
                displayMessageUseThread(true);
                return  true;
            }
        }
        return false;
    }

    /**
     * While only one part has been typed, rejects it when it is too long for the field the layout
     * puts first. A getMonthF or getDayF of 1 allows 2 characters and a getYearF of 1 allows 4.
     * The flags are checked in that order, and the first match reports its error.
     */
    private boolean checkBrailleKeyDateSlash(String sReversData, String[] sReversTime, HanEditTextDate formatData) {
        if (sReversTime.length == 1) {
            if (formatData.getMonthF() == 1 && sReversData.length() > 2) {
                onBrailleKeyDateTimeOutputError(mContext.getString(R.string.COMMON_ERR_INVALID_MONTH), formatData.getInputMode());
                return false;
            } else if (formatData.getDayF() == 1 && sReversData.length() > 2) {
                onBrailleKeyDateTimeOutputError(mContext.getString(R.string.COMMON_ERR_INVALID_DAY), formatData.getInputMode());
                return false;
            } else if (formatData.getYearF() == 1 && sReversData.length() > 4) {
                onBrailleKeyDateTimeOutputError(mContext.getString(R.string.COMMON_ERR_INVALID_YEAR), formatData.getInputMode());
                return false;
            }
        }
        return true;
    }

    /**
     * Completes the field before the cursor when the slash key is pressed at the end of the
     * buffer. Mode 1 refuses at or past the day slot. Other modes refuse at or past the year slot,
     * except in the layout-2 case of checkBrailleKeyDateInput; layout 2 can report an invalid
     * month instead. The end position then picks year, month or day, and the slot minus one pads a
     * one-digit month or day.
     */
    private int onBrailleKeyDateSlash(HanEditTextDate formatData) {
        if (mEditText.getBrlDataOriginal().length() == 0) {
            return 2;
        }

        if (formatData.getFormatMode() == 1) {
            if (mEditText.getCursorPosX() >= formatData.getPosDay()) {
                return mEditText.onBrailleKey_MaskMode_Return(2);
            }
        }
        else {
            if (mEditText.getCursorPosX() >= formatData.getPosYear()) {
                if (formatData.getLangM() == 2 && formatData.getInputMode() == 0 && mEditText.getCursorPosX() > formatData.getPosMonth() + 4 &&
                        mEditText.getBrlDataOriginal().charAt(formatData.getPosMonth() + 2) == '@' && mEditText.getBrlDataOriginal().charAt(formatData.getPosMonth() + 3) == '/') {
                    if (mEditText.getCursorPosX() >= formatData.getPosYear() + 3) {
                        return mEditText.onBrailleKey_MaskMode_Return(2);
                    }
                }
                else if (formatData.getLangM() == 2 && mEditText.getBrlDataOriginal().lastIndexOf("/", 0) == -1) {
                    onBrailleKeyDateTimeOutputError(mContext.getString(R.string.COMMON_ERR_INVALID_MONTH), formatData.getInputMode());
                    return 1;
                }
                else {
                    return mEditText.onBrailleKey_MaskMode_Return(2);
                }
            }
        }
        String sReversData = getReversDate();
        String[] sReversTime = sReversData.split("/");

        if (!checkBrailleKeyDateSlash(sReversData, sReversTime, formatData)) {
            return 1;
        }

        if (mEditText.getCursorPosX() == formatData.getPosYear() && mEditText.getBrlDataOriginal().length() == formatData.getPosYear()) {
            return onBrailleKeyDateInputYear(sReversData, sReversTime, formatData.getFormatMode(), formatData.getInputMode());
        } else if (mEditText.getCursorPosX() == formatData.getPosMonth() - 1 && mEditText.getBrlDataOriginal().length() == formatData.getPosMonth() - 1) {
            return onBrailleKeyDateInputMonthFirst(sReversData, sReversTime, formatData.getFormatMode(), formatData.getInputMode());
        } else if (mEditText.getCursorPosX() == formatData.getPosMonth() && mEditText.getBrlDataOriginal().length() == formatData.getPosMonth()) {
            return onBrailleKeyDateInputMonth(sReversData, sReversTime, formatData.getFormatMode(), formatData.getInputMode());
        } else if (mEditText.getCursorPosX() == formatData.getPosDay() - 1 && mEditText.getBrlDataOriginal().length() == formatData.getPosDay() - 1) {
            return onBrailleKeyDateInputDayFirst(sReversData, sReversTime, formatData.getFormatMode(), formatData.getInputMode());
        } else if (mEditText.getCursorPosX() == formatData.getPosDay() && mEditText.getBrlDataOriginal().length() == formatData.getPosDay()) {
            return onBrailleKeyDateInputDay(sReversData, sReversTime, formatData.getFormatMode(), formatData.getInputMode());
        }
        return 2;
    }

    /**
     * Slash key: 8192 in any language, 17408 for "en" US/UEB codes and for "ko" outside grade 2,
     * or any key the input table maps to '/'.
     */
    private boolean isBrailleKeyDateSlash(int keyCode) {
        boolean bSlash = false;
        if (sSystemLanguage.equals("en")) {
            if (mEditText.isBrailleCodeUSAndUEB() && keyCode == 17408 && mEditText.getGrade() != 2) {
                bSlash = true;
            }
        }
        else if (sSystemLanguage.equals("ko")) {
            if (keyCode == 17408 && mEditText.getGrade() != 2) {
                bSlash = true;
            }
        }

        if (keyCode == 8192 || (bSlash == false && mEditText.getEditTextInput().getInputKeyValue(keyCode) == '/')) {
            bSlash = true;
        }
        return bSlash;
    }

    /**
     * Year from the first part in mode 1, or from the whole text if the split gave no parts, and
     * from the third part otherwise; it must be 1842..2043. Mode 1 then appends the slash. In the
     * other modes the year is the last field and nothing follows it.
     */
    private int onBrailleKeyDateInputYear(String sReversData, String[] sReversTime, int nFormatMode, int nInputMode) {
        int value;
        if (nFormatMode == 1) {
            if (sReversTime.length == 0) {
                value = Integer.parseInt(sReversData);
            } else {
                value = Integer.parseInt(sReversTime[0]);
            }
        }
        else {
            value = Integer.parseInt(sReversTime[2]);
        }

        if (!isValidYear(value)) {
            String sText = mContext.getString(R.string.COMMON_ERR_INVALID_YEAR);
            onBrailleKeyDateTimeOutputError(sText, nInputMode);
            return 1;
        }

        if (nFormatMode == 1) {
            int increaseSize = getDateSlash().length();
            mEditText.insertBufferData(getDateSlash());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + getDateSlash().length());
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + increaseSize);
        }

        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }

        miYear = value;
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_YEAR), miYear));
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Month from the part where its format mode puts it: the second part for modes 1 and 3, the
     * first for mode 2. Outside 1..12 an error is reported and -1 is returned; any other mode
     * leaves 0, which is rejected too.
     */
    private int getDateInputMonth(String sReversData, String[] sReversTime, int nFormatMode, int nInputMode) {
        int value = 0;
        if (sReversTime.length == 0) {
            value = Integer.parseInt(sReversData);
        } else {
            if (nFormatMode == 1) {
                value = Integer.parseInt(sReversTime[1]);
            } else if (nFormatMode == 2) {
                value = Integer.parseInt(sReversTime[0]);
            } else if (nFormatMode == 3) {
                value = Integer.parseInt(sReversTime[1]);
            }
        }
        if (value <= 0 || value > 12) {
            String sText = mContext.getString(R.string.COMMON_ERR_INVALID_MONTH);
            onBrailleKeyDateTimeOutputError(sText, nInputMode);
            return -1;
        }
        return value;
    }

    /**
     * Month typed as one digit: it is padded with a zero, the slash follows, and the month is
     * spoken by name.
     */
    private int onBrailleKeyDateInputMonthFirst(String sReversData, String[] sReversTime, int nFormatMode, int nInputMode) {
        int value = getDateInputMonth(sReversData, sReversTime, nFormatMode, nInputMode);
        if (value == -1)
            return 1;

        insertNumberZero();
        mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);

        int increaseSize = getDateSlash().length();
        mEditText.insertBufferData(getDateSlash());
        mEditText.setCursorPosX(mEditText.getCursorPosX() + getDateSlash().length());
        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + increaseSize);

        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }

        miMonth = value;
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), getStringMonth(miMonth - 1));
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Month typed as two digits: the slash follows, and the month is stored and spoken by name.
     */
    private int onBrailleKeyDateInputMonth(String sReversData, String[] sReversTime, int nFormatMode, int nInputMode) {
        int value = getDateInputMonth(sReversData, sReversTime, nFormatMode, nInputMode);
        if (value == -1)
            return 1;

        int increaseSize = getDateSlash().length();
        mEditText.insertBufferData(getDateSlash());
        mEditText.setCursorPosX(mEditText.getCursorPosX() + getDateSlash().length());
        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + increaseSize);

        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }

        miMonth = value;
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), getStringMonth(miMonth - 1));
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Day from the third, second or first part for modes 1, 2 and 3. Outside 1..31 it is reported
     * and -1 is returned. Days past the end of the month are caught later by getInputDataDate.
     */
    private int getDateInputDay(String sReversData, String[] sReversTime, int nFormatMode, int nInputMode) {
        int value = 0;
        if (sReversTime.length == 0) {
            value = Integer.parseInt(sReversData);
        } else {
            if (nFormatMode == 1) {
                value = Integer.parseInt(sReversTime[2]);
            } else if (nFormatMode == 2) {
                value = Integer.parseInt(sReversTime[1]);
            } else if (nFormatMode == 3) {
                value = Integer.parseInt(sReversTime[0]);
            }
        }
        if (value <= 0 || value > 31) {
            String sText = mContext.getString(R.string.COMMON_ERR_INVALID_DAY);
            onBrailleKeyDateTimeOutputError(sText, nInputMode);
            return -1;
        }
        return value;
    }
    /**
     * Day typed as one digit, padded with a zero. A slash follows unless the mode is 1, where the
     * day is the last field.
     */
    private int onBrailleKeyDateInputDayFirst(String sReversData, String[] sReversTime, int nFormatMode, int nInputMode) {
        int value = getDateInputDay(sReversData, sReversTime, nFormatMode, nInputMode);
        if (value == -1)
            return 1;

        insertNumberZero();
        mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);

        if (nFormatMode != 1) {
            int increaseSize = getDateSlash().length();
            mEditText.insertBufferData(getDateSlash());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + getDateSlash().length());
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + increaseSize);
        }

        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }

        miDay = value;
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_DAY), miDay));
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Day typed as two digits; a slash follows unless the mode is 1.
     */
    private int onBrailleKeyDateInputDay(String sReversData, String[] sReversTime, int nFormatMode, int nInputMode) {
        int value = getDateInputDay(sReversData, sReversTime, nFormatMode, nInputMode);
        if (value == -1)
            return 1;

        if (nFormatMode != 1) {
            mEditText.insertBufferData(getDateSlash());
            mEditText.setCursorPosX(mEditText.getCursorPosX() + getDateSlash().length());
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + getDateSlash().length());
        }

        if (sSystemLanguage.equals("ko")) {
            mEditText.setDisplayCursorPos(mEditText.getBrailleTranslate().brlToReadDisplay(mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX()), mEditText.getGrade()).length());
        }

        miDay = value;
        mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(),
                String.format(Locale.US,mContext.getString(R.string.COMMON_MSG_DAY), miDay));
        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    /**
     * Removes separator pieces left before the cursor after a date deletion, and each removal
     * moves both cursors back one. A number sign goes first, and previousChar is read again, or
     * set to 0 if the buffer is now empty. Then at most one of these applies to that value: the
     * escaped code 142, '@', '_', or '/', with "_/" removed as a pair.
     */
    private void onBrailleKeyDateBackSpaceMoveCursor() {
        int previousChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1);

        if (previousChar == getNumberSign()) {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            if (mEditText.getBrlDataOriginal().length() > 0)
                previousChar = mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 1);
            else
                previousChar = 0;
        }

        if (previousChar == 142) {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        }

        if (previousChar == '@') {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        }

        if (previousChar == '_') {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        }

        // cursor - 2 > 0 keeps charAt within range and requires at least one character before the
        // "_/" pair.
        if (previousChar == '/' && mEditText.getCursorPosX() - 2 > 0 && mEditText.getBrlDataOriginal().charAt(mEditText.getCursorPosX() - 2) == '_') {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        }
        else if (previousChar == '/') {
            mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX() - 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
            mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        }
    }

    /**
     * Deletes the character at the cursor in date entry after switching display mask 16 back to 2,
     * clears separator leftovers, reparses the fields in the format mode, and speaks the last
     * character of the text as it was before the deletion. A lone '#' is emptied, and at cursor 0
     * the key returns 2. "ko" gets the same isSenseNumber prefix as the time backspace.
     */
    private int onBrailleKeyDateBackSpace(int nFormatMode) {
        mEditText.clearCheck();

        if (mEditText.getBrlDataOriginal().length() == 1 && mEditText.getBrlDataOriginal().charAt(0) == '#') {
            mEditText.getBrlDataOriginal().deleteCharAt(0);
            mEditText.setCursorPosX(0);
            mEditText.setDisplayCursorPos(0);
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), "#");
            return mEditText.onBrailleKey_MaskMode_Return(1);
        }

        if (mEditText.getCursorPosX() == 0) {
            return 2;
        }

        if (sSystemLanguage.equals("ko") && mEditText.getBrlDataOriginal().length() > 0 && HanEditTextUtil.isSenseNumber(mEditText.getBrlDataOriginal().charAt(0))) {
            // 한국어
            mEditText.getBrlDataOriginal().insert(0, String.format(Locale.US,"%c", (char) 0x00fc));
            mEditText.setCursorPosX(mEditText.getCursorPosX() + 1);
            mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() + 1);
        }
        if (mEditText.getMask() == 16) {
            mEditText.setMask(2);
        }

        String sReversDataOriginal = getReversDate();

        mEditText.setDisplayCursorPos(mEditText.getDisplayCursorPos() - 1);
        mEditText.setCursorPosX(mEditText.getCursorPosX() - 1);
        mEditText.getBrlDataOriginal().deleteCharAt(mEditText.getCursorPosX());

        if (mEditText.getCursorPosX() > 0) {
            onBrailleKeyDateBackSpaceMoveCursor();
        }

        if (sSystemLanguage.equals("ko")) {
            String sDspData = mEditText.getBrlDataOriginal().substring(0, mEditText.getCursorPosX());
            int displayCount = mEditText.getBrailleTranslate().brlToReadDisplay(sDspData, mEditText.getGrade()).length();
            mEditText.setDisplayCursorPos(displayCount);
        }

        changeDateFormatToIndex(nFormatMode);

        if (sReversDataOriginal.substring(sReversDataOriginal.length() - 1).equals("#") && sSystemLanguage.equals("ko")) {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), mContext.getString(R.string.COMMON_EDIT_NUMBER_SIGN));
        } else {
            mEditText.getEditTextOutput().onOutputDisplayAndTtsAndCursor(mEditText.getBrlDataOriginal().toString(), sReversDataOriginal.substring(sReversDataOriginal.length() - 1));
        }

        return mEditText.onBrailleKey_MaskMode_Return(1);
    }

    public boolean isModifiedDate() {
        return bModifyDate;
    }

    /**
     * Clamps the day after a year or month step. Month 2 day 31 rolls into month 3, so the day
     * becomes 28 or 29.
     */
    private void moveLastDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(miYear, miMonth - 1,miDay);

        // the day overflowed into the next month, so clamp it to the last day
        if (cal.get(Calendar.MONTH) + 1 != miMonth) {
            cal.set(miYear, miMonth - 1,1);
            int lastDayOfMonth = cal.getActualMaximum(Calendar.DATE);
            miDay = lastDayOfMonth;
        }
    }

    /**
     * Steps the month back. From month 1 it borrows a year and goes to 12; at the lower year limit
     * it stays at 1 and returns 2. moveMonth clamps the day, while the week and day steps pass
     * false and fix the day themselves.
     */
    private int decreaseMonth(boolean moveMonth) {
        int ret = 1;
        miMonth--;
        if (miMonth == 0) {
            ret = decreaseYear(false);
            if (ret == 1)
                miMonth = 12;
            else
                miMonth++;
        }

        if (moveMonth)
            moveLastDayOfMonth();
        return ret;
    }

    /**
     * Steps the month forward. From 12 it carries into the next year and goes to 1; at the upper
     * year limit it stays at 12 and returns 2.
     */
    private int increaseMonth(boolean moveMonth) {
        int ret = 1;
        miMonth++;
        if (miMonth == 13) {
            ret = increaseYear(false);
            if (ret == 1)
                miMonth = 1;
            else
                miMonth--;
        }

        if (moveMonth)
            moveLastDayOfMonth();

        LOGGER.d("[SettingDate] increaseMonth = " + miMonth);
        return  ret;
    }

    /**
     * Moves seven days back. When the day becomes 0 or negative, the month is decreased and the
     * day is counted back from that month's last day, so day 3 gives -4 and then 31 + (-4) = 27
     * after a 31-day month. At the year limit the seven days are added back.
     */
    private int decreaseWeek() {
        int ret = 1;
        miDay -= 7;
        if (miDay < 0) {
            ret = decreaseMonth(false);
            if (ret == 1)
                miDay = lastDayOfMonth() + miDay;
            else
                miDay += 7;

        } else if (miDay == 0) {
            ret = decreaseMonth(false);
            if (ret == 1)
                miDay = lastDayOfMonth();
            else
                miDay += 7;
        }
        LOGGER.d("[Mask_Date] decreaseWeek #2 = " + miDay);
        return  ret;
    }

    /**
     * Moves seven days forward. Past the month's last day, the month is increased and the day is
     * reduced by the old month's length, so day 28 of a 30-day month gives 35 - 30 = 5.
     */
    private int increaseWeek() {
        int ret = 1;
        miDay += 7;
        int lastDay = lastDayOfMonth();
        if (miDay > lastDay) {
            ret = increaseMonth(false);
            if (ret == 1)
                miDay -= lastDay;
            else
                miDay -= 7;
        }

        return ret;
    }

    /**
     * Moves one day back and takes the previous month's last day at day 0. At the lower year limit
     * the day is restored.
     */
    public int decreaseDay() {
        int ret = 1;
        miDay--;
        if (miDay == 0) {
            ret = decreaseMonth(false);
            if (ret == 1)
                miDay = lastDayOfMonth();
            else
                miDay++;
        }

        return ret;
    }

    /**
     * Moves one day forward and goes to day 1 of the next month after the last day. At the upper
     * year limit the day is restored.
     */
    private int increaseDay() {
        int ret = 1;
        miDay++;
        if (miDay == lastDayOfMonth() + 1) {
            ret = increaseMonth(false);
            if (ret == 1)
                miDay = 1;
            else
                miDay--;
        }

        return ret;
    }

    /**
     * Stops at 1842 and returns 2. moveYear clamps the day, so month 2 day 29 of a leap year
     * becomes day 28 in the year before.
     */
    private int decreaseYear(boolean moveYear) {
        if (miYear == 1842) {
            return 2;
        }
        miYear--;

        if (moveYear)
            moveLastDayOfMonth();
        return 1;
    }

    /**
     * Stops at 2043 and returns 2, clamping the day the same way when moveYear is set.
     */
    private int increaseYear(boolean moveYear) {
        if (miYear == 2043) {
            return 2;
        }
        miYear++;

        if (moveYear)
            moveLastDayOfMonth();
        return 1;
    }

    public int lastDayOfMonth() {
        return lastDayOfMonth(miMonth, miYear);
    }

    /**
     * Days in a month, with Gregorian leap years (divisible by 4 but not by 100, or divisible by
     * 400). Months 0 and 13 are read as 12 and 1, so callers can pass a month one step out of
     * range. Year 0 is treated as not leap. Any other month outside 1..12 takes the February
     * branch.
     */
    private int lastDayOfMonth(int iMonth, int iYear) {
        if (iMonth == 0) {
            iMonth = 12;
        }
        else if (iMonth == 13) {
            iMonth = 1;
        }

        int iDay = 31;
        if (iMonth == 1 || iMonth == 3 || iMonth == 5 || iMonth == 7 || iMonth == 8 || iMonth == 10 || iMonth == 12) {
            iDay = 31;
        }
        else if (iMonth == 4 || iMonth == 6 || iMonth == 9 || iMonth == 11) {
            iDay = 30;
        }
        else {
            iDay = 28;
            if (iYear != 0 && ((iYear % 4 == 0 && iYear % 100 != 0 || iYear % 400 == 0))) {
                iDay = 29;
            }
        }
        return iDay;
    }

    /**
     * Builds the spoken text for the part of the date the last hot key changed: the year, the
     * month name, or for week and day steps the day number, with the month name when the step
     * crossed a month. In lunar mode the date is converted first. With ALL the given text is kept.
     * A non-zero iDayEvent with bInsertEvent false puts the event count and word in front.
     */
    public String makeHanOutputData(String ttsStr, int iDayEvent, boolean bInsertEvent)
    {
        int year = miYear;
        int month = miMonth;
        int day = miDay;

        if(mLunarMode) {
            LunarUtil.LunarDate lDate = HanDateUtil.getInstance(mContext).getLunarDate(miYear, miMonth, miDay);
            year = lDate.getYear();
            month = lDate.getMonth();
            day = lDate.getDay();
        }

        Calendar cal = Calendar.getInstance();
        cal.set(year,month - 1,day);

        if (mOutputDate == OutputDate.YEAR) {
            java.util.Date date = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            ttsStr = sdf.format(date);
        } else if (mOutputDate == OutputDate.MONTH) {
            java.util.Date date = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
            ttsStr = sdf.format(date);
        } else if (mOutputDate == OutputDate.WEEK_MINUS) {
            ttsStr = makeHanOutputDataDay(cal,year,month,day, true,7);
        } else if (mOutputDate == OutputDate.WEEK_PLUS) {
            ttsStr = makeHanOutputDataDay(cal,year,month,day, false, 7);
        } else if (mOutputDate == OutputDate.DAY_MINUS) {
            ttsStr = makeHanOutputDataDay(cal,year,month,day, true, 1);
        } else if (mOutputDate == OutputDate.DAY_PLUS) {
            ttsStr = makeHanOutputDataDay(cal,year,month,day, false, 1);
        }

        if(iDayEvent == 1) {
            if(!bInsertEvent)
                ttsStr = String.format(Locale.US,"%d ", iDayEvent) + mContext.getString(R.string.COMMON_MSG_EVENT) + " " + ttsStr;
        } else if(iDayEvent != 0) {
            if(!bInsertEvent)
                ttsStr = String.format(Locale.US,"%d ", iDayEvent) + mContext.getString(R.string.COMMON_MSG_EVENT) + " " + ttsStr;
        }

        return ttsStr;
    }

    /**
     * cal2 is the date value days after the shown date (add true) or value days before it (add
     * false). For the minus and plus keys this is the date just left. After stepping back from the
     * 1st to day 31, cal2 is day 32, which rolls into the next month, so the month name is spoken
     * with 31.
     */
    public String makeHanOutputDataDay(Calendar cal,int year,int month,int day, boolean add,int value)
    {
        String sDefaultDateFormat = "MMMM d";
        String ttsStr;
        Calendar cal2 = Calendar.getInstance();

        if(mLunarMode) {
            if(add) {
                LunarUtil.LunarDate lDate = HanDateUtil.getInstance(mContext).getLunarDate(miYear , miMonth, miDay + value);
                cal2.set(lDate.getYear(),lDate.getMonth() - 1,lDate.getDay());
            } else {
                LunarUtil.LunarDate lDate = HanDateUtil.getInstance(mContext).getLunarDate(miYear , miMonth, miDay - value);
                cal2.set(lDate.getYear(),lDate.getMonth() - 1,lDate.getDay());
            }
        } else {
            if(add) {
                cal2.set(year,month - 1,day + value);
            } else {
                cal2.set(year,month - 1,day - value);
            }
        }

        // Only the month fields are compared; a ±7-day step stays within one month number of the
        // other date.
        if(cal.get(Calendar.MONTH) != cal2.get(Calendar.MONTH)) {
            java.util.Date date = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat(sDefaultDateFormat);
            ttsStr = sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("d");
            java.util.Date date = cal.getTime();
            ttsStr = sdf.format(date);
        }

        return ttsStr;
    }

    public void setBeforeMode(boolean before) {
        mBeforeModeOfTimeNumberMask = before;
    }

    public boolean getBeforeMode() {
        return mBeforeModeOfTimeNumberMask;
    }

    public boolean getAmPm() {
        return mbAmPm;
    }

    /**
     * Date part that makeHanOutputData speaks. The week and day values carry the direction of the
     * step.
     */
    public enum OutputDate {
        YEAR,
        MONTH,
        WEEK_MINUS,
        WEEK_PLUS,
        DAY_MINUS,
        DAY_PLUS,
        ALL
    }
}
