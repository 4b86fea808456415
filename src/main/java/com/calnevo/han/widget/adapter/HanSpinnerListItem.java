package com.calnevo.han.widget.adapter;

import android.content.Context;

import com.calnevo.han.util.HanBrailleTranslator;
import com.calnevo.han.util.HimsBrailleShape;

/**
 * One row of HanSpinnerListView: a label, the values of its combo box and the selected value. The
 * key is the row's shortcut letter, empty for none.
 */
public class HanSpinnerListItem {

	private String mKey;
	private String mLabel;
	private String[] mValues;
	private int mSelectedIndex;

	public HanSpinnerListItem(String key, String label, String[] values, int selectedIndex) {
		mKey = key;
		mLabel = label;
		mValues = values;
		mSelectedIndex = selectedIndex;
	}

	public String getKey() {
		return mKey;
	}

	public String getLable() {
		return mLabel;
	}

	public String[] getValues() {
		return mValues;
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		mSelectedIndex = selectedIndex;
	}

	/**
	 * The key for display and speech, in parentheses: "(d)".
	 */
	public String getOutputDataKey() {
		return "(" + mKey + ")";
	}

	/**
	 * The key in computer braille between the hot key start and end symbols.
	 */
	public String getOutputDataKey(Context context) {
		return HimsBrailleShape.getHotKeyStartSymbol(context)
				+ new HanBrailleTranslator(context).strToComputerBrl(mKey)
				+ HimsBrailleShape.getHotKeyEndSymbol(context);
	}
}
