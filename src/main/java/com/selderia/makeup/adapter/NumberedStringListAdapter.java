/*
 * Shows a list of strings, each prefixed by its number, in rows built from item_texttext. Inflated
 * rows are reused through a ViewHolder stored in the view tag, and getItem and getView both read
 * the text through getText.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selderia.makeup.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbered list of strings. The items list must not be null.
 */
public class NumberedStringListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty list is replaced by the constructor argument.
	 */
	private List<String> items = new ArrayList<String>();

	public NumberedStringListAdapter(List<String> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the same string that getView binds to the row.
		return getText(position);
	}

	public String getText(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent the row layout's root layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_texttext, null);
			holder.numText = (TextView) convertView.findViewById(R.id.text_num);
			holder.contentText = (TextView) convertView.findViewById(R.id.text_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An index outside 0..size-1 throws from List.get.
		String item = getText(position);
		// Numbering is 1-based: position 0 shows "1,".
		holder.numText.setText(position+1 + ",");
		holder.contentText.setText(item);
		return convertView;
	}

	static class ViewHolder {
		TextView numText, contentText;
	}
}
