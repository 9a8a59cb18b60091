/*
 * Handles the reply to the home page request for the home activity. On success it stores the
 * returned home entry. When that entry has brands, it builds the gallery, fills the brand
 * cosmetics and courses, switches the bill area between the default and used-pack layouts, and
 * posts code 2 so the handler draws the category chart. It then hides or refreshes the activity
 * list, passes the entry to fillHomeEntry and hides the blur layer. On failure it shows an error
 * toast, and in both cases the loading dialog is dismissed if it is showing and the
 * pull-to-refresh ends.
 */
package com.selderia.makeup.activity.V250Activity;

import android.os.Message;
import android.view.View;
import android.text.TextUtils;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.v250Beans.MakeUpHomeEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.cosmetics.PackIndexRequest;
import com.selderia.makeup.util.PrintUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

class HomeResponseListener implements ResponseListener {
    final MakeUpHomeActivity activity;
    final PackIndexRequest request;

    HomeResponseListener(MakeUpHomeActivity makeUpHomeActivity, PackIndexRequest packIndexRequest) {
        this.activity = makeUpHomeActivity;
        this.request = packIndexRequest;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        // Callers must pass a Boolean or null as data, which handleResponse does not read.
        handleResponse(response, (Boolean) data, error);
    }

    public void handleResponse(NetResponse response, Boolean data, NetError error) {
        // Success is decided by the request's code, not by the error argument; any non-zero code
        // takes the error path.
        if (this.request.getCode() == 0) {
            // The result replaces the previous entry even when null. A null entry skips all view
            // updates but still hides the blur layer and dismisses the dialog.
            this.activity.homeEntry = (MakeUpHomeEntry) response.getResult();
            if (this.activity.homeEntry != null) {
                // An entry with no brands leaves the gallery, bill area and chart as they were.
                if (this.activity.homeEntry.brandList != null && this.activity.homeEntry.brandList.size() > 0) {
                    this.activity.galleryView.setCanScale(true);
                    this.activity.galleryView.setCanAlpha(true);
                    this.activity.galleryView.setBaseAlpha(0.5f);
                    this.activity.galleryView.setBaseScale(0.95f);
                    this.activity.galleryView.setHasFixedSize(true);
                    // The adapter receives this listener as well as the activity.
                    this.activity.galleryAdapter = new MakeUpHomeBrandAdapter(this, this.activity, R.layout.item_gallery, this.activity.homeEntry.brandList);
                    this.activity.galleryView.setAdapter(this.activity.galleryAdapter);
                    // Starts on brand 0, and a null pack flag counts as false.
                    this.activity.cosmeticsAdapter.updateBrandCosmetics(this.activity.homeEntry, 0, this.activity.homeEntry.cosmeticsPackUsed != null && this.activity.homeEntry.cosmeticsPackUsed.booleanValue());
                    this.activity.fillRecommendCourses(this.activity.homeEntry.course, this.activity.homeEntry.cosmeticsPackUsed);
                    // A null or false pack flag shows the default bill with zero money and zero
                    // percent.
                    if (this.activity.homeEntry.cosmeticsPackUsed == null || !this.activity.homeEntry.cosmeticsPackUsed.booleanValue()) {
                        this.activity.billDefaultLayout.setVisibility(View.VISIBLE);
                        this.activity.haveMakeupLayout.setVisibility(View.GONE);
                        this.activity.billMoreLayout.setBackgroundResource(R.color.white);
                        this.activity.mChart.setVisibility(View.GONE);
                        this.activity.billMoreText.setVisibility(View.GONE);
                        this.activity.monthTexts.setText(this.activity.getResources().getString(R.string.makeup_month_tv, new StringBuilder(String.valueOf(this.activity.homeEntry.month)).toString()));
                        this.activity.moneyTexts.setText("0 元");
                        this.activity.overTexts.setText("0%");
                    } else {
                        this.activity.billDefaultLayout.setVisibility(View.GONE);
                        this.activity.haveMakeupLayout.setVisibility(View.VISIBLE);
                        this.activity.billMoreLayout.setBackground(this.activity.getResources().getDrawable(R.mipmap.bg_line_rectangle));
                        this.activity.mChart.setVisibility(View.VISIBLE);
                        this.activity.billMoreText.setVisibility(View.VISIBLE);
                    }
                    this.activity.galleryView.setOnItemClickListener(new GalleryItemClickListener(this));
                    if (!(this.activity.homeEntry.course == null || this.activity.homeEntry.course.preview == null || TextUtils.isEmpty(this.activity.homeEntry.course.preview.image))) {
                        ImageLoader.getInstance().displayImage(this.activity.homeEntry.course.preview.image, this.activity.defaultImage);
                    }
                    if (this.activity.homeEntry.course != null && !TextUtils.isEmpty(this.activity.homeEntry.course.name)) {
                        this.activity.makeupName.setText(this.activity.homeEntry.course.name);
                    }
                    // Chart drawing is posted to the handler as code 2 instead of being done
                    // inline, so it runs as a later message after this method returns.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = 1;
                    this.activity.handler.sendMessage(msg);
                }
                // Checked even when there are no brands; a null or empty activity list hides its
                // section.
                if (this.activity.homeEntry.activityList == null || this.activity.homeEntry.activityList.size() <= 0) {
                    this.activity.activityLayout.setVisibility(View.GONE);
                } else {
                    this.activity.activityAdapter.notifyDataSetChanged();
                }
                this.activity.fillHomeEntry(this.activity.homeEntry);
            }
            this.activity.blurLayout.setVisibility(View.GONE);
            if (this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismissLoading();
            }
        } else {
            if (this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismissLoading();
            }
            PrintUtil.showErrorToast(this.activity.context, error);
        }
        // Runs on both the success and the failure path, so the refresh indicator stops either
        // way.
        this.activity.swipeRefreshLayout.endRefreshing();
    }
}
