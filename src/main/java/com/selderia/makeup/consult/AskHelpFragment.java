/*
 * Shows one of three help web pages in a dialog: type 0 is the hot-questions page, 1 the
 * common-questions page and 2 the product introduction. newInstance stores the type in the
 * arguments and onCreate reads it back. onCreateView injects the views, joins the base address
 * with the matching path, enables JavaScript and loads the page, handing retries to
 * AskHelpRetryListener and page events to HelpWebViewClient. showDialog removes any dialog already
 * shown under the same tag before showing this one.
 */
package com.selderia.makeup.consult;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.selderia.makeup.R;

/**
 * 使用Dialog展示的fragment
 */
public class AskHelpFragment extends DialogFragment {

    private static final String DIALOG_TAG = "dialog";
    public static final String ARG_TYPE = "type";
    @InjectView(R.id.ask_cancel)
    ImageView cancel;
    @InjectView(R.id.ask_webview)
    WebView mWebView;
    Button reloadButton;
    RelativeLayout errorLayout;

    /**
     * 热门问题
     */
    private String hotProblemUrl = "ask/consult/hotProblem";
    /**
     * 常见问题
     */
    private String sameProblemUrl = "ask/consult/sameProblem";
    /**
     * 产品介绍
     */
    private String introUrl = "ask/videoTeach/card/introductions";
    // 0 热门问题 1 常见问题 2产品介绍
    private int type = 0;

    public static AskHelpFragment newInstance(int type) {
        AskHelpFragment fragment = new AskHelpFragment();
        Bundle bundle = new Bundle();
        // Keeping the type in the arguments rather than only in a field lets it survive the
        // fragment being recreated, since onCreate reads it from there.
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(ARG_TYPE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_askhelp, container, false);
        // Injection must run before mWebView is used below, because it is what fills mWebView and
        // cancel.
        Views.inject(this, view);
        errorLayout = (RelativeLayout) view.findViewById(R.id.layout_load_error);
        reloadButton = (Button) view.findViewById(R.id.error_page_reload);
        String url = "";

        if (0 == type) {
            url = "https://beauty.example/makeup/" + hotProblemUrl;
        } else if (1 == type) {
            url = "https://beauty.example/makeup/" + sameProblemUrl;
        } else if(2 == type){
            url = "https://beauty.example/makeup/" + introUrl;
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.loadUrl(url);
        reloadButton.setOnClickListener(new AskHelpRetryListener(this));

        mWebView.setWebViewClient(new HelpWebViewClient(this));
        // Touching outside the dialog or pressing back cancels it, and the transparent background
        // leaves only the layout's own shape visible.
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
        getDialog().getWindow().setBackgroundDrawableResource(R.mipmap.bg_transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @OnClick(R.id.ask_cancel)
    void click(View view) {
        switch(view.getId()){
            case R.id.ask_cancel:
                this.getDialog().dismiss();
                break;
            default:
                break;
        }
    }

    public int showDialog(FragmentManager fragmentManager){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(DIALOG_TAG);
        // Removing the earlier dialog in the same transaction means a second call replaces the
        // first instead of stacking two dialogs under DIALOG_TAG.
        if (prev != null) {
            ft.remove(prev);
        }
        // Because the transaction is on the back stack, pressing back pops it and removes the
        // dialog.
        ft.addToBackStack(null);

        // Returns the back-stack id of the committed transaction, as DialogFragment.show does.
        return super.show(ft, DIALOG_TAG);
    }
}
