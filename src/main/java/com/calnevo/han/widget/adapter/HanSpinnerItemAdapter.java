/*
 * Spinner adapter over either a List or a String array, recording which one it got in mbListMode
 * and reading each row straight from that source. Each row's TextView with id android.R.id.text1
 * is cached in the view tag and gets the item both as text and as content description.
 */
package com.calnevo.han.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/*
 * HanSpinner 아이템에서 사용되는 값설정을 위한 어댑터 클래스 
 */
public class HanSpinnerItemAdapter  extends ArrayAdapter<String>{

	private Context mContext;
	private int mId;
	private boolean mbListMode = false;
	private List<String> mList;
	private String[] mArray;

	public HanSpinnerItemAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		mbListMode = true;
		mContext = context;
		mId = textViewResourceId;
		mList = objects;
	}

	public HanSpinnerItemAdapter(Context context, int textViewResourceId,
			String[] objects) {
		super(context, textViewResourceId, objects);
		mbListMode = false;
		mContext = context;
		mId = textViewResourceId;
		mArray = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TextView tw;
		String strItem;

		// The constructor used decides the source; only one of mList and mArray is set.
		if( mbListMode )
			strItem = mList.get(position);
		else 
			strItem = mArray[position];

		// Only getView is overridden, so dropdown rows still come from ArrayAdapter's own
		// getDropDownView.
		if(convertView == null){

			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(mId, null);

			tw = (TextView)convertView.findViewById(android.R.id.text1);
			convertView.setTag(tw);
		}
		else
			tw = (TextView)convertView.getTag();

		tw.setText(strItem);
		tw.setContentDescription(strItem);

		return convertView;
	}
}
