package com.calnevo.han.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter of HanListItem2 rows for HanTextListView. Each row shows "title data" (the data alone
 * when the title is empty) in the TextView android.R.id.text1 of the given layout, and carries the
 * same text as its content description, which HanTextListView requires before it announces a row.
 */
public class HanTextViewArrayAdpater extends ArrayAdapter<HanListItem2> {

    private Context mContext;
    private int mId;
    private List<HanListItem2> mItemList;

    public HanTextViewArrayAdpater(Context context, int textViewResourceId,
            List<HanListItem2> objects) {
        super(context, textViewResourceId, objects);

        mContext = context;
        mId = textViewResourceId;
        mItemList = objects;
    }

    @Override
    public HanListItem2 getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView tw;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mId, null);

            // The layout must contain a TextView with id android.R.id.text1.
            tw = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(tw);
        } else {
            tw = (TextView) convertView.getTag();
        }

        HanListItem2 item = mItemList.get(position);
        String text = item.getItemTitle().isEmpty() ? item.getItemData() : item.getItemTitle() + " " + item.getItemData();
        tw.setText(text);
        convertView.setContentDescription(text);

        return convertView;
    }
}
