/*
 * Shows a fixed-size popup holding a JavaScript bridge web view that loads a given URL. showDialog
 * builds the AlertDialog window, configures the web view settings and reads the user and soa IDs,
 * then calls setupWebView. setupWebView sets the web view client, starts the load and registers
 * the page-callable handlers bri_redirect and bri_getConfig. Redirect requests from the page reach
 * handleRedirect, which flattens them into a push data map for MessageHelper.
 */
package com.selderia.makeup.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.selderia.makeup.R;
import com.selderia.makeup.nativeJs.bean.Redirect;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.ShareSaveUtil;

import java.util.HashMap;
import java.util.Map;

public class MirrorActionDialog extends Dialog {

    Context context;
    BridgeWebView webView;
    AlertDialog dialog;
    private String url;
    private String userId, soaId;
    private ImageView cancelImage;
    String statusJson;
    RelativeLayout errorLayout;
    long startTime;

    public MirrorActionDialog(String url, Context context) {
        super(context);
        this.context = context;
        this.url = url;

    }

    public void showDialog() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // Width and height are Dp2Px(310) and Dp2Px(410), a fixed size that does not depend on the
        // screen width.
        params.width = DeviceUtil.Dp2Px(context, 310);
        params.height = DeviceUtil.Dp2Px(context, 410);
        window.setAttributes(params);
        window.setContentView(R.layout.mirror_action_dialog);
        webView = (BridgeWebView) window.findViewById(R.id.mirror_webview);
        cancelImage = (ImageView) window.findViewById(R.id.cancel_img);
        errorLayout = (RelativeLayout) window.findViewById(R.id.layout_load_error);
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the page to reach the registered bridge handlers.
        settings.setJavaScriptEnabled(true);// 设置支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Page loads bypass the HTTP cache, while app cache, database and DOM storage stay
        // available to the page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        // These IDs are read here and later passed to MessageHelper by handleRedirect, so
        // handleRedirect relies on showDialog having run first.
        userId = ShareSaveUtil.doGetUserID(context);
        soaId = ShareSaveUtil.doGetSoaID(context);
        setupWebView();
        dialog.show();
        cancelImage.setOnClickListener(new MirrorCancelClickListener(this));
    }

    private void setupWebView() {
        webView.setWebViewClient(new MirrorWebViewClient(this,webView, context));
        webView.loadUrl(url);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("status", 0);
        // Gson renders this map as {"status":0}.
        statusJson = new Gson().toJson(map);
        /**
         * 注册各种bridge
         */
        registerRedirectHandler();
        registerConfigHandler();
    }

    public void registerConfigHandler() {
        webView.registerHandler("bri_getConfig", new BridgeConfigHandler(this));
    }


    /**
     * 注册Redirect Handler
     */
    public void registerRedirectHandler() {
        webView.registerHandler("bri_redirect", new BridgeRedirectHandler(this));
    }

    public void handleRedirect(Redirect redirect){
        // Every value is a string: first the type number, then id, url and pn from extra, each
        // added only when non-empty.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("push_type", String.valueOf(redirect.type));
        if(redirect.extra!=null) {
            if (!TextUtils.isEmpty(redirect.extra.id)) {
                data.put("push_id", String.valueOf(redirect.extra.id));
            }
            if (!TextUtils.isEmpty(redirect.extra.url)) {
                data.put("push_url", String.valueOf(redirect.extra.url));
            }
            if (!TextUtils.isEmpty(redirect.extra.pn)) {
                data.put("push_pn", String.valueOf(redirect.extra.pn));
            }
        }
        // type 47 redirects to a user, identified by the extra's userId
        if(47 == redirect.type&&redirect.extra!=null) {
            data.put("push_id", String.valueOf(redirect.extra.userId));
        }
        // The extra object is handed on alongside the flattened map.
        MessageHelper.handlePush(context, data, userId, soaId, true,redirect.extra);

    }
}
