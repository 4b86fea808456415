/*
 * Turns a stream of Braille key codes into converted romaji output, with one matchingKey call per
 * key. A prefix code selects a secondary table, held in mCurrentTable, and returns an empty
 * string. The next key is looked up in that table, or in the default table when nothing is
 * selected, and the match is passed through Romkan.convert. After a match or a miss the selection
 * is cleared, except for the number table, which persists; initSelectedTable drops any pending
 * prefix.
 */
package com.calnevo.han.key.japankeytable;

import android.content.Context;
import android.text.TextUtils;

import com.calnevo.han.output.HanBeep;
import com.selvashealthcare.japaneseinputmodule.engine.Romkan;

import java.util.HashMap;

public class JpnBrailleTable {
    private HashMap<Integer, JpnBrailleInterface> jpnTableMap = null;

    private JpnBrailleInterface mCurrentTable;

    private Context mContext = null;

    private boolean mbNoBeepMode = false;

    private Romkan mRomkan = null;

    public JpnBrailleTable(Context context) {
        init(context);
    }

    public JpnBrailleTable(Context context, boolean noBeepMode) {
        mbNoBeepMode = noBeepMode;
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        jpnTableMap = new HashMap<Integer, JpnBrailleInterface>();

        jpnTableMap.put(-1, new JpnBrailleDefaultTable());
        jpnTableMap.put(0x4000, new JpnBrailleAccentTable());
        jpnTableMap.put(0x10000, new JpnBrailleCommaTable());
        jpnTableMap.put(0x10400, new JpnBrailleDashTable());
        jpnTableMap.put(0x18800, new JpnBrailleDigit4Table());
        jpnTableMap.put(0x10800, new JpnBrailleDigit5Table());
        jpnTableMap.put(0x18C00, new JpnBrailleDigit7Table());
        jpnTableMap.put(0x1C400, new JpnBrailleNumberTable());
        jpnTableMap.put(0x14000, new JpnBraillePeriodTable());
        jpnTableMap.put(0x8000, new JpnBrailleQuotTable());
        jpnTableMap.put(0x18000, new JpnBrailleSemicolonTable());
        jpnTableMap.put(0xC000, new JpnBrailleTildeTable());
        jpnTableMap.put(0x1C000, new JpnBrailleUnderlineTable());

        mRomkan = new Romkan();
    }

    /**
     * Example: 0x4000 selects the accent table and returns ""; 0x11000 then returns the converted
     * "kya" and clears the selection. If the second key is neither in the selected table nor a
     * prefix, getKey runs with firstKey true on that table, which leads to a beep and an empty
     * result.
     */
    public String matchingKey(int keyCode) {
        // Number mode stays active until the dash key or an unmapped key ends it
        if (mCurrentTable instanceof JpnBrailleNumberTable) {
            if (keyCode == 0x10400) {
                mCurrentTable = null;
                return "";
            } else if (TextUtils.isEmpty(getKey(keyCode, false))) {
                mCurrentTable = null;
            }
        }

        if (mCurrentTable != null) {
            String temp = getKey(keyCode, false);
            if(!TextUtils.isEmpty(temp)) {
                return temp;
            }

        }

        if (jpnTableMap.get(keyCode) != null) {
            mCurrentTable = jpnTableMap.get(keyCode);
            return "";
        } else {
            if (mCurrentTable == null)
                mCurrentTable = jpnTableMap.get(-1);

            return getKey(keyCode, true);
        }
    }

    public void initSelectedTable() {
        mCurrentTable = null;
    }

    /**
     * With firstKey true a miss is final: it calls HanBeep.playBeep unless beeps are off or the
     * code is 0x2000, clears the selection and returns "". With false it returns null so
     * matchingKey can try prefixes next.
     */
    private String getKey(int keycode, boolean firstKey) {
        String key = mCurrentTable.matching(keycode);

        if (key == null) {
            if (firstKey) {
                if (!mbNoBeepMode && keycode != 0x2000) {
                    HanBeep.playBeep(mContext, 1);
                }
                mCurrentTable = null;
                return "";
            } else {
                return null;
            }
        }
        key = mRomkan.convert(key);
        if (!(mCurrentTable instanceof JpnBrailleNumberTable))
            mCurrentTable = null;

        return key;
    }

}
