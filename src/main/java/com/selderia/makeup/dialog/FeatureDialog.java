/*
 * Shows a small card with a formatted date, a single-color pie chart, a constellation text and a
 * two-line feature name. The constructor only stores the values, and the views are looked up and
 * filled once onCreate has set the layout. A close icon dismisses the card.
 */
package com.selderia.makeup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.view.PieChartView;

/**
 *@ClassName: FeatureDialog
 *@Description: 幸运色dialog
 */
public class FeatureDialog extends Dialog implements android.view.View.OnClickListener {
	private Context context;
	private PieChartView colorView;
	private Long date;
	private String featureName;
	private String constellationName;
	private Integer luckColor;
	private TextView dateView;
	private TextView constellationView;
	private TextView nameView;

	public FeatureDialog(Context context, Long date, String featureName, Integer luckColor, String constellationName) {
		super(context, R.style.DialogStyle);
		this.context = context;
		this.date = date;//日期
		this.featureName = featureName;//妆容特色
		this.constellationName = constellationName;//星座
		this.luckColor = luckColor;//幸运色
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there searches this
		// layout.
		setContentView(R.layout.customise_feature_dialog);

		// --------------------初始化Views--------------------
		initViews();
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化Views
	 */
	private void initViews() {
		dateView = (TextView) findViewById(R.id.feature_date);
		colorView = (PieChartView) findViewById(R.id.luck_color_img);
		constellationView = (TextView) findViewById(R.id.feature_constellationName);
		nameView = (TextView) findViewById(R.id.feature_name);
		// Only the close icon gets a listener here, and it dismisses this dialog.
		findViewById(R.id.iv_close).setOnClickListener(new FeatureDialogCloseListener(this));

		dateView.setText(DateUtils.formatCommonTime(0l, date));
		colorView.init(context, 70, 70);
		// A null luck color leaves the chart with no colors set.
		if (luckColor != null) {
			int[] colors = new int[] { luckColor };
			colorView.setColors(colors);
		}
		constellationView.setText(constellationName);
		// With limit -1 trailing empty parts are kept, so "Soft#Glow" shows Soft above Glow and
		// "Soft#" still yields two parts, showing Soft over an empty line. Without a "#" the name
		// view keeps its layout text.
		if (!TextUtils.isEmpty(featureName) && featureName.contains("#")) {
			String[] nameStrings = featureName.split("#", -1);
			nameView.setText(nameStrings[0] + "\n" + nameStrings[1]);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
