package com.selderia.makeup.adapter.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.HotWord;

import java.util.List;

/**
 * The hot search words shown before anything is typed. The list is read live.
 */
public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.HotWordViewHolder> {
	private List<HotWord> hotWords;
	OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public HotWordAdapter(List<HotWord> hotWords) {
		this.hotWords = hotWords;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public HotWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hot_word, parent, false);
		return new HotWordViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(HotWordViewHolder holder, int position) {
		holder.wordText.setText(hotWords.get(position).word);
	}

	@Override
	public int getItemCount() {
		return hotWords == null ? 0 : hotWords.size();
	}

	class HotWordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView wordText;

		HotWordViewHolder(View itemView) {
			super(itemView);
			wordText = (TextView) itemView.findViewById(R.id.search_hot_word);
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
