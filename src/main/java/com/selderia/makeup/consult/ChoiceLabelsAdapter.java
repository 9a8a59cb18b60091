/*
 * Shows the user's chosen tags as a RecyclerView list, one row per tag with its name and a delete
 * icon. The tags live in an insertion-ordered set. addLabel appends a tag unless one with the same
 * name is already there. RemoveLabelClickListener removes a tag by position, using the labelList
 * snapshot that bindItem rebuilds from the set. Both paths call notifyDataSetChanged so the rows
 * are bound again.
 */
package com.selderia.makeup.consult;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.tagEntry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * 选择标签
 */
public class ChoiceLabelsAdapter extends RecyclerView.Adapter<ChoiceLabelsAdapter.LabelViewHolder> {

    Context context;
    LinkedList<tagEntry> labelList;
    /**
     * The only source for the item count and row order, and RemoveLabelClickListener edits it
     * directly.
     */
    LinkedHashSet<tagEntry> labelSet = new LinkedHashSet<>();
    private View itemView;

    public ChoiceLabelsAdapter(Context context, LinkedHashSet<tagEntry> labels) {
        this.context = context;
        labelSet.clear();
        // The caller's set is copied, so later changes to that set do not reach the adapter.
        labelSet.addAll(labels);
        Log.e("ChoiceLabelsAdapter ", "ChoiceLabelsAdapter mChoiceLabelList: " + labelSet.size());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ChoiceLabelsAdapter.LabelViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ChoiceLabelsAdapter.LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItem(LabelViewHolder holder, final int position) {
        // Holders are marked as not recyclable, so RecyclerView does not put bound rows back into
        // its pool for reuse.
        holder.setIsRecyclable(false);
        if ((labelSet != null && labelSet.size() > position)) {
            // Rebuilt from the set on each bind, so a position follows the set's current order.
            // The delete listener reads this list back with the same position.
            labelList = new LinkedList<>(labelSet);
            holder.labelText.setText(labelList.get(position).name);
            holder.deleteIcon.setOnClickListener(new RemoveLabelClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return labelSet != null && labelSet.size() > 0 ? labelSet.size() : 0;
    }

    /**
     * Tags are matched by name, not by equals. If a tag named A is already chosen, another entry
     * named A is dropped, and a new name is appended at the end.
     */
    public void addLabel(tagEntry entry) {
        ArrayList<tagEntry> objects = new ArrayList<>(labelSet);
        if (objects != null && objects.size() > 0) {
            boolean isHave = false;
            for (int i = 0; i < objects.size(); i++) {
                if ((objects.get(i) != null) && objects.get(i).name.equals(entry.name)) {
                    isHave = true;
                    Log.e("devuser ", "objects name : " + objects.get(i).name);
                    Log.e("devuser ", "mChoiceLabelLists name : " + entry.name);
                }
            }
            if (!isHave) {
                labelSet.add(entry);
            }
        } else {
            labelSet.add(entry);
            Log.e("devuser ", "objects mChoiceLabelList: " + labelSet.size());
        }
        Log.e("devuser ", "mChoiceLabelList: " + labelSet.size());
        notifyDataSetChanged();
    }

    public void onDataChanged() {
    }

    public LabelViewHolder createItemHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult_choice_label, parent, false);
        return new LabelViewHolder(itemView);
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteIcon;
        TextView labelText;

        public LabelViewHolder(View itemView) {
            super(itemView);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_item_consult_choice_label);
            labelText = (TextView) itemView.findViewById(R.id.tv_item_consult_choice_label);
        }
    }

    /**
     * Returns the live set, so a caller that changes it changes what the adapter shows.
     */
    public LinkedHashSet<tagEntry> getLabels(){
        return labelSet;
    }


}
