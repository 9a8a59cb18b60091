/*
 * Shows a full-width sheet anchored to the top of the screen that describes one makeup step of a
 * lesson: its name, icon, color chips, texture, range colors, brand list and recommended products.
 * The constructor prepares empty adapters and the image loader. show builds the AlertDialog
 * window, looks up the views, attaches the adapters and the cancel listener, then calls showMakeup
 * for the stored position. showMakeup reads everything from lesson.makeupIcons at the given index
 * and can be called again to switch steps, replacing the chips and adapter contents each time.
 */
package com.selderia.makeup.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.PackBrandAdapter;
import com.selderia.makeup.adapter.RecommendAdapter;
import com.selderia.makeup.beans.ColorEntry;
import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.beans.MakeupIconBean;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.view.ColorSwatchView;
import com.selderia.makeup.view.FlowLayout;
import com.selderia.makeup.view.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习顶部的dialog
 * 
 * 
 */
public class StudyTopDialog extends Dialog {
	private Button cancelButton;
	private HorizontalListView hadMakeupList;
	private Context context;
	private Lesson lesson;
	AlertDialog dialog;
	private ImageView baseMakeIcon;
	private ImageView centerImage;
	private TextView titleView, needView, textureView, rangeColorView;
	private LinearLayout rangeColorLayout,colorLayout,recommendLayout;
	private FlowLayout tagLayout;
	private ImageView previewImage;

	/**
	 * Package-visible so StudyTopCancelListener can call it; it may be null.
	 */
	CancelCallback callback;
	private ListView recommendList;
	private RecommendAdapter recommendAdapter;
	private PackBrandAdapter brandAdapter;

	private int position;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public StudyTopDialog(Context context, Lesson lesson, int position) {
		super(context);
		this.context = context;
		this.lesson = lesson;
		this.position = position;
		// The adapters start empty so both lists have an adapter before any step is shown.
		recommendAdapter = new RecommendAdapter(new ArrayList<>(), context);
		brandAdapter = new PackBrandAdapter(context, new ArrayList<>(), "测试");
		// Icons are cached both in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	public void show(CancelCallback callback) {
		this.callback = callback;
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		// Top gravity with MATCH_PARENT width pins the window across the top of the screen; the
		// height is not changed here.
		params.gravity = Gravity.TOP;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		window.setContentView(R.layout.makeup_study_top_dialog);
		hadMakeupList = (HorizontalListView) window.findViewById(R.id.had_makeup_list);
		textureView = (TextView) window.findViewById(R.id.zhidi_tv);
		rangeColorView = (TextView) window.findViewById(R.id.sexi_tv);
		cancelButton = (Button) window.findViewById(R.id.btn_cancel);
		recommendLayout = (LinearLayout) window.findViewById(R.id.recommend_ll);
		rangeColorLayout = (LinearLayout) window.findViewById(R.id.sexi_layout);
		colorLayout = (LinearLayout) window.findViewById(R.id.zhuangpinyanse_layout);

		tagLayout = (FlowLayout) window.findViewById(R.id.makeup_tag);
		needView = (TextView) window.findViewById(R.id.need_tv);
		baseMakeIcon = (ImageView) window.findViewById(R.id.base_make_icon);
		centerImage = (ImageView) window.findViewById(R.id.center_image);
		// 推荐产品
		recommendList = (ListView) window.findViewById(R.id.recommend_list);
		recommendList.setAdapter(recommendAdapter);
		hadMakeupList.setAdapter(brandAdapter);
		cancelButton.setOnClickListener(new StudyTopCancelListener(this));
		// showMakeup uses every view looked up above, so it must run after all the lookups and the
		// adapter setup.
		showMakeup(position);

		dialog.show();
	};

