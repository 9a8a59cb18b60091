/*
 * Shows one video consult order read from the starting intent and lets the user open the appeal
 * screen for it. The order's status decides whether the appeal button shows, both on start and
 * when the appeal screen answers. A matching answer is forwarded unchanged as this screen's
 * result.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.VideoHelpOrderItemEntry;
import com.selderia.makeup.util.DateTimeUtil;

/**
 * One video consult order, opened after it is paid. An order can be appealed from here; the
 * appeal screen answers with the order's new status (4), which is passed back to the caller with
 * the order's list position.
 */
public class VideoHelpOrderInfoActivity extends Activity implements View.OnClickListener {
    /** Status an order has once it is appealed, as the appeal screen reports it. */
    private static final int STATUS_APPEALED = 4;

    /**
     * This is null when the intent carries no order; the appeal button is then hidden, so its
     * click never reaches order.
     */
    private VideoHelpOrderItemEntry order;
    /**
     * This is -1 when the caller sent no position; it is passed on to the appeal screen as
     * received.
     */
    private int orderPosition;
    private Button askForButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_help_order_info);
        order = (VideoHelpOrderItemEntry) getIntent().getSerializableExtra("orderEntry");
        orderPosition = getIntent().getIntExtra("orderPosition", -1);

        findViewById(R.id.back_img_cancel).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_title)).setText(R.string.text_order);
        askForButton = (Button) findViewById(R.id.btn_ask_for);
        askForButton.setOnClickListener(this);
        if (order != null) {
            ImageLoader.getInstance().displayImage(order.artificerPortrait,
                    (ImageView) findViewById(R.id.img_order_artificer));
            ((TextView) findViewById(R.id.text_order_artificer)).setText(order.artificerStageName);
            ((TextView) findViewById(R.id.text_order_course)).setText(order.courseName);
            ((TextView) findViewById(R.id.text_order_no)).setText(String.valueOf(order.orderNo));
            ((TextView) findViewById(R.id.text_order_start)).setText(
                    DateTimeUtil.doFormatTimestampToDate(order.startTime, "yyyy-MM-dd HH:mm"));
            ((TextView) findViewById(R.id.text_order_time)).setText(order.totalTimeStr);
            ((TextView) findViewById(R.id.text_order_fee)).setText(String.valueOf(order.total_fee));
            showStatus(order.status);
        } else {
            askForButton.setVisibility(View.GONE);
        }
    }

    /**
     * Status 4 hides the appeal button; any other status, such as 2, shows it.
     */
    private void showStatus(int status) {
        // An appealed order cannot be appealed again.
        askForButton.setVisibility(status == STATUS_APPEALED ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_cancel:
                finish();
                break;
            case R.id.btn_ask_for:
                Intent intent = new Intent(this, VideoAskForActivity.class);
                intent.putExtra("orderId", order._id);
                intent.putExtra("orderPosition", orderPosition);
                // The request code is the list screen's, and the same code is checked when the
                // answer comes back here.
                startActivityForResult(intent, VideoHelpOrderActivity.orderRequestCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an answer to this request with the list screen's result code and an intent is used;
        // any other result changes nothing.
        if (requestCode == VideoHelpOrderActivity.orderRequestCode
                && resultCode == VideoHelpOrderActivity.orderResultCode && data != null) {
            // order is not null here, since only its button starts the request. A missing status
            // extra keeps the current status, and an answer of 4 hides the button.
            order.status = data.getIntExtra("orderStatus", order.status);
            showStatus(order.status);
            // The answer, with the position it carries, becomes this screen's result, which the
            // caller receives when this screen closes.
            setResult(resultCode, data);
        }
    }
}
