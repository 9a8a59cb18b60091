/*
 * Shows a preview of a customised makeup entry: the lucky color chart and its name, the method
 * icon and name, the constellation, and the portrait with the makeup drawn over it. show builds
 * and sizes an AlertDialog window, then bindEntry fills the views and starts the portrait load.
 * When the load completes, the listener stores the bitmap and messages the handler. The handler
 * then calls applyMakeup, which renders the result from the entry's triangulations and method plus
 * the history list.
 */
package com.selderia.makeup.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.v245Beans.CustomiseIndexEntry;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MakeUpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class MakeupShowDialog extends Dialog{
	private Context context;
	private CustomiseIndexEntry entry;
	private ImageView makeupIconView;
	private TextView makeupNameView;
	private Bitmap resultBitmap;
	private TextView constellationView;
	private TextView luckyColorView;
	private PieChartView luckyColorChart;
	private ImageView previewView;
	private AlertDialog dialog;
	private ConfirmCallback callback;
	private String myTriangulation, modelTriangulation;
	private LinkedList<MaskEntry> historyList;
	private int makeupMethod;
	/**
	 * Set by the image loading listener just before applyMakeup is triggered; it stays null until
	 * the portrait has loaded.
	 */
	Bitmap bitmap;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public MakeupShowDialog(CustomiseIndexEntry entry, LinkedList<MaskEntry> historyList, Context context) {
		super(context);
			
		this.entry = entry;
		this.context = context;
		this.historyList = historyList;
		imageLoader = ImageLoader.getInstance();
		// Portraits are cached on disk only, not in memory.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).build();
	}
	
	/**
	 * 显示dialog
	 * @param callback   确认按钮回调
	 */
	public void show(ConfirmCallback callback) {
		this.callback = callback;
		dialog = new AlertDialog.Builder(context).create();
		dialog.show(); 
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.width = DeviceUtil.doGetScreenWidth(context);
		// The window is as tall as the screen width plus Dp2Px(150); for example, a width of 1080
		// and a Dp2Px result of 450 give a height of 1530.
		params.height = DeviceUtil.doGetScreenWidth(context) + DeviceUtil.Dp2Px(context, 150.0F);
	
		window.setAttributes(params);
		window.setContentView(R.layout.makeup_show_dialog);
		previewView = (ImageView) window.findViewById(R.id.preview_img);
		makeupIconView = (ImageView) window.findViewById(R.id.makeup_iv);
		luckyColorChart = (PieChartView) window.findViewById(R.id.lucky_color_img);
		luckyColorView = (TextView) window.findViewById(R.id.lucky_color_tv);
		constellationView = (TextView) window.findViewById(R.id.xingzuo_tv);
		makeupNameView = (TextView) window.findViewById(R.id.makeup_name_tv);
		// bindEntry uses the views looked up just above, so it must stay after setContentView and
		// these lookups.
		bindEntry();
		dialog.show();
	};
	
	/**
	 * @Title: bindEntry
	 * @Description: 数据绑定
	 */
	private void bindEntry() {
		// With no entry, mask or masks the views stay unfilled and no portrait load starts, so
		// this dialog's handler receives no message.
		if (this.entry == null) {
			return;
		}
		if(entry.mask==null||entry.masks==null){
			return;
		}
		luckyColorChart.init(context, 40, 40);
		luckyColorChart.setColors(new int[] { entry.luckColorValueHex });
		luckyColorView.setText(entry.luckColor);
		// These values are kept for applyMakeup, which runs later, once the portrait has loaded.
		myTriangulation = entry.mask.myTriangulation;
		modelTriangulation = entry.mask.modelTriangulation;
		makeupMethod= entry.mask.method;
	
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
		// Width and height both become the screen width minus Dp2Px(30), which makes the preview
		// square.
		params.height = DeviceUtil.doGetScreenWidth(context) - DeviceUtil.Dp2Px(context, 30.0F);
		params.width = DeviceUtil.doGetScreenWidth(context) - DeviceUtil.Dp2Px(context, 30.0F);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		previewView.setLayoutParams(params);
		// Only the first portrait URL is loaded, and its listener is what triggers applyMakeup
		// once the bitmap is ready.
		imageLoader.displayImage(entry.portrait.get(0), previewView, displayOptions, new MakeupImageLoadingListener(this));
		if (entry.methodIcon != null && !TextUtils.isEmpty(entry.methodIcon.image)) {
			imageLoader.displayImage(entry.methodIcon.image, makeupIconView);
		}
		makeupNameView.setText(entry.methodName);
		constellationView.setText(entry.constellationName);
		
	}
	/**
	 * The handler is created while the dialog is constructed, so it is bound to the looper of the
	 * constructing thread, and applyMakeup runs there.
	 */
	Handler handler = new MakeupShowHandler(this);
	/**
	 * @Title: applyMakeup
	 * @Description: 应用妆容
	 */
	final void applyMakeup() {
		PrintUtil.e("TAG", "historyMap.size()="+historyList.size());
		// A null or empty history list shows a retry toast instead of rendering. Otherwise the
		// rendered bitmap replaces the portrait in the preview.
		if (historyList != null && historyList.size() > 0) {
			if (historyList != null && historyList.size() > 0) {
				resultBitmap = MakeUpUtil.getInstance().makeupFunForChange(context, modelTriangulation, 
						myTriangulation, bitmap, historyList, makeupMethod, true);
				previewView.setImageBitmap(resultBitmap);
			}
		} else {
			PrintUtil.showTextToast(context, "请重试");
		}
	}
	
	public static interface ConfirmCallback {
		/**
		 * @Title: onConfirm
		 * @Description: 当确认时执行
		 */
		void onConfirm();
	}
}
