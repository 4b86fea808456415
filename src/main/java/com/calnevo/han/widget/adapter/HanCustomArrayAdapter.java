/*
 * Shows a list of HanListItem texts, one per row, inflating the layout passed as resource and
 * writing each item's text into the TextView whose id is passed separately as resourceID. That
 * TextView is cached as the row's tag, so recycled rows skip the lookup. Each row also gets an
 * accessibility description made of its text and its 1-based position out of the total count.
 */
package com.calnevo.han.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class HanCustomArrayAdapter extends ArrayAdapter<HanListItem>{

    private Context mContext;
    private int mId;
    private List<HanListItem> mItemList;
    private int miResourceID;

	public HanCustomArrayAdapter(Context context, int resource,
			List<HanListItem> objects,int resourceID) {
		super(context, resource, objects);

		mContext = context;
		mId = resource;
		mItemList = objects;
		miResourceID = resourceID;

	}

	@Override
	public HanListItem getItem(int position) {
		return mItemList.get(position);

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TextView tw;

        if(convertView == null) {

            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(mId, null);

            tw = (TextView)convertView.findViewById(miResourceID);

            // The tag holds the TextView; the else branch below relies on every reused row having
            // been tagged here.
            convertView.setTag(tw);
        }
        else {
            tw = (TextView)convertView.getTag();
        }

        HanListItem hi = mItemList.get(position);
        String strSpace = hi.getItemText();
        tw.setText(strSpace);

         // The position is shown 1-based, e.g. item "Apple" at position 2 in a list of 5 reads
         // "Apple 3/5".
         String strDescription =hi.getItemText() + " " + Integer.toString(position+1)+ "/" + Integer.toString(getCount());
         convertView.setContentDescription(strDescription);

		return convertView;

	}
}
