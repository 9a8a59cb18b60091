package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.beans.technician.TechnicianListDetailEntry;
import com.selderia.makeup.consult.QuestionActivity;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.ShareSaveUtil;

/**
 * Handles the action button of a stylist entry. subType 0 asks a question, subType 2 orders
 * makeup, and subType 1 or any other value does nothing.
 */
class StylistActionClickListener implements View.OnClickListener {
    final TechnicianDetailAdapter holder;
    final TechnicianListDetailEntry entry;

    StylistActionClickListener(TechnicianDetailAdapter holder, TechnicianListDetailEntry entry) {
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        if (entry.subType == 0) {
            // The stylistId goes into the shared cacheMap before logging so the statistic carries
            // it. The key stays in the map after this tap.
            holder.cacheMap.put("stylistId", entry.soaartificerId);
            DataUtil.getInstance().doStatistic(holder.context, "Event_Consultation_Stylist_Profile_Single_Ask_Question_ID", holder.cacheMap);
            // Without a stored login the user is sent to login first, and nothing else happens on
            // this tap.
            if (!ShareSaveUtil.doGetBoolean(holder.context, "LoginStatus", false)) {
                Intent toLogin = new Intent(holder.context, LoginActivity.class);
                toLogin.putExtra("isNeedReturn", true);
                holder.context.startActivity(toLogin);
            } else if (holder.consultParam != null && holder.consultParam.isUpdate) {
                //控制版本升级
                holder.updateHelper.checkUpdate();
            } else {
                // This is reached only when logged in and consultParam is null or has no pending
                // update.
                Intent toQuestion = new Intent(holder.context, QuestionActivity.class);
                toQuestion.putExtra("cardType", 0);
                toQuestion.putExtra("soaArtificerId", entry.soaartificerId);
                toQuestion.putExtra("soaArtificerHead", entry.soaartificerHead);
                toQuestion.putExtra("soaArtificerName", entry.soaartificerName);
                holder.context.startActivity(toQuestion);
            }
        } else if (entry.subType == 1) {
        } else if (entry.subType == 2) {
            holder.cacheMap.put("stylistId", entry.soaartificerId);
            DataUtil.getInstance().doStatistic(holder.context, "Event_Consultation_Stylist_Profile_Order_Makeup_ID", holder.cacheMap);
            if (!ShareSaveUtil.doGetBoolean(holder.context, "LoginStatus", false)) {
                Intent toLogin = new Intent(holder.context, LoginActivity.class);
                toLogin.putExtra("isNeedReturn", true);
                holder.context.startActivity(toLogin);
            } else {
                // The same city opens the link directly, and another city asks first through
                // showAskDialog. cityName must not be null here.
                if (holder.cityName.equals(entry.city)) {
                    holder.openNativeUrl(entry.appLink, null, holder.cityName, "", "");
                } else {
                    holder.showAskDialog(entry.appLink, entry.city);
                }
            }
        }
    }
}
