/*
 * Shows a fixed user-agreement and privacy page in a WebView, with JavaScript on, under a title
 * bar whose share button is hidden. The finish image closes the page. The reload button hides both
 * the web view and the error layout, then reloads. Page and progress events go to client objects
 * that are given this activity. Resume and pause are reported to DataUtil for statistics.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.util.ApplicationUtil;
import com.selderia.makeup.util.DataUtil;
import com.umeng.message.PushAgent;

public class ProtocalActivity extends Activity implements View.OnClickListener {

    private TextView titleText;
    private ImageView finishImage;
    ProgressBar progressBar;
    RelativeLayout errorLayout;
    WebView webView;
    private RelativeLayout titleBar;
    private Button reloadButton;
    private ImageButton shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity through ApplicationUtil before the layout is set.
        ApplicationUtil.getInstance().doInsertActivity(this);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_h5);
        initViews();
    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.h5_title_bar);
        titleBar.setVisibility(View.VISIBLE);
        finishImage = (ImageView) findViewById(R.id.img_finish);
        titleText = (TextView) findViewById(R.id.text_title);
        shareButton = (ImageButton) findViewById(R.id.img_share);
        errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
        reloadButton = (Button) findViewById(R.id.error_page_reload);
        shareButton.setVisibility(View.GONE);
        reloadButton.setOnClickListener(this);
        finishImage.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled and may open windows without a user gesture.
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        titleText.setText("青禾用户协议与隐私");
        // Both clients receive this activity for page and progress events.
        webView.setWebViewClient(new ProtocalWebViewClient(this));
        webView.setWebChromeClient(new ProtocalProgressClient(this));
        String url = "https://www.qinghe.example/web/app/protection";
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        DataUtil.getInstance().doOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataUtil.getInstance().doOnPause(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_finish:
                finish();
                break;

            case R.id.error_page_reload:
                // Both the page and the error layout are hidden while the reload runs.
                webView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                webView.reload();
                break;
        }
    }

}
