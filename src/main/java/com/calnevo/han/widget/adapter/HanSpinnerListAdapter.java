/*
 * Lists setting rows, each a label and a HanSpinner built from one HanSpinnerListItem, with a
 * holder in the row tag keeping both views. Each bind makes a new HanSpinnerItemAdapter from the
 * item's values and selects its stored index, so recycled rows always show the current item's
 * choices.
 */
package com.calnevo.han.widget.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevo.han.R;
import com.calnevo.han.widget.HanSpinner;

import java.util.ArrayList;

public class HanSpinnerListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<HanSpinnerListItem> mListData;

	public HanSpinnerListAdapter(Context mContext, ArrayList<HanSpinnerListItem> listData) {
		super();
		this.mContext = mContext;
		this.mListData = listData;
	}

	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int position) {
		// Position -1 maps to the first item; any other out-of-range position throws from get.
		if( position == -1 )
			position = 0;

		return mListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HanSpinnerListItem info = mListData.get(position);

		ViewHolder viewHolder = null;

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.layout_spinner_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.mLabel = (TextView) convertView.findViewById(R.id.tv_setting_label);

			viewHolder.mSpinner = (HanSpinner) convertView.findViewById(R.id.hs_setting_value);

			convertView.setTag(viewHolder);
			// Label size is set only when the row is created; recycled rows keep it.
			viewHolder.mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An empty key gives "Label:"; otherwise the output key sits between, e.g. label "Speed"
		// with output key "2" gives "Speed 2:".
		if (info.getKey().isEmpty()) {
			viewHolder.mLabel.setText(info.getLable() + ":");
		} else {
			viewHolder.mLabel.setText(info.getLable() + " " + info.getOutputDataKey() + ":");
		}

		// A fresh adapter per bind, so a recycled row never keeps the previous item's values.
		HanSpinnerItemAdapter spinnerAdapter = new HanSpinnerItemAdapter(mContext, android.R.layout.simple_spinner_item, info.getValues());
		viewHolder.mSpinner.setAdapter(spinnerAdapter);
		viewHolder.mSpinner.setSelection(info.getSelectedIndex());
		viewHolder.mSpinner.setFocusable(false);

		return convertView;
	}

	private class ViewHolder {

		private TextView mLabel;

		private HanSpinner mSpinner;
	}
}