	public void showMakeup(int position) {
		// position must be a valid index into lesson.makeupIcons, since the reads below call
		// get(position) without a size check.
		if (lesson.makeupIcons.size() > position) {
			this.needView.setText(lesson.makeupIcons.get(position).name + "要求");
		}

		// The same showIcon image goes to the center image through ImageUtil and to the base icon
		// through the image loader.
		ImageUtil.displayAvatar(centerImage, lesson.makeupIcons.get(position).showIcon.image);

		imageLoader.displayImage(lesson.makeupIcons.get(position).showIcon.image, baseMakeIcon, displayOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		// Old chips are removed so that switching steps does not stack the previous step's colors.
		tagLayout.requestLayout();
		tagLayout.removeAllViews();
		List<MakeupIconBean> makeupIcons = lesson.makeupIcons;
		// 颜色
		List<ColorEntry> colors = makeupIcons.get(position).colorList;
		if (colors != null && colors.size() > 0) {
			colorLayout.setVisibility(View.VISIBLE);
			// Each color becomes one horizontal chip: a 40 by 40 pixel swatch followed by its
			// name, with a 5 pixel left margin.
			for (ColorEntry colorEntry : colors) {
				FlowLayout.LayoutParams gllp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				gllp.setMargins(5, 0, 0, 0);
				RelativeLayout.LayoutParams colorParams = new RelativeLayout.LayoutParams(40, 40);
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				ColorSwatchView swatch = new ColorSwatchView(context);
				swatch.setColor(colorEntry.color);
				swatch.setLayoutParams(colorParams);
				TextView tagView = new TextView(context);
				tagView.setText(colorEntry.name);
				tagView.setPadding(10, 0, 0, 0);
				tagView.setTextColor(context.getResources().getColor(R.color.crop__button_text));
				tagView.setTextSize(14);
				tagView.setGravity(Gravity.CENTER);
				ll.addView(swatch);
				ll.addView(tagView);
				tagLayout.addView(ll, gllp);
			}
		}else {
			colorLayout.setVisibility(View.GONE);
		}
		textureView.setText(makeupIcons.get(position).texture);
		if (makeupIcons.get(position) != null) {
			// The range section is updated only when colorList is non-empty; otherwise it keeps
			// whatever visibility it had before.
			if (makeupIcons.get(position).colorList != null && makeupIcons.get(position).colorList.size() > 0) {
				if (makeupIcons.get(position).rangeColorList != null && makeupIcons.get(position).rangeColorList.size() > 0) {
					rangeColorLayout.setVisibility(View.VISIBLE);
					String rangeColor = "";
					// Names are joined with "、" and no separator follows the last one, so
					// ["a","b","c"] becomes "a、b、c".
					for (int i = 0; i < makeupIcons.get(position).rangeColorList.size(); i++) {
						String str = makeupIcons.get(position).rangeColorList.get(i);
						if (i != makeupIcons.get(position).rangeColorList.size() - 1) {
							rangeColor = rangeColor + str + "、";
						} else {
							rangeColor = rangeColor + str;
						}
					}
					rangeColorView.setText(rangeColor);
				} else {
					rangeColorLayout.setVisibility(View.GONE);
				}
			}
		}
		
		// An empty or null brand list clears the adapter's previous items.
		if (makeupIcons.get(position).packBrandList != null && makeupIcons.get(position).packBrandList.size() > 0) {
			brandAdapter.setItems(makeupIcons.get(position).packBrandList, "测试");
		} else {
			brandAdapter.setItems(new ArrayList<>(), "测试");
		}
		// A new adapter is built for each non-empty list. When the list is empty, the section is
		// made INVISIBLE, so it keeps its space, and the list keeps its previous adapter.
		if (makeupIcons.get(position).recommendList != null && makeupIcons.get(position).recommendList.size() > 0) {
			// 设置推荐
			recommendAdapter = new RecommendAdapter(makeupIcons.get(position).recommendList, context);
			recommendLayout.setVisibility(View.VISIBLE);
			recommendList.setAdapter(recommendAdapter);
		} else {
			recommendLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Called by the cancel button's listener just before the dialog is dismissed.
	 */
	public static interface CancelCallback {
		/**
		 * @Title: onCancel
		 * @Description: 当取消
		 */
		void onCancel();
	}
}
