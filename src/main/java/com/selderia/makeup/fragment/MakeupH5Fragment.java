/*
 * Embeds a web page into the makeup screen under a title bar whose close and share icons are
 * hidden. initViews wires the refresh and reload buttons to listener objects holding this fragment
 * and reads soaId. It configures the WebView with JavaScript, DOM storage, zoom and geolocation,
 * sets its client objects, and then loads the page through loadHomePage. The page address is a
 * fixed prefix followed by soaId. canGoBack and goBack expose the WebView history to callers
 * outside the fragment.
 */
package com.selderia.makeup.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.ShareSaveUtil;

/**
 * 化妆页面嵌入h5网页的地方
 */
public class MakeupH5Fragment extends Fragment {

    private View rootView;
    private Context context;

    private RelativeLayout titleBar;
    private ImageView finishView;
    private ImageButton shareButton;
    private TextView titleView;
    private ImageView refreshButton;


    /**
     * webView, progressBar and loadErrorLayout are package-visible, so the client and listener
     * classes in this package that receive the fragment can reach them.
     */
    WebView webView;
    //进度条
    ProgressBar progressBar;
    //用于拼接页面地址
    private String soaId = null;
    //错误加载时显示的界面
    RelativeLayout loadErrorLayout;
    private Button reloadButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is taken from container, so the fragment must be added into a parent view.
        context = container.getContext();
        rootView = inflater.inflate(R.layout.activity_h5, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView){
        titleBar = (RelativeLayout)rootView.findViewById(R.id.h5_title_bar);
        titleBar.setVisibility(View.VISIBLE);
        finishView = (ImageView)rootView.findViewById(R.id.img_finish);
        finishView.setVisibility(View.GONE);
        shareButton = (ImageButton)rootView.findViewById(R.id.img_share);
        shareButton.setVisibility(View.GONE);
        titleView = (TextView)rootView.findViewById(R.id.text_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("上门化妆");
        refreshButton = (ImageView)rootView.findViewById(R.id.img_refresh);
        refreshButton.setOnClickListener(new H5RefreshClickListener(this));

        webView = (WebView) rootView.findViewById(R.id.web_view);
        reloadButton = (Button) rootView.findViewById(R.id.error_page_reload);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        loadErrorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_load_error);
        reloadButton.setOnClickListener(new H5ReloadClickListener(this));

        // soaId must be read before loadHomePage runs. A null result is concatenated into the
        // address as the text null.
        soaId = ShareSaveUtil.doGetSoaID(getActivity());
        webView.setWebViewClient(new H5WebViewClient(this));

        WebSettings webSettings = webView.getSettings();
        //WebView设置
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The default user agent is kept and extended with a marker, the app version name and a
        // channel value from the app meta-data, separated by semicolons.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";mdjh5appV2/" +
                DeviceUtil.doGetVersionName(getActivity()) + ";Channel/" + DeviceUtil.getAppMetaData(getActivity(), "UMENG_CHANNEL"));
        // getDir creates or opens an app-private directory for the name database, and its path is
        // used for the geolocation database.
        String dir = getActivity().getApplicationContext().getDir("database", getActivity().MODE_PRIVATE).getPath();
        //地理定位
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new H5WebChromeClient(this));

        String html;
        //H5页面地址
            html = "https://mp.beauty-app.example/Mdj/wxMain/main/" + soaId;

        //按系统版本决定是否自动加载图片
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        //加载网页
        loadHomePage();
    }

    public void loadHomePage() {
        // Both the WebView and the error layout are hidden before the load starts. Nothing in this
        // class shows either one again, so that is left to the clients set in initViews.
        webView.setVisibility(View.GONE);
        //加载异常界面设置为隐藏状态
        loadErrorLayout.setVisibility(View.GONE);
        webView.loadUrl("https://mp.beauty-app.example/Mdj/wxMain/main/" + soaId);
    }

    /**
     * canGoBack and goBack both need onCreateView to have run, since webView is assigned only in
     * initViews.
     */
    public boolean canGoBack(){
        return webView.canGoBack();
    }

    public void goBack(){
        webView.goBack();
    }
}
