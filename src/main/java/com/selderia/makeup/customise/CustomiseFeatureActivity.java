/*
 * Shows one facial feature and its drawing steps, overlaying a chosen step's mask on the face
 * picture. onCreate builds the views, then sends TipInfoNewRequest. FeatureResponseCallback stores
 * the result in feature, parses centerX, and has layoutFeatureImages size the two stacked image
 * views and start OpenEyesLoader. Background loaders write openEyesBitmap, scale and maskBitmaps,
 * then post to handler. In the list, each row's button toggles selectedIndex, and either showDraw
 * or the cancel branch shows or hides the overlay.
 */
package com.selderia.makeup.customise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.customise.CustomiseFeature;
import com.selderia.makeup.beans.customise.FeatureDraw;
import com.selderia.makeup.beans.customise.FeatureRead;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.customise.TipInfoNewRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DeviceUtil;
import com.selderia.makeup.util.MHelp;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.VerticalDashView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CustomiseFeatureActivity extends FragmentActivity implements
		View.OnClickListener {

	CustomiseFeature feature;
	private ImageView finishButton;
	private ImageView featureVideoButton;
	private ListView featureListView;
	FeatureListAdapter adapter;
	// 列表位置记录
	int selectedIndex = -1;
	private String featureId;
	private String featureType;
	List<FeatureDraw> featureDraws;
	LoadingDialog loadingDialog;
	Map<String, Bitmap> maskBitmaps;
	FeatureDraw currentDraw;
	ImageView topFeatureView;
	ImageView bottomFeatureView;
	private ViewGroup stageLayout;
	/**
	 * First component of feature.centerPoint, used by OpenEyesLoader to compute scale.
	 */
	double centerX;
	// 放大倍数
	double scale;
	/**
	 * Written by OpenEyesLoader on a background thread before it posts what = 1 to handler.
	 */
	Bitmap openEyesBitmap;
	// 原图
	Bitmap sourceBitmap;
	VerticalDashView divideLine;
	int screenWidth;

	// 专题布局
	private TextView featureTitle;
	private TextView featureDesc;
	private LinearLayout readSection;
	private ImageView leftImage;
	

	// 处理图片加载后的回调
	Handler handler = new CustomiseHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customise_feature);
		PushAgent.getInstance(this).onAppStart();
		// Views must exist before bindListeners attaches click listeners, and loadFeature comes
		// last because its callback uses loadingDialog and the image views.
		initViews();
		bindListeners();
		loadFeature();
	}

	private void initViews() {
		// LinkedHashMap keeps masks in the order they were put.
		maskBitmaps = new LinkedHashMap<String, Bitmap>();
		DataUtil.getInstance().doStatistic(this, "Event_Face_Analysis_Detial_ID", null);
		screenWidth = DeviceUtil.doGetScreenWidth(CustomiseFeatureActivity.this);
		divideLine = (VerticalDashView) findViewById(R.id.divide_line);
		finishButton = (ImageView) findViewById(R.id.img_finish);
		stageLayout = (ViewGroup) findViewById(R.id.layout_stage);
		featureVideoButton = (ImageView) findViewById(R.id.makeup_feature_video);
		featureListView = (ListView) findViewById(R.id.listview_makeup_feature);
		// getStringExtra returns null when the intent lacks the extra; both values go into the
		// request unchanged.
		featureId = getIntent().getStringExtra("feature");
		featureType = getIntent().getStringExtra("featureType");
		loadingDialog = new LoadingDialog(CustomiseFeatureActivity.this,R.mipmap.loadingw);
		topFeatureView = (ImageView) findViewById(R.id.top_feature_view);
		bottomFeatureView = (ImageView) findViewById(R.id.bottom_feature_view);

		// The header reuses the row layout; showReadSection fills its title, description and
		// picture.
		View header = LayoutInflater.from(this).inflate(
				R.layout.item_feature, null);
		readSection = ((LinearLayout) header
				.findViewById(R.id.read_section_num));
		featureTitle = (TextView) header.findViewById(R.id.txt_feature);
		leftImage = (ImageView) header.findViewById(R.id.leftImg);
		featureDesc = (TextView) header.findViewById(R.id.itemDesc);

		// Added before setAdapter, as older ListView versions reject header views added after an
		// adapter is set.
		featureListView.addHeaderView(header);
		adapter = new FeatureListAdapter(this);
		featureListView.setAdapter(adapter);
	}
	
	/**
	 * 设置控件的边距
	 */
	public void setViewMargins(View view, int left, int top, int right,
			int bottom) {
		// Views whose layout params carry no margins are left unchanged.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

			p.setMargins(left, top, right, bottom);

			// requestLayout makes the changed margins take effect on the next layout pass.
			view.requestLayout();
		}
	}

	private void bindListeners() {
		finishButton.setOnClickListener(this);
		featureVideoButton.setOnClickListener(this);
	}

	private void loadFeature() {
		requestFeature();
	}
	
	private void requestFeature() {
		// The dialog is dismissed in handleResponse on success and on failure, but only while the
		// activity is still reachable.
		loadingDialog.show();
		TipInfoNewRequest request = new TipInfoNewRequest(featureId, featureType);
		NetworkManager.getInstance(this).sendRequest(request,
				new FeatureResponseCallback(this));
	}

	/**
	 * Static and holding only a WeakReference, so a pending request does not keep a closed
	 * activity alive; if it has been collected, the response is ignored.
	 */
	private static class FeatureResponseCallback implements ResponseListener {
		WeakReference<CustomiseFeatureActivity> activityRef;

		public FeatureResponseCallback(CustomiseFeatureActivity activity) {
			activityRef = new WeakReference<CustomiseFeatureActivity>(activity);
		}
		
		@Override
		public void onResponse(NetResponse response, Object arg1,NetError arg2) {
			// arg1 carries the success flag.
			handleResponse(response, (Boolean)arg1, arg2);
		}

		public void handleResponse(NetResponse response, Boolean success,
				NetError error) {
			CustomiseFeatureActivity activity = activityRef.get();
			if (activity != null) {
				if (success) {
					CustomiseFeature feature = (CustomiseFeature) response
							.getResult();
					activity.feature = feature;

					// centerPoint is comma separated, and only the part before the first comma is
					// used; it must parse as a double, so "0.42,0.6" gives centerX 0.42. With an
					// empty centerPoint the images are not laid out and OpenEyesLoader never
					// starts.
					if (!TextUtils.isEmpty(feature.centerPoint)) {
						activity.centerX = Double
								.parseDouble(feature.centerPoint.split(",")[0]);
						activity.layoutFeatureImages(activity, feature);
					}

				} else {
					PrintUtil.showErrorToast(activity, error);
				}
				activity.loadingDialog.dismissLoading();
			}

		}
	}

	/**
	 * A null argument changes nothing; an empty name or description keeps the header's current
	 * text.
	 */
	void showReadSection(FeatureRead feature) {
		if (feature != null) {
			readSection.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(feature.mainFeatureName))
				featureTitle.setText(feature.mainFeatureName);
			if (!TextUtils.isEmpty(feature.desc))
				featureDesc.setText(feature.desc);
			if (feature.picture != null
					&& !TextUtils.isEmpty(feature.picture.image)) {
				ImageLoader.getInstance().displayImage(feature.picture.image,
						leftImage);
			}
		}
	}

	private void layoutFeatureImages(Context context, CustomiseFeature feature) {
		if (feature != null) {

			//设置src布局
			RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
					screenWidth,screenWidth);
			// The bottom view is a screenWidth square. The top view has the same height, wraps its
			// content width and is pinned to the right edge, so it covers the right part of the
			// bottom image.
			bottomFeatureView.setLayoutParams(bottom);
			bottomFeatureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bottomFeatureView.setAdjustViewBounds(true);
			
			//设置mask布局
			RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, screenWidth);
			top.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			topFeatureView.setLayoutParams(top);
			topFeatureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			topFeatureView.setAdjustViewBounds(true);
			
			// The download runs off the main thread; its result returns through handler.
			new Thread(new OpenEyesLoader(this,context, feature)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.makeup_feature_video:
			HashMap<String, String> map1 = new HashMap<String, String>();  
			// The statistic records the user id and feature id before MHelp shows its ask screen.
			map1.put("userId", ShareSaveUtil.doGetUserID(this));
			map1.put("facialCharacteristicId", featureId);
			DataUtil.getInstance().doStatistic(this, "Event_Personal_Tailor_Detail_Consultation_ID", map1);
			
			MHelp.getInstance().showAsk(this);
			break;
		case R.id.img_finish:
			finish();
			break;
		default:
			break;
		}
	}

	private void loadMasks(FeatureDraw draw) {
		// MaskLoaderThread replaces maskBitmaps and posts what = 2 to handler when done.
		new MaskLoaderThread(this, draw).start();
	}

	private void showDraw(Context context, FeatureDraw draw) {

		// 是否已加载
		if (draw.resultMaskBitmap != null) {
			// A draw whose resultMaskBitmap is already built is shown at once with the divide
			// line, without the loading dialog.
			topFeatureView.setImageBitmap(draw.resultMaskBitmap);
			divideLine.setVisibility(View.VISIBLE);
			topFeatureView.setVisibility(View.VISIBLE);
		} else {
			loadingDialog.show();
			// MaskBitmapTask starts with an empty URL list.
			LinkedList<String> imageUrls = new LinkedList<String>();

			new Thread(new MaskBitmapTask(this, draw, context, imageUrls))
					.start();
		}
	}

	class FeatureListAdapter extends BaseAdapter {

		private Context context;

		public FeatureListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The list is empty while featureDraws is null.
			return featureDraws == null ? 0 : featureDraws.size();
		}

		@Override
		public Object getItem(int position) {
			return featureDraws.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				final ViewGroup parent) {

			FeatureItemHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_feature, null);
				holder = new FeatureItemHolder();
				holder.leftImage = (ImageView) convertView
						.findViewById(R.id.leftImg);
				holder.rightButton = (Button) convertView
						.findViewById(R.id.rightBtn);
				holder.descText = (TextView) convertView
						.findViewById(R.id.itemDesc);
				holder.sectionLayout = (LinearLayout) convertView
						.findViewById(R.id.read_section_num);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.txt_feature);
				holder.groupNumImage = (ImageView) convertView
						.findViewById(R.id.img_group_num);
				holder.bottomLayout = (RelativeLayout) convertView
						.findViewById(R.id.item_bottom_layout);
				convertView.setTag(holder);
			} else {
				holder = (FeatureItemHolder) convertView.getTag();
			}

			// Visibility, text and colours are set in both branches because convertView may be a
			// recycled row left in another state.
			holder.rightButton.setVisibility(View.VISIBLE);

			// Only the first row shows the section header with feature.drawName.
			if (position == 0) {
				holder.sectionLayout.setVisibility(View.VISIBLE);
				holder.titleText.setText(feature.drawName);
				holder.groupNumImage.setImageResource(R.mipmap.icon_group_two);
			} else {
				holder.sectionLayout.setVisibility(View.GONE);
			}

			final FeatureDraw draw = featureDraws.get(position);

			if (selectedIndex == position) {
				holder.rightButton.setText("取\n消");
				holder.rightButton.setBackgroundResource(R.drawable.bg_shape_solid);
				holder.rightButton.setTextColor(getResources().getColor(R.color.white));
				holder.bottomLayout.setBackgroundResource(R.color.makeup_feature_item);
			} else {
				holder.rightButton.setText("上\n妆");
				holder.rightButton.setBackgroundResource(R.drawable.bg_oval_hollow);
				holder.rightButton.setTextColor(getResources().getColor(R.color.main_tab_choosed));
				holder.bottomLayout.setBackgroundResource(R.color.setting_background);
			}

			holder.rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is the row being bound, captured by this listener. A tap on an
					// unselected row selects it; a tap on the selected row cancels.
					if (position != selectedIndex) {
						selectedIndex = position;
						currentDraw = draw;
						adapter.notifyDataSetChanged();
						// The draw is shown only once feature.openEyes is set; otherwise only the
						// selection changes.
						if (feature != null
								&& feature.openEyes != null) {
							showDraw(v.getContext(), currentDraw);
						}
					} else {
						// 取消闭眼操作
						selectedIndex = -1;
						adapter.notifyDataSetChanged();
						// The loop body ends with break, so it runs at most once: it hides the
						// overlay, puts sourceBitmap back into the bottom view, then drops the
						// field's reference.
						if(currentDraw!=null&&currentDraw.masks.size()>0){
							for(int i=0;i<currentDraw.masks.size();i++){
								topFeatureView.setVisibility(View.GONE);
								divideLine.setVisibility(View.GONE);
	                            	bottomFeatureView.setImageBitmap(sourceBitmap);
	                            	sourceBitmap = null;
	                            	break;
							}
							
						}else{
							divideLine.setVisibility(View.GONE);
							topFeatureView.setVisibility(View.GONE);
						}
						
					}
				}
			});

			if (draw != null) {
				if (draw.picture != null
						&& !TextUtils.isEmpty(draw.picture.image)) {
					ImageLoader.getInstance().displayImage(draw.picture.image,
							holder.leftImage);
				} else {
					// Cancelling clears any pending load for this recycled ImageView so an earlier
					// row's picture cannot land here.
					ImageLoader.getInstance().cancelDisplayTask(holder.leftImage);
					holder.leftImage.setImageDrawable(null);
				}
				holder.descText.setText(draw.desc);
			}

			return convertView;
		}

	}

	static class FeatureItemHolder {
		// 左侧呈现的图片
		ImageView leftImage;
		// 画法说明
		TextView descText;
		// 小节标题
		TextView titleText;
		// 所属组号图像
		ImageView groupNumImage;
		// 右侧上妆按钮
		Button rightButton;
		// 头布局
		LinearLayout sectionLayout;
		// 底部布局
		RelativeLayout bottomLayout;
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
	protected void onDestroy() {
		super.onDestroy();
		if (featureDraws != null && featureDraws.size() > 0) {
			for (int i = 0; i < featureDraws.size(); i++) {
				// Each draw frees its own bitmaps when the screen is destroyed.
				featureDraws.get(i).recycleBitmap();
			}
		}
	}

	/**
	 * 
	 * @param bitmap
	 *            源图
	 * @param width
	 *            左侧截去的宽度
	 */
	public Bitmap cropBitmap(Bitmap bitmap, int width) {
		// Scales to a screenWidth square, then keeps columns width to screenWidth at full height:
		// with screenWidth 1080 and width 400 the result is 680 x 1080. width must lie in [0,
		// screenWidth), and the caller must not use bitmap afterwards, as scaleBitmap may recycle
		// it.
		Bitmap result = null;
		Bitmap scaleBitmap = scaleBitmap(bitmap, screenWidth, screenWidth);
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		result = Bitmap.createBitmap(scaleBitmap, width, 0, screenWidth - width,
				screenWidth, null, false);

		return result;
	}

	private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		if (bitmap == null) {
			// A null source gives null without scaling.
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// Width and height scale separately, so the aspect ratio is not kept: 540 x 720 into 1080
		// x 1080 gives factors 2.0 and 1.5.
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);

		// createBitmap可能直接返回源图，此时不能回收
		if (newbm != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return newbm;
	}
}
