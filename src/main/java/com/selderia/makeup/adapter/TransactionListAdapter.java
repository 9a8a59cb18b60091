/*
 * Binds transaction entries to list rows showing a title, an amount and a time, recycling rows
 * through a holder kept in the view's tag. setEntries replaces the list, null included, which then
 * shows zero rows. updateEntries replaces it only when the new list is not null. Both redraw only
 * when they replace the list.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.TransactionListEntry;

import java.util.ArrayList;
import java.util.List;

public class TransactionListAdapter extends BaseAdapter {

  /**
   * 5 × 60 × 1000 = 300,000 milliseconds.
   */
  static final long FIVE_MINUTES_MS = 5 * 60 * 1000;
  private List<TransactionListEntry> entries;
  private Context context;

  @Override
  public Object getItem(int position) {
    return getEntry(position);
  }

  public TransactionListAdapter(Context ctx, List<TransactionListEntry> es) {
    this.context = ctx;
    this.entries = es;
  }

  public void setEntries(List<TransactionListEntry> es) {
    this.entries = es;
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so no rows are requested.
    return entries == null ? 0 : entries.size();
  }

  public TransactionListEntry getEntry(int position) {
    return entries.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // Only one row layout exists, so every position reports view type 0.
    return 1;
  }

  @Override
  public int getItemViewType(int position) {
    TransactionListEntry entry = entries.get(position);
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View itemView;
    TransactionViewHolder holder;
    TransactionListEntry entry = entries.get(position);

    // 完整布局（标题、金额、时间）
    if (null == convertView) {
      // Inflating against the parent without attaching lets the layout's root parameters apply
      // while the ListView adds the row itself.
      itemView = LayoutInflater.from(context).inflate(R.layout.item_purse_history, parent, false);
      holder = new TransactionViewHolder();
      holder.titleView = (TextView)

          itemView.findViewById(R.id.purse_title);
      holder.priceView = (TextView) itemView.findViewById(R.id.purse_price);
      holder.timeView = (TextView) itemView.findViewById(R.id.purse_time);
      itemView.setTag(holder);
    } else {
      itemView = convertView;
      holder = (TransactionViewHolder) itemView.getTag();
    }

    holder.titleView.setText(entry.typeStr);
    // The amount is the float's string form followed by "元"; for example 12.5 shows as "12.5元".
    holder.priceView.setText(entry.moneyFloat + "元");
    holder.timeView.setText(entry.createTimeStr);

    return itemView;
  }

  static class TransactionViewHolder {
    TextView titleView, priceView, timeView;
  }

  public void updateEntries(List<TransactionListEntry> entries) {
    // A null argument leaves the current list as it is and causes no redraw.
    if (null != entries) {
      this.entries = entries;
      this.notifyDataSetChanged();
    } else {
      entries = new ArrayList<TransactionListEntry>();
    }

  }
}
