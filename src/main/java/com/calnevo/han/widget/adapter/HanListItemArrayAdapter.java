/*
 * Shows HanListItem texts in rows with 19sp text and 5dp top and bottom padding, caching each
 * row's TextView in the view tag. It swaps the stock simple_list_item_1 layout for the app's own
 * simple_list_item, and any layout used must contain a TextView with id android.R.id.text1.
 * Through FirstChar it returns an item's full text in lower case for a given position.
 */
package com.calnevo.han.widget.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnevo.han.R;

import java.util.List;

public class HanListItemArrayAdapter extends ArrayAdapter<HanListItem> implements FirstChar{

    private Context mContext;
    private int mId;
    private List<HanListItem> mItemList;

    public HanListItemArrayAdapter(Context context, int textViewResourceId,
            List<HanListItem> objects) {
        // The superclass gets the original id; only mId holds the replacement, and getView
        // inflates from mId.
        super(context, textViewResourceId, objects);
        
        if( textViewResourceId == android.R.layout.simple_list_item_1 )
            textViewResourceId = R.layout.simple_list_item;
        
        mContext = context;
        mId = textViewResourceId;
        mItemList = objects;
    }

    @Override
    public HanListItem getItem(int position) {
        return mItemList.get(position);
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final TextView tw;

        if(convertView == null){

            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mId, null);

            tw = (TextView)convertView.findViewById(android.R.id.text1);
            convertView.setTag(tw);
            // Size and padding are applied only when the row is created; recycled rows keep them.
            tw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

            // Converts 5dp to pixels and rounds, e.g. density 2.0 gives 10px and density 1.5 gives
            // 7.5, rounded to 8px.
            int topPadding = Math.round(5 * mContext.getResources().getDisplayMetrics().density);
            tw.setPadding(0, topPadding, 0, topPadding);
        }
        else
            tw = (TextView)convertView.getTag();

        HanListItem hi = mItemList.get(position);
        String strSpace = hi.getItemText();
        tw.setText(strSpace);

        // e.g. "Apple" at position 0 of 4 items reads "Apple 1/4".
        String strDescription =hi.getItemText() + " " + Integer.toString(position+1)+ "/" + Integer.toString(getCount());
        convertView.setContentDescription(strDescription);

        return convertView;
	}

    @Override
    public String getFirstChar(int iCurentPosition) {
        // Returns the whole text lowercased with the default locale, not only its first character.
        return getItem(iCurentPosition).getItemText().toLowerCase();
    }
}
