/*
 * Holds a formatted date string next to the year, month and day it stands for; each setter changes
 * only its own field, so the string and the numbers match only if callers update both.
 */
package com.calnevo.han.util.date;

/**
 * A formatted date string with the solar year, month and day it stands for.
 */
public class DateResult {

	private String mDateString;
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Stores the values as given, without checking them against each other.
	 */
	public DateResult(String dateString, int year, int month, int day) {
		mDateString = dateString;
		mYear = year;
		mMonth = month;
		mDay = day;
	}

	public String getDateString() {
		return mDateString;
	}

	public void setDateString(String dateString) {
		mDateString = dateString;
	}

	public int getYear() {
		return mYear;
	}

	public void setYear(int year) {
		mYear = year;
	}

	public int getMonth() {
		return mMonth;
	}

	public void setMonth(int month) {
		mMonth = month;
	}

	public int getDay() {
		return mDay;
	}

	public void setDay(int day) {
		mDay = day;
	}
}
