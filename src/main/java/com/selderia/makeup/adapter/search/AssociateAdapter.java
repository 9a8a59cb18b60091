package com.selderia.makeup.adapter.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.search.AssociateSearch;

import java.util.List;

/**
 * Suggested keywords for the text being typed. The list is read live; the screen refills it and
 * calls notifyDataSetChanged.
 */
public class AssociateAdapter extends RecyclerView.Adapter<AssociateAdapter.AssociateViewHolder> {
	private List<AssociateSearch> associates;
	OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public AssociateAdapter(List<AssociateSearch> associates) {
		this.associates = associates;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public AssociateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_associate, parent, false);
		return new AssociateViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(AssociateViewHolder holder, int position) {
		holder.keywordText.setText(associates.get(position).keywords_ik);
	}

	@Override
	public int getItemCount() {
		return associates == null ? 0 : associates.size();
	}

	class AssociateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView keywordText;

		AssociateViewHolder(View itemView) {
			super(itemView);
			keywordText = (TextView) itemView.findViewById(R.id.search_associate_text);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(v, getLayoutPosition());
			}
		}
	}
}
