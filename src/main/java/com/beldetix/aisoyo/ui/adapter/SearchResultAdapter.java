/*
 * Feeds a list of search results where each row shows a record's name, with the first occurrence
 * of the search keyword coloured red, and its type name below. Rows are recycled through
 * convertView. The keyword is fixed at construction, while the result list can be swapped with
 * setData.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.model.CompositeRecord;

import java.util.ArrayList;

/**
 * 搜索结果的行：名称（关键字标红）与类别名
 */
public final class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CompositeRecord> results;
	private String keyword;

	public SearchResultAdapter(Context context, ArrayList<CompositeRecord> results, String keyword) {
		this.context = context;
		this.results = results;
		this.keyword = keyword;
	}

	/**
	 * Only swaps the reference and does not tell the list, so the caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setData(ArrayList<CompositeRecord> results) {
		this.results = results;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
		}
		CompositeRecord record = results.get(position);
		SpannableString text = new SpannableString(record.getName());
		// Only the first match is coloured: for name "abcab" and keyword "ab", start is 0 and the
		// span covers characters 0 to 2. The keyword must not be null, since indexOf is called
		// with it.
		int start = record.getName().indexOf(keyword);
		if (start >= 0) {
			text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), start,
					start + keyword.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		((TextView) convertView.findViewById(R.id.search_item_tv1)).setText(text);
		((TextView) convertView.findViewById(R.id.search_item_tv2)).setText(record.getTypeName());
		return convertView;
	}
}
