package com.selderia.makeup.util;

import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.R;

/**
 * Fills a screen's title bar (layout_navibar).
 */
public class TitleUtils {

	/**
	 * Sets the left text, the title and the right text. The left arrow and text take
	 * leftListener; the right button takes rightListener and shows when it has a text or a
	 * listener.
	 */
	public static void initTitle(View titleLayout, String leftText, String title, String rightText,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		TextView leftTextView = (TextView) titleLayout.findViewById(R.id.tv_title_left);
		leftTextView.setText(leftText);
		leftTextView.setOnClickListener(leftListener);
		titleLayout.findViewById(R.id.iv_title_left).setOnClickListener(leftListener);

		((TextView) titleLayout.findViewById(R.id.navibar_title_text)).setText(title);

		TextView rightButton = (TextView) titleLayout.findViewById(R.id.navibar_title_right_btn);
		rightButton.setText(rightText);
		rightButton.setOnClickListener(rightListener);
		rightButton.setVisibility((rightText == null || rightText.length() == 0) && rightListener == null
				? View.GONE : View.VISIBLE);
	}
}
