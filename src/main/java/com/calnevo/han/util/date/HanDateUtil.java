/*
 * Formats dates and times into display strings and speech text, picking patterns by the language
 * code from HimsCommonFunc and by the device locale. One shared instance, created on the first
 * getInstance call, keeps that call's Context and uses it for resources, system settings and the
 * LunarUtil conversions. The no-argument getDate and getTime read the current clock and the user's
 * format settings, then pass to the parameterised getDate, or to getTimeOnlyNumber followed by
 * make24FormatString. For lunar output, getDate converts through LunarUtil and applyLunarDay
 * rewrites the chosen pattern so the lunar day and the solar weekday print as literal text.
 */
package com.calnevo.han.util.date;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.calnevo.han.R;
import com.calnevo.han.output.HanOutput;
import com.calnevo.han.output.HanOutputData;
import com.calnevo.han.util.HimsCommonFunc;
import com.calnevo.han.util.LunarUtil;
import com.calnevo.han.widget.HanOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HanDateUtil {
		
	/**
	 * Context held by the single instance; every later getInstance call reuses the one passed
	 * first, whatever context it supplies.
	 */
	private Context mContext;
	
	private final static String DATE_FORMAT_EUROPE = "EEEE d MMMM yyyy";
	
	private final static String DATE_FORMAT_US = "EEEE, MMMM d, yyyy";
	
	private final static String DATE_FORMAT_UK = "EEEE d MMMM, yyyy";
	
	private final static String SHORT_DATE_FORMAT_US = "MM/dd/yyyy";
	
	private final static String SHORT_DATE_FORMAT_UK = "dd/MM/yyyy";
	
	private static HanDateUtil instance;
	
	/**
	 * Creates the instance only when none exists yet, so the context argument has no effect after
	 * the first call.
	 */
	public static HanDateUtil getInstance(Context context)
	{
		if( instance == null)
		{
			instance = new HanDateUtil(context);
		}
		
		return instance;
	}
	
	private HanDateUtil(Context context)
	{
		mContext = context;
	}
	
	
	/**
	 * Builds the date string for a year, a month of 1–12 and a day, long or short by
	 * longDateFormat. With isLunarMonth false the values are formatted as a solar date and
	 * inputLunarDate is ignored. With isLunarMonth true, inputLunarDate marks the values as lunar,
	 * converted to solar first as a non-leap month. The returned DateResult holds the solar year,
	 * month and day with the formatted string.
	 */
	public DateResult getDate(boolean longDateFormat, int curYear, int curMonth, int curDay, boolean isLunarMonth, boolean inputLunarDate)
	{
		
		String sDate = "";
		
		DateResult result = new DateResult(sDate, curYear, curMonth, curDay);
		String sNational = HimsCommonFunc.getLanguage(mContext);
		
		Locale locale = mContext.getResources().getConfiguration().locale;
		Calendar calendar = Calendar.getInstance();  
		// Calendar months are zero-based, so month 3 is set as 2; the time of day from
		// Calendar.getInstance() is kept and only the date fields change.
		calendar.set(curYear, curMonth-1, curDay);		
		Date date = calendar.getTime();
		int lunarDay = 0;
		if( isLunarMonth )
		{
			// the given date is lunar: convert it to solar first and report the solar values
			if( inputLunarDate )
			{
				LunarUtil.LunarDate lDate = getSolarDate(curYear, curMonth, curDay);
				curYear = lDate.getYear();
				curMonth = lDate.getMonth();
				curDay = lDate.getDay();
				result.setYear(curYear);
				result.setMonth(curMonth);
				result.setDay(curDay);
				calendar.set(curYear, curMonth-1, curDay);		
			}
			// From here the calendar holds lunar year and month and the lunar day is put into the
			// pattern, so both long and short strings below print the lunar values, not the solar
			// ones kept in result.
			LunarUtil.LunarDate lDate = getLunarDate(curYear, curMonth, curDay);
			lunarDay = lDate.getDay();
			// Day 1 keeps the lunar year and month a valid Calendar date; the lunar day is written
			// in by applyLunarDay instead, because a day such as 30 in February would roll a
			// lenient Calendar into March.
			calendar.set(lDate.getYear(), lDate.getMonth()-1, 1);
			date = calendar.getTime();
		}
		if( longDateFormat )
		{
			SimpleDateFormat curDateFormat = null;
	        // Language codes are checked in order; any code not listed reaches the final branch,
	        // which uses the UK pattern only when the locale country is GB and the US pattern
	        // otherwise.
	        if (sNational.equals("ko"))
	        {
	        	if( isLunarMonth)
	        	{
	        		// isLeapMonth receives the solar values, so it reports whether the lunar month
	        		// containing that solar day is a leap month; the leap pattern adds one literal
	        		// character before the month.
	        		if(  isLeapMonth(curYear, curMonth, curDay))
	            	{
	        			curDateFormat = new SimpleDateFormat("yyyy년 \uc724M월 d일", locale);
	            	}
	        		else
	        		{
	            		curDateFormat = new SimpleDateFormat("yyyy년 M월 d일", locale);
	        		}
	        	}
	        	else
	        	{
	        		// Only the Korean solar pattern carries the weekday; the two lunar patterns
	        		// above have no EEEE, so applyLunarDay's weekday substitution changes nothing
	        		// there.
	        		curDateFormat = new SimpleDateFormat("yyyy년 M월 d일 EEEE", locale);
	        	}
	        }
	        else if (sNational.equals("ar"))
	        {
	        	curDateFormat = new SimpleDateFormat("EEEE, d MMMM, yyyy", locale);
	        } 
	        else if (sNational.equals("fr")) 
	        {
	        	curDateFormat = new SimpleDateFormat("EEEE, d MMMM, yyyy", locale);
	        }
	        else if (sNational.equals("da")) 
	        {
	        	curDateFormat = new SimpleDateFormat("EEEE d. MMMM yyyy", locale);
	        } 
	        else if (sNational.equals("iw")) 
	        {
	        	curDateFormat = new SimpleDateFormat(DATE_FORMAT_UK, locale);
	        }
	        else if (sNational.equals("it")) 
	        {
	        	curDateFormat = new SimpleDateFormat(DATE_FORMAT_UK, locale);
	        }
	        else if (sNational.equals("ja")) 
	        {
	        	curDateFormat = new SimpleDateFormat("yyyy年 MM月 dd日, EEEE", locale);
	        }
	        else if (sNational.equals("es")) 
	        {
	        	curDateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", locale);
	        }
	        else if (sNational.equals("pl")) 
	        {
	        	curDateFormat = new SimpleDateFormat("EEEE, d.MMMM.yyyy", locale);
	        }
	        else if (sNational.equals("pt")) 
	        {
	        	curDateFormat = new SimpleDateFormat(DATE_FORMAT_US, locale);
	        }
	        else if (sNational.equals("nl")) 
	        {
	        	curDateFormat = new SimpleDateFormat(DATE_FORMAT_EUROPE, locale);	 
	        }
	        else if (sNational.equals("be")) 
	        {
	        	curDateFormat = new SimpleDateFormat(DATE_FORMAT_EUROPE, locale);	   
	        }
	        else if (sNational.equals("de")) 
	        {
	            curDateFormat = new SimpleDateFormat(DATE_FORMAT_EUROPE, locale);
	        }
	        else if (sNational.equals("br")) 
	        {
	        	curDateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy", locale);
	        }
	        else if (sNational.equals("ru"))
	        {
	        	curDateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy", locale);
	        }
	        else 
	        {
	        	if( mContext.getResources().getConfiguration().locale.getCountry().equals("GB") )
	        	{
	        		curDateFormat = new SimpleDateFormat(DATE_FORMAT_UK, locale);
	        	}
	        	else 
	        	{
	        		curDateFormat = new SimpleDateFormat(DATE_FORMAT_US, locale);
	        	}
	        }
	        
	        // Must run after the pattern is chosen and before format, because it rewrites the
	        // formatter's pattern in place.
	        if( isLunarMonth )
	        {
	        	applyLunarDay(curDateFormat, lunarDay, curYear, curMonth, curDay);
	        }
	        sDate = curDateFormat.format(date);
		}
		else
		{
			SimpleDateFormat sdf = null;
			// The short path formats straight from calendar, which holds the lunar year and month
			// on day 1 for lunar output and the requested date otherwise.
			date = calendar.getTime();
			if (sNational.equals("ko"))
	        {
				// Korean and Japanese short dates put the year first; the other listed codes use
				// day-first or month-first slashes.
				sdf = new SimpleDateFormat("yyyy/MM/dd", locale);		
	        }
	        else if (sNational.equals("ar"))
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale);
	        } 
	        else if (sNational.equals("fr")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale);
	        } 
	        else if (sNational.equals("da")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale);
	        }
	        else if (sNational.equals("iw")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale);
	        }
	        else if (sNational.equals("it")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale);
	        }
	        else if (sNational.equals("ja")) 
	        {
	        	sdf = new SimpleDateFormat("yyyy/MM/dd", locale);
	        }
	        else if (sNational.equals("es")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale);
	        }
	        else if (sNational.equals("pl")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale);
	        }
	        else if (sNational.equals("pt")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_US, locale);
	        }
	        else if (sNational.equals("nl")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale); 
	        }
	        else if (sNational.equals("be")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale);
	        }
	        else if (sNational.equals("de")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale);
	        }
	        else if (sNational.equals("br")) 
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_US, locale);
	        }
	        else if (sNational.equals("ru"))
	        {
	        	sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_US, locale);
	        }
	        else 
	        {
	        	if( mContext.getResources().getConfiguration().locale.getCountry().equals("GB") )
	        	{
	        		sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_UK, locale); 
	        	}
	        	else 
	        	{
	        		sdf = new SimpleDateFormat(SHORT_DATE_FORMAT_US, locale);
	        	}
	        }
			
			if( isLunarMonth )
			{
				applyLunarDay(sdf, lunarDay, curYear, curMonth, curDay);
			}
			sDate = sdf.format(calendar.getTime());
		}
		
		result.setDateString(sDate);
		
        return result; 
	}
	
	
	/**
	 * Makes a pattern print the lunar day and the solar weekday as fixed text, since the formatted
	 * Date carries the lunar month on day 1. The weekday comes from the solar date with the
	 * format's own date symbols, so its language matches the month names. Example: lunar day 5
	 * turns "dd/MM/yyyy" into "'05'/MM/yyyy", and in an English locale on a solar Wednesday turns
	 * "EEEE d MMMM yyyy" into "'Wednesday' '5' MMMM yyyy".
	 */
	private void applyLunarDay(SimpleDateFormat format, int lunarDay, int solarYear, int solarMonth, int solarDay)
	{
		Calendar solar = Calendar.getInstance();
		solar.set(solarYear, solarMonth-1, solarDay);
		String week = new SimpleDateFormat("EEEE", format.getDateFormatSymbols()).format(solar.getTime());
		String pattern = format.toPattern();
		// The day is replaced before the weekday; the other way round, the d replacement would
		// also hit letters inside the inserted name, as in Wednesday. A "dd" pattern keeps two
		// digits, otherwise every single d becomes the plain number.
		if( pattern.contains("dd") )
			pattern = pattern.replace("dd", "'" + convertToTwoDigits(lunarDay) + "'");
		else
			pattern = pattern.replace("d", "'" + lunarDay + "'");
		// Apostrophes in the weekday name are doubled because a single quote opens or closes
		// literal text in SimpleDateFormat patterns.
		pattern = pattern.replace("EEEE", "'" + week.replace("'", "''") + "'");
		format.applyPattern(pattern);
	}
	
	/**
	 * Formats today's date with the saved long or short choice from getLongDateFormat, always as a
	 * solar date.
	 */
	public String getDate()
	{
		long now;
		Date date;
		Calendar calendar = Calendar.getInstance();
		
		int iYear = calendar.get(Calendar.YEAR);
		
		// clock looks unset: re-read the current time and push it to the system clock
		if( iYear <= 2000 )
		{
			now = System.currentTimeMillis();
			date = new Date(now);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
	
			long curTime = calendar.getTimeInMillis();
			SystemClock.setCurrentTimeMillis(curTime);
		}
		
		// Calendar months are zero-based, hence the + 1 to match the 1–12 month getDate expects.
		int iMonth  = calendar.get(Calendar.MONTH) + 1;
		int iDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		boolean isLongDateFormat = getLongDateFormat();

		DateResult result = getDate(isLongDateFormat, iYear, iMonth, iDay, false, false);
		
		return result.getDateString();
	}
	
	/**
	 * Returns the digits from getTimeOnlyNumber with an AM/PM marker added by make24FormatString
	 * in 12-hour mode, unchanged in 24-hour mode.
	 */
	public String getTime(int hour, int min, boolean bEditMode, boolean b24Time, boolean isPM)
	{
		String sTime = getTimeOnlyNumber(hour, min, bEditMode, b24Time, isPM);
		sTime = make24FormatString(sTime, b24Time, isPM);
		
		return sTime;
	}
	
	/**
	 * Reads the current time and formats it with the system 12/24-hour setting, with the same year
	 * check and clock write as getDate.
	 */
	public String getTime()
	{
		boolean b24Time = get24TimeMode();

		Calendar calendar = Calendar.getInstance();
		
		int iYear = calendar.get(Calendar.YEAR);
	
		if( iYear <= 2000 )
		{
			long now = System.currentTimeMillis();
			Date date = new Date(now);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
	
			long curTime = calendar.getTimeInMillis();
			SystemClock.setCurrentTimeMillis(curTime);
		}
		
		boolean isPM = false;
		// isPM is true from 12:00 through 23:59. In 12-hour mode hours 13–23 drop by 12, 12 stays
		// 12 and 0 is left for getTimeOnlyNumber to show as 12; 13:05 becomes hour 1 with isPM,
		// giving "01:05" followed by the PM string.
		if( calendar.get(Calendar.HOUR_OF_DAY) >= 12)
		{
			isPM = true;
		}
		
		int iHour = calendar.get(Calendar.HOUR_OF_DAY);
		
		if( iHour > 12 )
		{
			if( !b24Time )
			{
				iHour = iHour - 12;
			}
		}
		
		int iMin = calendar.get(Calendar.MINUTE);
		
		return getTime(iHour, iMin, false, b24Time, isPM);
	}
	
	/**
	 * Builds the hour and minute zero-padded to two places, formatted with Locale.US so the digits
	 * stay ASCII. Only in Korean edit mode are the numbers unpadded and the colon swapped for an
	 * hour unit plus the edit-minute string: 9 and 5 give "9:5", then "9시 5" followed by that
	 * string.
	 */
	public String getTimeOnlyNumber(int hour, int min, boolean bEditMode, boolean b24Time, boolean isPM)
	{
		String sTime="";
		String sNational = HimsCommonFunc.getLanguage(mContext);
		
		
		
		if( !b24Time )
		{
			// midnight in 12-hour mode is shown as 12
			if( hour == 0 && !isPM )
			{
				if( bEditMode && sNational.equals("ko") )
				{
					sTime = String.format(Locale.US, "%d:%d", 12, min);
				}
				else
				{
					sTime = String.format(Locale.US, "%s:%s", convertToTwoDigits(12), convertToTwoDigits(min));
				}
			}
			else
			{
				if( bEditMode && sNational.equals("ko") )
				{
					sTime = String.format(Locale.US, "%d:%d", hour, min);
				}
				else
				{
					sTime = String.format(Locale.US, "%s:%s", convertToTwoDigits(hour), convertToTwoDigits(min));
				}
			}
		}
		else
		{
			if( bEditMode && sNational.equals("ko") )
			{
				sTime = String.format(Locale.US, "%d:%d", hour, min);
			}
			else
			{
				sTime = String.format(Locale.US, "%s:%s", convertToTwoDigits(hour), convertToTwoDigits(min));
			}
		}
		
	 
		
		// Runs after the number formatting so it can replace the colon that every branch above
		// inserts.
		if( bEditMode && sNational.equals("ko") )
		{
			sTime = sTime.replace(":", "시 ");
			sTime = sTime + mContext.getString(R.string.COMMON_EDIT_MINUTE);
		}

		return sTime;
	}
	
	/**
	 * In 24-hour mode the text is returned as given. In 12-hour mode Korean puts the AM or PM
	 * string before the time and other languages put it after, separated by a space.
	 */
	public String make24FormatString(String sTime, boolean b24Time, boolean isPM)
	{
		String sNational = HimsCommonFunc.getLanguage(mContext);
		
		if( !b24Time )
		{
			if( sNational.equals("ko") )
			{
				if(	isPM )
				{
					sTime = mContext.getString(R.string.COMMON_EDIT_PM) + " " + sTime;
				}
				else
				{
					sTime = mContext.getString(R.string.COMMON_EDIT_AM) + " " + sTime;
				}
			}
			else
			{
				if( isPM)
				{
					sTime = sTime + " " + mContext.getString(R.string.COMMON_EDIT_PM);
				}
				else
				{
					sTime = sTime + " " + mContext.getString(R.string.COMMON_EDIT_AM);
				}
			}
		}
		return sTime;
	}
	
	/**
	 * Pads 0–9 with a leading zero, so 5 becomes "05" and 12 stays "12".
	 */
	private String convertToTwoDigits(int resourceValue)
	{
		String data;
		
		if( resourceValue < 10)
		{
			data = "0" + resourceValue;
		}
		else
		{
			data = String.valueOf(resourceValue);
		}
		
		return data;
	}
	
	/**
	 * Maps the calendar's day of week to a localized resource string; the empty string stays only
	 * if no case matches.
	 */
	public String getWeek(Calendar calendar)
	{
		String sWeek="";
		switch(calendar.get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.SUNDAY:
				sWeek = mContext.getString(R.string.COMMON_FORMAT_DATE_SUN);
				break;
			case Calendar.MONDAY:
				sWeek = mContext.getString(R.string.COMMON_FORMAT_DATE_MON);
				break;
			case Calendar.TUESDAY:
				sWeek = mContext.getString(R.string.COMMON_FORMAT_DATE_TUE);
				break;
			case Calendar.WEDNESDAY:
				sWeek = mContext.getString(R.string.COMMON_FORMAT_DATE_WED);
				break;
			case Calendar.THURSDAY:
				sWeek = mContext.getString(R.string.COMMON_FORMAT_DATE_THU);
				break;
			case Calendar.FRIDAY:
				sWeek = mContext.getString(R.string.COMMON_FORMAT_DATE_FRI);
				break;
			case Calendar.SATURDAY:
				sWeek = mContext.getString(R.string.COMMON_FORMAT_DATE_SAT);
				break;
		}
		
		return sWeek;
	}
	
	/**
	 * Converts a lunar date to solar through LunarUtil; the three-argument overload below passes
	 * false for the leap flag.
	 */
	public LunarUtil.LunarDate getSolarDate(int yy, int mm, int dd, boolean isLeapMonth)
	{
		return LunarUtil.getSolarDate(mContext, yy, mm, dd, isLeapMonth);
	}
	
	public LunarUtil.LunarDate getSolarDate(int yy, int mm, int dd)
	{
		return LunarUtil.getSolarDate(mContext, yy, mm, dd, false);
	}
	
	public LunarUtil.LunarDate getLunarDate(int yy, int mm, int dd)
	{
		return LunarUtil.getLunarDate(mContext, yy, mm, dd);
	}
	
	/**
	 * Converts the given solar date to lunar and reports the leap-month flag of the result.
	 */
	public boolean isLeapMonth(int yy, int mm, int dd)
	{
		return LunarUtil.getLunarDate(mContext, yy, mm, dd).getLeapMonth();
	}

	/**
	 * Reads the stored "DateFormat" option, defaulting to 0; 0 means the short format and any
	 * other value the long one.
	 */
	public boolean getLongDateFormat() 
	{
		int option = HanOption.getOption(mContext,"DateFormat", 0);
		
		return !(option== 0);
	}

	/**
	 * Reads the system TIME_12_24 setting; a missing or empty value counts as 12-hour, "12" is
	 * 12-hour, and any other value such as "24" selects 24-hour mode.
	 */
	public boolean get24TimeMode()
	{
		String timeMode = Settings.System.getString(mContext.getContentResolver(), Settings.System.TIME_12_24);
		
		if( TextUtils.isEmpty(timeMode))
			return false;
		return !timeMode.equals("12");
	}
	
	/**
	 * Rewrites each HanOutput of the list in place and returns the same HanOutputData it received.
	 */
	public static HanOutputData changeTimeFormat(HanOutputData hanData)
	{
		
		ArrayList<HanOutput> arr = hanData.getOutputData();
		for( int i=0; i<arr.size(); i++)
		{
			arr.set(i, changeTimeFormat(arr.get(i)));
		}
			

		return hanData;
	}
	
	// replaces the colons of h:mm:ss times in the TTS text with spaces
	public static HanOutput changeTimeFormat(HanOutput data)
	{

		// Matches an hour of any run of digits, possibly none, then minutes and seconds of 00–59,
		// such as "10:30:15" or ":05:09".
		Pattern p = Pattern.compile("[0-9]*:[0-5]\\d:[0-5]\\d");
	
		Matcher m = p.matcher(data.getTTS());
		
		String newTtsData;

		
		// The matcher scans the text read before the loop, so changing the stored TTS does not
		// disturb later matches; String.replace changes every occurrence of the matched text at
		// once, so "at 10:30:15" becomes "at 10 30 15".
		while(m.find())
		{
			newTtsData = m.group();
			String oldTtsData = m.group();
			newTtsData = newTtsData.replace(":", " ");
			data.setTTS(data.getTTS().replace(oldTtsData, newTtsData));
		}
		
		// Returns the same object it was given, now changed.
		return data;
	}
}
