package com.calnevo.han.util.calendar;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;

import java.util.Locale;

/**
 * Korean public holidays, by the Regulation on Holidays of Government Offices (solar and lunar
 * holidays), and the 24 solar terms (jeolgi). Dates are keys "yyyymmdd" of the solar calendar;
 * a name is "" when the day has none.
 */
public class HolidayUtil {
    private static final TimeZone KOREA = TimeZone.getFrozenTimeZone("Asia/Seoul");

    private static final String[][] SOLAR_HOLIDAYS = {
            {"0101", "신정"},
            {"0301", "삼일절"},
            {"0505", "어린이날"},
            {"0606", "현충일"},
            {"0815", "광복절"},
            {"1003", "개천절"},
            {"1009", "한글날"},
            {"1225", "기독탄신일"},
    };

    /**
     * Lunar month and day; a date in a leap month is never a holiday.
     */
    private static final String[][] LUNAR_HOLIDAYS = {
            {"0101", "설날"},
            {"0102", "설날 다음날"},
            {"0408", "부처님오신날"},
            {"0814", "추석 전날"},
            {"0815", "추석"},
            {"0816", "추석 다음날"},
    };
    private static final String LUNAR_NEW_YEAR_EVE = "설날 전날";

    /**
     * The terms in steps of 15 degrees of the sun's ecliptic longitude, from 0 (chunbun, the
     * vernal equinox).
     */
    private static final String[] SOLAR_TERMS = {
            "춘분", "청명", "곡우", "입하", "소만", "망종",
            "하지", "소서", "대서", "입추", "처서", "백로",
            "추분", "한로", "상강", "입동", "소설", "대설",
            "동지", "소한", "대한", "입춘", "우수", "경칩",
    };

    /**
     * The periodic terms of the sun's longitude (Bretagnon and Simon, Planetary Programs and
     * Tables, 1986, as given in Reingold and Dershowitz, Calendrical Calculations): amplitude,
     * phase in degrees and rate in degrees per Julian century.
     */
    private static final double[][] SUN_TERMS = {
            {403406, 270.54861, 0.9287892}, {195207, 340.19128, 35999.1376958},
            {119433, 63.91854, 35999.4089666}, {112392, 331.26220, 35998.7287385},
            {3891, 317.843, 71998.20261}, {2819, 86.631, 71998.4403},
            {1721, 240.052, 36000.35726}, {660, 310.26, 71997.4812},
            {350, 247.23, 32964.4678}, {334, 260.87, -19.4410},
            {314, 297.82, 445267.1117}, {268, 343.14, 45036.8840},
            {242, 166.79, 3.1008}, {234, 81.53, 22518.4434},
            {158, 3.50, -19.9739}, {132, 132.75, 65928.9345},
            {129, 182.95, 9038.0293}, {114, 162.03, 3034.7684},
            {99, 29.8, 33718.148}, {93, 266.4, 3034.448},
            {86, 249.2, -2280.773}, {78, 157.6, 29929.992},
            {72, 257.8, 31556.493}, {68, 185.1, 149.588},
            {64, 69.9, 9037.750}, {46, 8.0, 107997.405},
            {38, 197.1, -4444.176}, {37, 250.4, 151.771},
            {32, 65.3, 67555.316}, {29, 162.7, 31556.080},
            {28, 341.5, -4561.540}, {27, 291.6, 107996.706},
            {27, 98.5, 1221.655}, {25, 146.7, 62894.167},
            {24, 110.0, 31437.369}, {21, 5.2, 14578.298},
            {21, 342.6, -31931.757}, {20, 230.9, 34777.243},
            {18, 256.1, 1221.999}, {17, 45.3, 62894.511},
            {14, 242.9, -4442.039}, {13, 115.2, 107997.909},
            {13, 151.8, 119.066}, {13, 285.3, 16859.071},
            {12, 53.3, -4.578}, {10, 126.6, 26895.292},
            {10, 205.7, -39.127}, {10, 85.9, 12297.536},
            {10, 146.1, 90073.778},
    };

    public static String isHolidaySolarName(String date) {
        return findName(SOLAR_HOLIDAYS, date.substring(4, 8));
    }

    public static String isHolidayLunarName(String date) {
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));

        KoreanCalendar calendar = KoreanCalendar.getInstance();
        calendar.setSolarDate(year, month, day);
        if (!calendar.isIntercalation()) {
            String name = findName(LUNAR_HOLIDAYS,
                    String.format(Locale.US, "%02d%02d", calendar.getLunarMonth(), calendar.getLunarDay()));
            if (!name.isEmpty())
                return name;
        }

        // The eve of the lunar new year is the last day of the 12th month, the 29th or the 30th.
        GregorianCalendar next = new GregorianCalendar(KOREA);
        next.clear();
        next.set(year, month - 1, day + 1);
        calendar.setSolarDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH));
        if (!calendar.isIntercalation() && calendar.getLunarMonth() == 1 && calendar.getLunarDay() == 1)
            return LUNAR_NEW_YEAR_EVE;

        return "";
    }

    public static boolean isHoliday(String date) {
        return !isHolidaySolarName(date).isEmpty() || !isHolidayLunarName(date).isEmpty();
    }

    /**
     * The solar term whose longitude the sun reaches during the day, on Korean time. The sun's
     * place is good to about a minute of time.
     */
    public String getSolarTerms(int year, int month, int day) {
        GregorianCalendar calendar = new GregorianCalendar(KOREA);
        calendar.clear();
        calendar.set(year, month - 1, day);
        int termAtStart = (int) (getSunLongitude(calendar.getTimeInMillis()) / 15);
        calendar.add(Calendar.DATE, 1);
        int termAtEnd = (int) (getSunLongitude(calendar.getTimeInMillis()) / 15);

        return (termAtStart != termAtEnd) ? SOLAR_TERMS[termAtEnd] : "";
    }

    /**
     * The sun's apparent ecliptic longitude in degrees, 0 to 360, at the given instant.
     */
    private static double getSunLongitude(long millis) {
        // Julian centuries from J2000.0.
        double c = (millis / 86400000.0 + 2440587.5 - 2451545.0) / 36525.0;
        double sum = 0;
        for (double[] term : SUN_TERMS) {
            sum += term[0] * Math.sin(Math.toRadians(term[1] + term[2] * c));
        }
        double longitude = 282.7771834 + 36000.76953744 * c + 0.000005729577951308232 * sum;
        double aberration = 0.0000974 * Math.cos(Math.toRadians(177.63 + 35999.01848 * c)) - 0.005575;
        double nutation = -0.004778 * Math.sin(Math.toRadians(124.90 - 1934.134 * c + 0.002063 * c * c))
                - 0.0003667 * Math.sin(Math.toRadians(201.11 + 72001.5377 * c + 0.00057 * c * c));
        longitude = (longitude + aberration + nutation) % 360;
        return (longitude < 0) ? longitude + 360 : longitude;
    }

    private static String findName(String[][] table, String monthDay) {
        for (String[] holiday : table) {
            if (holiday[0].equals(monthDay))
                return holiday[1];
        }
        return "";
    }
}
