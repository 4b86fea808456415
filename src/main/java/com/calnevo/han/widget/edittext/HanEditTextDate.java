/*
 * Works out where the year, month and day, or the hour, minute and second, fall in a date or time
 * field. The result depends on the system language and the edit text's braille code value and
 * grade. Each setter picks a table group through langM and a row through nInputMode, then reads
 * one entry per field at that field's order. Both setters write langM and nInputMode, so those
 * getters reflect whichever method ran last.
 */
package com.calnevo.han.widget.edittext;

import com.calnevo.han.widget.HanEditText;

public class HanEditTextDate {

    private int posYear;
    private int posMonth;
    private int posDay;

    private int nInputMode;
    private int langM;
    private int nFormatMode;
    /**
     * yearF, monthF and dayF are 1-based field-order positions and always form a permutation of 1,
     * 2 and 3 after setDateFormat.
     */
    private int yearF;
    private int monthF;
    private int dayF;

    private int posHour;
    private int posMinute;
    private int posSecond;

    public int getPosYear() {
        return posYear;
    }

    public int getPosMonth() {
        return posMonth;
    }

    public int getPosDay() {
        return posDay;
    }

    public int getInputMode() {
        return nInputMode;
    }

    public int getLangM() {
        return langM;
    }

    public int getFormatMode() {
        return nFormatMode;
    }

    public int getYearF() {
        return yearF;
    }

    public int getMonthF() {
        return monthF;
    }

    public int getDayF() {
        return dayF;
    }

    public int getPosHour() {
        return posHour;
    }

    public int getPosMinute() {
        return posMinute;
    }

    public int getPosSecond() {
        return posSecond;
    }


    /**
     * Changes langM only for the listed code values; setDateFormat sets it to 2 beforehand, so a
     * code value of 6 keeps 2.
     */
    private void setLangMInDate(HanEditText editText) {
        if( (editText.getBrailleCodeValue() == 2) ||
                (editText.getBrailleCodeValue() == 5)
        ) {
            langM = 3;
        }
        else if( (editText.getBrailleCodeValue() == 4) ||
                (editText.getBrailleCodeValue() == 1)
        ) {
            langM = 4;
        }
        else if( (editText.getBrailleCodeValue() == 8) ||
                (editText.getBrailleCodeValue() == 16)
        ) {
            langM = 2;
        }
        else if( (editText.getBrailleCodeValue() == 3) ||
                (editText.getBrailleCodeValue() == 10)
        ) {
            langM = 3;
        }
    }

    /**
     * Starts from year-month-day order, langM 2 and nFormatMode 2. "ko" selects group 1 and "ja"
     * group 5. "ar" and "iw" switch to day-month-year order and keep group 2. For other languages
     * the braille code value sets the group, and the listed values give day-first order with
     * nFormatMode 3, while the rest are month-first.
     */
    public void setDateFormat(String sSystemLanguage, HanEditText editText) {
        yearF = 1;
        monthF = yearF + 1;
        dayF = monthF + 1;

        // One group per langM value 1 to 5, each with a row for nInputMode 0 and 1, indexed by
        // field order minus one.
        final int[][][] formatDate = new int[][][] { {
                { 5, 8, 11 }, // 일반
                { 4, 7, 10 } // 약자
        }, {
                { 3, 6, 11 }, // 일반
                { 2, 5, 10 } // 약자
        }, {
                { 3, 7, 13 }, // 일반
                { 2, 5, 10 } // 약자
        }, {
                { 3, 8, 15 }, // 일반
                { 2, 5, 10 } // 약자
        }, {
                { 5, 9, 13 }, // 일반
                { 4, 7, 10 } // 약자
        } };

        nFormatMode = 2;
        langM = 2;

        if (sSystemLanguage.equals("ko") == true) {
            langM = 1;
            nFormatMode = 1;
        } else if (sSystemLanguage.equals("ja") == true) {
            langM = 5;
            nFormatMode = 1;
        } else if (sSystemLanguage.equals("ar") == true ||
                sSystemLanguage.equals("iw") == true) { //히브리어
            dayF = 1;
            monthF = dayF + 1;
            yearF = monthF + 1;

            nFormatMode = 3;
        } else {
            setLangMInDate(editText);

            if((editText.getBrailleCodeValue() == 2)   ||
                    (editText.getBrailleCodeValue() == 5) ||
                    (editText.getBrailleCodeValue() == 4)   ||
                    (editText.getBrailleCodeValue() == 3)  ||
                    (editText.getBrailleCodeValue() == 6) ||
                    (editText.getBrailleCodeValue() == 8) ||
                    (editText.getBrailleCodeValue() == 16)   ||
                    (editText.getBrailleCodeValue() == 10)
            ) {
                dayF = 1;
                monthF = dayF + 1;
                yearF = monthF + 1;

                nFormatMode = 3;
            }
            else {
                monthF = 1;
                dayF = monthF + 1;
                yearF = dayF + 1;
            }
        }

        nInputMode = 0;
        if (editText.getGrade() == 2) {
            nInputMode = 1;
        }
        if (editText.getEditTextLangFrance().isFranceComputerBraille()) {
            nInputMode = 1;
        }

        // For "ko" with neither grade 2 nor France computer braille: group 1, row 0, order 1,2,3
        // gives posYear 5, posMonth 8 and posDay 11. For "ar" the group is 2 and the order is
        // reversed, giving posDay 3, posMonth 6 and posYear 11.
        posYear = formatDate[langM - 1][nInputMode][yearF - 1];
        posMonth = formatDate[langM - 1][nInputMode][monthF - 1];
        posDay = formatDate[langM - 1][nInputMode][dayF - 1];
    }

    /**
     * This table has four groups, so langM stays between 1 and 4. Only grade 2 selects row 1, with
     * no France check. Hour, minute and second always take order 1, 2, 3, and nFormatMode and the
     * date order fields are left untouched.
     */
    public void setTimeFormat(String sSystemLanguage, HanEditText editText) {
        final int[][][] formatTimeColon = new int[][][] {
                {	{ 3, 6, 9 },
                        { 2, 5, 8 }	},

                {	{ 3, 6, 9 },
                        { 2, 5, 8 }	},

                {	{ 3, 7, 11 },
                        { 2, 5, 8 }	},

                {	{ 3, 8, 13 },
                        { 2, 5, 8 }	}
        };


        langM = 2;
        if (sSystemLanguage.equals("ko") == true) {
            langM = 1;
        } else if (sSystemLanguage.equals("ja") == true) {
            langM = 4;
        } else if (sSystemLanguage.equals("ar") == true) {
            langM = 3;
        } else {
            if (editText.getBrailleCodeValue() == 2 ||
                    editText.getBrailleCodeValue() == 5 ||
                    editText.getBrailleCodeValue() == 10) {
                langM = 3;
            } else if (editText.getBrailleCodeValue() == 4) {
                langM = 4;
            } else if (editText.getBrailleCodeValue() == 1) {
                langM = 3;
            }
        }

        nInputMode = 0; //일단 1,2단
        if (editText.getGrade() == 2) { //약자 모드
            nInputMode = 1;
        }

        int hourF = 1; // 고정
        int minuteF = hourF + 1;
        int secondF = minuteF + 1;

        // For "ja" at grade 2, group 4 row 1 gives posHour 2, posMinute 5 and posSecond 8; at any
        // other grade row 0 gives 3, 8 and 13.
        posHour = formatTimeColon[langM -1][nInputMode][hourF -1];
        posMinute = formatTimeColon[langM -1][nInputMode][minuteF -1];
        posSecond = formatTimeColon[langM -1][nInputMode][secondF -1];
    }
}
