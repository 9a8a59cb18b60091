/*
 * Handles the action button on a stylist profile, with behaviour chosen by entry.subType. For 0 it
 * logs an ask-question event and then opens the login screen, an update check or QuestionActivity.
 * For 2 it logs an order-makeup event and then opens the login screen, the booking link or a
 * city-confirmation dialog. For 1 it does nothing. Both active branches put the stylist id into
 * the adapter's shared cacheMap before logging, so the map carries the last clicked id.
 */
package com.selderia.makeup.adapter;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.beans.technician.TechnicianListDetailEntry;
import com.selderia.makeup.consult.QuestionActivity;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.ShareSaveUtil;

class StylistActionClickListener implements View.OnClickListener {
    final TechnicianDetailAdapter adapter;
    final TechnicianListDetailEntry entry;

    StylistActionClickListener(TechnicianDetailAdapter adapter, TechnicianListDetailEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        if (entry.subType == 0) {
            // cacheMap belongs to the adapter, so each click overwrites the stylistId that the
            // previous click stored.
            adapter.cacheMap.put("stylistId", entry.soaartificerId);
            DataUtil.getInstance().doStatistic(adapter.context, "Event_Consultation_Stylist_Profile_Single_Ask_Question_ID", adapter.cacheMap);
            // LoginStatus defaults to false, so a missing preference counts as logged out. The
            // login screen is opened with isNeedReturn set instead of continuing.
            if (!ShareSaveUtil.doGetBoolean(adapter.context, "LoginStatus", false)) {
                Intent toLogin = new Intent(adapter.context, LoginActivity.class);
                toLogin.putExtra("isNeedReturn", true);
                adapter.context.startActivity(toLogin);
            } else if (adapter.consultParam != null && adapter.consultParam.isUpdate) {
                //控制版本升级
                adapter.updateHelper.checkUpdate();
            } else {
                Intent toQuestion = new Intent(adapter.context, QuestionActivity.class);
                // cardType 0 is passed together with the stylist's id, head and name, which are
                // copied from the entry.
                toQuestion.putExtra("cardType", 0);
                toQuestion.putExtra("soaArtificerId", entry.soaartificerId);
                toQuestion.putExtra("soaArtificerHead", entry.soaartificerHead);
                toQuestion.putExtra("soaArtificerName", entry.soaartificerName);
                adapter.context.startActivity(toQuestion);
            }
        } else if (entry.subType == 1) {
        } else if (entry.subType == 2) {
            adapter.cacheMap.put("stylistId", entry.soaartificerId);
            DataUtil.getInstance().doStatistic(adapter.context, "Event_Consultation_Stylist_Profile_Order_Makeup_ID", adapter.cacheMap);
            if (!ShareSaveUtil.doGetBoolean(adapter.context, "LoginStatus", false)) {
                Intent toLogin = new Intent(adapter.context, LoginActivity.class);
                toLogin.putExtra("isNeedReturn", true);
                adapter.context.startActivity(toLogin);
            } else {
                // adapter.cityName must be non-null here. When it equals the stylist's city the
                // link opens at once; otherwise the user is asked first, and the stylist's city is
                // passed on.
                if (adapter.cityName.equals(entry.city)) {
                    adapter.openNativeUrl(entry.appLink, null, adapter.cityName, "", "");
                } else {
                    adapter.showAskDialog(entry.appLink, entry.city);
                }
            }
        }
    }
}
