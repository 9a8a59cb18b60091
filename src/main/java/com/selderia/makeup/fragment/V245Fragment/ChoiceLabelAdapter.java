/*
 * Shows a set of chosen tag entries in a RecyclerView, one row per entry, displaying only the
 * entry's name. Entries live in a LinkedHashSet copied from the caller, so rows follow insertion
 * order. addLabel appends a new entry unless one with the same name is already present, then
 * refreshes the list. Binding turns the set into a list to reach an entry by position, since a set
 * has no index.
 */
package com.selderia.makeup.fragment.V245Fragment;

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

public class ChoiceLabelAdapter extends RecyclerView.Adapter<ChoiceLabelAdapter.ChoiceLabelViewHolder> {
    private Context context;
    /**
     * The adapter's own set, whose insertion order gives each row its position.
     */
    private LinkedHashSet<tagEntry> choiceLabels = new LinkedHashSet<tagEntry>();

    private LinkedList<tagEntry> labelList;

    private View labelView;


    public ChoiceLabelAdapter(Context context, LinkedHashSet<tagEntry> choiceLabels) {
        this.context = context;
        this.choiceLabels.clear();
        // Later additions to or removals from the caller's set do not show here; getChoiceLabels
        // returns this copy instead.
        this.choiceLabels.addAll(choiceLabels);
        Log.e("ChoiceLabelsNewAdapter ", "ChoiceLabelsNewAdapter mChoiceLabelList: " + this.choiceLabels.size());

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ChoiceLabelViewHolder holder, int position) {
        bindLabelHolder(holder, position);
    }

    @Override
    public ChoiceLabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLabelHolder(parent, viewType);
    }

    public void reset() {
    }

    public class ChoiceLabelViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;

        public ChoiceLabelViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_item_consult_choice_label);
            nameText = (TextView) view.findViewById(R.id.tv_item_consult_choice_label);
        }
    }

    public void bindLabelHolder(ChoiceLabelViewHolder holder, int position) {
        // Keeps each bound holder out of the RecyclerView's recycled pool.
        holder.setIsRecyclable(false);

        if (choiceLabels != null) {
            if (choiceLabels.size() > position) {
                // Copies the whole set on every bind, so binding one row costs time proportional
                // to the set size.
                labelList = new LinkedList<>(choiceLabels);
                holder.nameText.setText(labelList.get(position).name);
        }
        }

    }

    public ChoiceLabelViewHolder createLabelHolder(ViewGroup parent, int viewType) {
        labelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult_choice_label_new, parent,
                false);
        ChoiceLabelViewHolder viewholder = new ChoiceLabelViewHolder(labelView);
        return viewholder;
    }

    @Override
    public int getItemCount() {
        if (choiceLabels != null && choiceLabels.size() > 0) {
            return choiceLabels.size();
        } else {
            return 0;
        }
    }

    /**
     * Duplicates are judged by name, not by tagEntry equality: adding an entry named "lip" when
     * one named "lip" exists leaves the size unchanged. Null entries in the set are skipped in the
     * comparison, and an empty set takes the entry without any check.
     */
    public void addLabel(tagEntry objects) {
        ArrayList<tagEntry> tagEntries = new ArrayList<>(choiceLabels);
        if (tagEntries != null && tagEntries.size() > 0) {
            boolean isexist = false;
            for (int i = 0; i < tagEntries.size(); i++) {
                if (tagEntries.get(i) != null && tagEntries.get(i).name.equals(objects.name)) {
                    isexist = true;
                    Log.e("tagdebug ", "objects name : " + tagEntries.get(i).name);
                    Log.e("tagdebug ", "mChoiceLabelLists name : " + objects.name);
                }
            }
            if (!isexist) {
                    choiceLabels.add(objects);
            }
        } else {
            choiceLabels.add(objects);
            Log.e("tagdebug ", "objects mChoiceLabelList: " + choiceLabels.size());
        }
        Log.e("tagdebug ", "mChoiceLabelList: " + choiceLabels.size());
        // Redraws every row, even when nothing was added.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own set, so callers that change it alter what is shown; rows redraw
     * only on the next notify.
     */
    public LinkedHashSet<tagEntry> getChoiceLabels() {
        return this.choiceLabels;
    }

}
