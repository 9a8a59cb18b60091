/*
 * Opens the detail page for one recommended news item when its row is clicked. It checks that the
 * fragment's data holds an item at position with a non-empty Id, then records a statistic event
 * with the item's title. It then starts NativeActivity with a detail URL built from that Id and
 * the stored user ID.
 */
package com.selderia.makeup.fragment.V260Fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.util.HashMap;

class RecommendClickListener implements View.OnClickListener {

    final NewHotFragment.RecommendAdapter holder;
    /**
     * Fixed when the listener is created, so it refers to the row's index at bind time.
     */
    final int position;

    RecommendClickListener(NewHotFragment.RecommendAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If the list has since shrunk below position, or the item has no Id, the click does
        // nothing.
        if (holder.fragment.data!=null&&holder.fragment.data.data != null && holder.fragment.data.data.recommendNews != null && holder.fragment.data.data.recommendNews.size() > position && !TextUtils.isEmpty(holder.fragment.data.data.recommendNews.get(position).Id)) {
            HashMap<String,String> map = new HashMap<>();
            map.put("Title",holder.fragment. data.data.recommendNews.get(position).title);
            DataUtil.getInstance().doStatistic(holder.context,"Event_Interest_Recommend_ID",map);

            Intent i = new Intent(holder.context, NativeActivity.class);
            // The page address goes to NativeActivity under the nativeUrl extra, carrying the item
            // Id and the user ID from ShareSaveUtil as query parameters.
            i.putExtra("nativeUrl", "https://app.example/makeup/makeup/repository/toDetail?repositoryId=" + holder.fragment.data.data.recommendNews.get(position).Id + "&userId=" + ShareSaveUtil.doGetUserID(holder.context));
            holder.context.startActivity(i);
        }
    }

}
