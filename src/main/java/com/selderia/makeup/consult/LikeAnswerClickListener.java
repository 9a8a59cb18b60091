/*
 * Handles the like button on a question's answer, following the same rules as the dislike button.
 * A user who is not signed in goes to LoginActivity with isNeedReturn set. A signed-in user can
 * rate only when own is 2, the entry has no appraisal and allowLike is true. A valid like switches
 * to the white like icon, shows the stored like count plus one, submits status 1 and clears the
 * shared allowLike flag, which blocks a second like or dislike.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;

class LikeAnswerClickListener implements View.OnClickListener {

    final QuestionDetailsResponseHandler owner;

    LikeAnswerClickListener(QuestionDetailsResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!ShareSaveUtil.doGetBoolean(owner.activity.context, "LoginStatus", false)) {
            Intent intent = new Intent(owner.activity.context, LoginActivity.class);
            intent.putExtra("isNeedReturn", true);
            owner.activity.context.startActivity(intent);
        } else {
            if (owner.activity.detailEntry.own == 2) {
                if (owner.activity.detailEntry.sameConsultAppraise == null) {
                    if (owner.activity.allowLike) {
                        owner.activity.goodIcon.setImageResource(R.mipmap.image_mime_lile_write);
                        // For example, a null count shows 1 and a stored 7 shows 8. The label
                        // changes only on screen and is not read back from the reply here.
                        Integer tempLikeNumber = owner.activity.detailEntry.sameConsultLikeNum != null ? owner
                                .activity.detailEntry.sameConsultLikeNum : 0;
                        owner.activity.likeNumber.setText((tempLikeNumber + 1) + "");
                        owner.activity.submitAnswerStatus(owner.activity.detailEntry.Id, "1");//1好评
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
