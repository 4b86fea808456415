/*
 * RecyclerView adapter that shows candidate strings, one per inflated japan_candidate_item row,
 * with a single view type. setItem copies the given strings into the adapter's own list, so later
 * changes to the caller's list do not show up. setItem does not notify the RecyclerView, so
 * callers must do that after replacing the items.
 */
package com.calnevo.han.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevo.han.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 새로운 일본어 후보 텍스트 뷰를 위한 Adapter 
 */
public class HanJapanNewCandidateAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public class CandidateViewHolder extends RecyclerView.ViewHolder {
		private TextView text;


		public CandidateViewHolder(View itemView) {
			super(itemView);
			text = (TextView) itemView.findViewById(R.id.candidate);

		}

		public TextView getText() {
			return text;
		}
	}

	private ArrayList<String> items = new ArrayList<>();

	public HanJapanNewCandidateAdapter(List<String> items) {
		setItem(items);
	}

	/**
	 * Clears then copies element by element, replacing the whole previous content.
	 */
	public void setItem(List<String> items) {
		this.items.clear();
		for ( int i=0; i<items.size(); i++ ) {
			this.items.add(items.get(i));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.japan_candidate_item, parent, false);
		return new CandidateViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((CandidateViewHolder) holder).getText().setText(items.get(position));
		// A new wrap-content TableRow.LayoutParams with weight 1 is set on each bind, replacing
		// what the layout file gave the text view.
		TableRow.LayoutParams paramsExample = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		((CandidateViewHolder) holder).getText().setLayoutParams(paramsExample);
	}

	public String getItem(int position) {
		return items.get(position);
	}
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The same view type 1 is returned for every position.
		return 1;
	}

}
