/*
 * Loads one series' introduction page into a web view inside a dialog fragment. The id passed to
 * newInstance travels in the arguments bundle and is read back in onCreateView, where it is
 * appended to the page address. The web view client switches between the page and the error
 * layout. The close button dismisses the pop-up.
 */
package com.selderia.makeup.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selderia.makeup.R;

/**
 * Pop-up page that explains a cosmetic series. The page loads in a web view; when it fails, an
 * error layout with a reload button takes its place. The close button dismisses the pop-up.
 */
public class CosmeticIntroduceDialog extends DialogFragment {
    private static final String ARG_SERIES_ID = "seriesId";
    /**
     * The series id is appended straight after the final equals sign of this query.
     */
    private static final String INTRODUCE_URL = "https://service.example/makeup/makeup/cosmetics/introduce?seriesId=";

    /**
     * Both views are set in onCreateView and are null before it runs; the web view client reads
     * them on every callback.
     */
    WebView mWebView;
    View errorLayout;

    public static CosmeticIntroduceDialog newInstance(String seriesId) {
        CosmeticIntroduceDialog dialog = new CosmeticIntroduceDialog();
        Bundle args = new Bundle();
        args.putString(ARG_SERIES_ID, seriesId);
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, CosmeticIntroduceDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before the dialog is built, so the pop-up has no title bar.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_cosmetic_introduce, container, false);
        mWebView = (WebView) root.findViewById(R.id.cosmetic_introduce_webview);
        errorLayout = root.findViewById(R.id.layout_load_error);
        root.findViewById(R.id.error_page_reload).setOnClickListener(new ReloadClickListener(this));
        root.findViewById(R.id.cosmetic_introduce_close).setOnClickListener(new CosmeticIntroduceClickListener(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The web view is shown only if no error was reported, so a failed load keeps the
                // error layout in front.
                if (errorLayout.getVisibility() != View.VISIBLE) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mWebView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
        // When the fragment has no arguments or no id, nothing is appended and the base address is
        // loaded.
        String seriesId = getArguments() == null ? null : getArguments().getString(ARG_SERIES_ID);
        mWebView.loadUrl(INTRODUCE_URL + (seriesId == null ? "" : seriesId));
        return root;
    }

    /**
     * Clicks of the pop-up's controls; the close button dismisses it.
     */
    void click(View v) {
        // Only the close button's id dismisses; any other view passed in does nothing.
        if (v.getId() == R.id.cosmetic_introduce_close) {
            dismiss();
        }
    }
}
