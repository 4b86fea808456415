/*
 * Maps braille key codes to localized control-character messages; the map is static and filled by
 * each constructor call, and unknown codes give an empty string.
 */
package com.calnevo.han.util;

import android.content.Context;
import android.util.SparseArray;

import com.calnevo.han.R;

public class HanCommandTable {
    private static final SparseArray<String> mCommandMap = new SparseArray<>();

    public HanCommandTable(Context context) {
        mCommandMap.append(0x15, context.getString(R.string.COMMON_MSG_CONTROL_CHAR9));
        mCommandMap.append(0x18, context.getString(R.string.COMMON_MSG_CONTROL_CHAR32));
    }

    public String getValue(int brailleKeycode) {
        return mCommandMap.get(brailleKeycode, "");
    }
}
