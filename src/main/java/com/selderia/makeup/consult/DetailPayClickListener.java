/*
 * Handles the pay button on a consult. It reads the saved LoginStatus flag. A user who is not
 * signed in goes to LoginActivity with isNeedReturn set. A signed-in user goes to
 * ChoicePayActivity with the consult id, the price and cardType 2.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.util.ShareSaveUtil;

class DetailPayClickListener implements View.OnClickListener {

    final QuestionDetailsResponseHandler owner;

    DetailPayClickListener(QuestionDetailsResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!ShareSaveUtil.doGetBoolean(owner.activity.context, "LoginStatus", false)) {
            Intent intent = new Intent(owner.activity.context, LoginActivity.class);
            intent.putExtra("isNeedReturn", true);
            owner.activity.context.startActivity(intent);
        } else {
            Intent intent = new Intent(owner.activity.context, ChoicePayActivity.class);
            intent.putExtra("consultId", owner.activity.detailEntry.Id);
            intent.putExtra("cardType", 2);
            intent.putExtra("consultPrice", owner.activity.detailEntry.price);
            // payType 0 is added only when haveSameCard is true. Otherwise ChoicePayActivity
            // receives no payType extra.
            if (owner.activity.haveSameCard) {
                intent.putExtra("payType", 0);
            }
            owner.activity.context.startActivity(intent);
        }
    }

}
