/*
 * Handles the dislike button on a question's answer. A user who is not signed in goes to
 * LoginActivity. A signed-in user can rate only when own is 2, the entry has no saved appraisal
 * and allowLike is still true. A valid dislike turns the icon red, shows the stored dislike count
 * plus one, submits status 2 and clears allowLike. The like button checks the same flag, so only
 * one rating per screen goes through.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

class DislikeAnswerClickListener implements View.OnClickListener {

    final QuestionDetailsResponseHandler owner;

    DislikeAnswerClickListener(QuestionDetailsResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!ShareSaveUtil.doGetBoolean(owner.activity.context, "LoginStatus", false)) {
            Intent intent = new Intent(owner.activity.context, LoginActivity.class);
            intent.putExtra("isNeedReturn", true);
            owner.activity.context.startActivity(intent);
        } else {
            // A value of own other than 2 or 0 gets no response at all.
            if (owner.activity.detailEntry.own == 2) {
                if (owner.activity.detailEntry.sameConsultAppraise == null) {
                    if (owner.activity.allowLike) {
                        owner.activity.notLikeRedIcon.setImageResource(R.mipmap.image_mime_not_lile_red);
                        // A null count is treated as 0, so the label reads 1. A stored count of 4
                        // reads 5.
                        Integer temp = owner.activity.detailEntry.sameConsultNotLikeNum != null ? owner.activity
                                .detailEntry.sameConsultNotLikeNum : 0;
                        owner.activity.notLikeNumber.setText((temp + 1) + "");
                        owner.activity.submitAnswerStatus(owner.activity.detailEntry.Id, "2");
                        owner.activity.allowLike = false;
                    } else {
                        PrintUtil.toast(owner.activity.context, "问题已被评价，不可以重复评价！");
                    }
                } else {
                    PrintUtil.toast(owner.activity.context, "问题已被评价，不可以重复评价！");
                }
            } else if (owner.activity.detailEntry.own == 0) {
                //选择是否满意
                PrintUtil.toast(owner.activity.context, "付费查看答案后，才能选择是否满意！");
            }
        }
    }

}
