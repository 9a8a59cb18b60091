/*
 * Adds the tag this listener was built for to the user's selection in LabelActivity, up to three
 * tags. The selection is stored in the "label" preference and mirrored in activity.selectedTags,
 * labelAdapter and the check/uncheck backgrounds of activity.tagViews, with spareViews collecting
 * the views to highlight. Each click reloads the saved set and adds the tag only if no saved tag
 * has the same name. It then saves the set back and repaints every tag view. The current tagViews
 * list is also saved under "labelView".
 */
package com.selderia.makeup.consult;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.tagEntry;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;

// 选择标签点击监听
class TagClickListener implements View.OnClickListener {
    final LabelActivity activity;
    final tagEntry tag;

    TagClickListener(LabelActivity activity, tagEntry tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override

    public void onClick(View v) {
        HashMap<String,String> map = new HashMap<>();
        map.put("tag","");
        // The statistic is recorded on every click, including clicks rejected by the three-tag
        // limit.
        DataUtil.getInstance().doStatistic(activity.context,"Event_Consultation_Choose_Tag_ID",map);
        /*选择完标签后，更新当前已选择的标签列表，一定是3个以内的标签，超出3个后不让选择*/
        LinkedHashSet<tagEntry> label = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(activity.context, "label");
        // A missing saved set goes to the toast branch just like a full one, so
        // LabelClickListener's empty set must be saved first. Example: with two saved tags a click
        // is accepted and can make three; with three saved, every click shows the toast.
        if (label != null && label.size() < 3){
            activity.noLabelText.setVisibility(View.GONE);
            if (label.size() > 0){//如果之前选过标签
                // selectedTags and spareViews are rebuilt from the saved set on each click, so
                // leftovers from earlier clicks do not carry over.
                activity.selectedTags.clear();
                activity.spareViews.clear();
                LinkedHashSet<tagEntry> tags = (LinkedHashSet<tagEntry>) SharePrefUtil.getObj(activity.context, "label");
                Log.e("jyshuai_friet","label.size" + tags.size());
                activity.selectedTags.addAll(tags);
                LinkedList<tagEntry> tagEntries = new LinkedList<>(tags);
                // isLoading serves here as an "already selected" flag. It is cleared, then set at
                // the first saved tag whose name equals this tag's name, which also stops the
                // loop.
                activity.isLoading = false;
                if (tagEntries != null){
                    for (int i = 0;i < tagEntries.size();i++){
                        if (tagEntries != null && tagEntries.get(i).name.equals(tag.name)){
                            activity.isLoading = true;
                        }
                        if (activity.isLoading){
                            break;
                        }
                    }
                }
                /*标签未选过时加入已选列表*/
                if (!activity.isLoading){
                    // Example: with {A, B} saved, clicking C adds C to selectedTags and the
                    // adapter and saves {A, B, C}. Clicking A again adds nothing and only
                    // repaints.
                    activity.selectedTags.add(tag);
                    activity.labelAdapter.addLabel(tag);
                    SharePrefUtil.saveObj(activity.context, "label", activity.selectedTags);
                }
                if (activity.tagViews != null && activity.tagViews.size() > 0){
                    // Inside these loops, tag is the TextView and hides the tagEntry field. A view
                    // is highlighted when its text equals any selected name.
                    for (TextView tag : activity.tagViews){
                        for (tagEntry entry : activity.selectedTags){
                            if (tag.getText().equals(entry.name)){
                                activity.spareViews.add(tag);
                            }
                        }
                    }
                    //先缓存一份当前的标签列表
                    SharePrefUtil.saveObj(activity.context,"labelView",activity.tagViews);
                    for (int i = 0;i < activity.tagViews.size();i++){
                        // Every view is reset to unchecked before the selected ones are checked,
                        // so no view keeps a stale highlight.
                        activity.tagViews.get(i).setBackgroundResource(R.drawable.icon_label_bc_notcheck);
                    }
                    if (activity.spareViews != null && activity.spareViews.size() > 0){
                        for (int i = 0;i < activity.spareViews.size();i++){
                            activity.spareViews.get(i).setBackgroundResource(R.drawable.icon_label_bc_check);
                        }
                    }
                }

            }else {//如果之前没选过标签
                // First pick: the selection becomes just this tag, and it is saved right away.
                activity.selectedTags.clear();
                activity.selectedTags.add(tag);
                activity.labelAdapter.addLabel(tag);
                SharePrefUtil.saveObj(activity.context,"label",activity.selectedTags);
                // spareViews is cleared before refilling, so only views matching the new selection
                // are highlighted.
                activity.spareViews.clear();
                if (activity.tagViews != null && activity.tagViews.size() > 0){
                    for (TextView tag : activity.tagViews){
                        for (tagEntry entry : activity.selectedTags){
                            if (tag.getText().equals(entry.name)){
                                activity.spareViews.add(tag);
                            }
                        }
                    }
                    for (int i = 0;i < activity.tagViews.size();i++){
                        activity.tagViews.get(i).setBackgroundResource(R.drawable.icon_label_bc_notcheck);
                    }
                    //先缓存一份当前的标签列表
                    SharePrefUtil.saveObj(activity.context,"labelView",activity.tagViews);
                    if (activity.spareViews != null && activity.spareViews.size() > 0){
                        for (int i = 0;i < activity.spareViews.size();i++){
                            activity.spareViews.get(i).setBackgroundResource(R.drawable.icon_label_bc_check);
                        }
                    }
                }
            }
        }else{
            PrintUtil.toast(activity.context, "最多只能选择3个标签");
        }

    }
}
