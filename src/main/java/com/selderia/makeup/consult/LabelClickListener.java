/*
 * Starts label selection from the hot-question pager. It first saves an empty LinkedHashSet under
 * "label", clearing any earlier selection, then opens LabelActivity and records the tag statistic.
 * All three steps use ownerContext rather than context. TagClickListener reads the empty set as
 * "no tags chosen yet".
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.beans.tagEntry;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.LinkedHashSet;

// 标签点击监听类
class LabelClickListener implements View.OnClickListener {
    final HotQuestionPager pager;

    LabelClickListener(HotQuestionPager pager) { this.pager = pager;}

    @Override
    public void onClick(View v) {
        //清空之前缓存的选中数据
        SharePrefUtil.saveObj(pager.ownerContext, "label", new LinkedHashSet<tagEntry>());
        //标签
        pager.ownerContext.startActivity(new Intent(pager.ownerContext, LabelActivity.class));
        DataUtil.getInstance().doStatistic(pager.ownerContext, "Event_Consultation_Tag_ID", null);
    }
}
