/*
 * Opens a news item from a MakeupIndexAdapter row in NativeActivity and records a statistic event
 * for the tap. Nothing happens when the news id is null or empty.
 */
package com.selderia.makeup.adapter.lesson;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.beans.MakeupIndexEntry;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.ShareSaveUtil;

import java.util.HashMap;
import java.util.Map;

class NewsClickListener implements View.OnClickListener {
    final MakeupIndexAdapter adapter;
    final MakeupIndexEntry entry;

    NewsClickListener(MakeupIndexAdapter adapter, MakeupIndexEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(entry.news.Id)) {
            // The page address is built from the news id and the current user ID, read from saved
            // data at click time rather than cached, and is passed as the "nativeUrl" extra.
            Intent intent = new Intent(adapter.context, NativeActivity.class);
            intent.putExtra("nativeUrl", "https://app.example/makeup/makeup/repository/toDetail?repositoryId=" + entry.news.Id + "&userId=" + ShareSaveUtil.doGetUserID(adapter.context));
            adapter.context.startActivity(intent);
            Map<String, String> map = new HashMap<String, String>();
            map.put("makeupTitle", entry.news.title);
            // The "Event_Home_Information_ID" event carries the news title under the "makeupTitle"
            // key.
            DataUtil.getInstance().doStatistic(adapter.context, "Event_Home_Information_ID", map);
        }
    }
}
