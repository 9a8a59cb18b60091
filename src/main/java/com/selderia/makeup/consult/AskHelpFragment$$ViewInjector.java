/*
 * Binds the cancel image and the web view of AskHelpFragment from an inflated view, and gives the
 * cancel image an AskHelpClickListener; reset sets both fields back to null.
 */
package com.selderia.makeup.consult;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Views;

import com.selderia.makeup.R;

public class AskHelpFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final AskHelpFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.ask_cancel);
    target.cancel = (ImageView) view;
    view.setOnClickListener(
        new AskHelpClickListener(target)
    );
    target.mWebView = (WebView) finder.findById(source, R.id.ask_webview);
  }

  public static void reset(AskHelpFragment target) {
    target.cancel = null;
    target.mWebView = null;
  }
}
