/*
 * Shows one makeup category's name, icon and description, all taken from intent extras, and lets
 * the user switch category from a dropdown popup under the title. Title taps flip an arrow and
 * dropdownOpen, and either show a freshly built popup or dismiss the current one. Picking a popup
 * item copies that ShowCator's desc, image and name into the fields and the views, then closes the
 * popup and resets the arrow. The back key closes an open popup first and otherwise finishes the
 * activity.
 */
package com.selderia.makeup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.ApplicatorAdapter;
import com.selderia.makeup.beans.ShowCator;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class MakeupApplicatorActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 返回按钮
	 */
	private ImageView backImg;
	/**
	 * 标题
	 */
	TextView titleText;
	/**
	 * 图标
	 */
	private ImageView iconImg;
	/**
	 * 名称
	 */
	private TextView nameText;
	/**
	 * 简介
	 */
	private TextView introText;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private String desc = "";
	private String imageUrl = "";
	/**
	 * 弹出菜单界面
	 */
	private PopupWindow popupWindow;
	private View popupView;
	private ListView popupList;
	private ApplicatorAdapter adapter;
	/**
	 * Read from the "mPostion" extra, with default 0.
	 */
	private int position;// 点击的位置
	private String catorName;
	private List<String> descList = new ArrayList<String>();
	private List<String> imageList = new ArrayList<String>();

	/**
	 * Mirrors the title arrow. It is set back to false whenever the popup closes through back, an
	 * item pick, or a second title tap.
	 */
	boolean dropdownOpen = false;// 是否下拉
	private String userId;

	private boolean isCosmetic;

	/**
	 * From the "mShowCatorList" extra. It is null when the extra is absent, which onItemClick
	 * checks for.
	 */
	private List<ShowCator> cators;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makeup_applicator);
		// Umeng
		PushAgent.getInstance(this).onAppStart();
		initViews();
		bindClickListeners();
		loadDescList();
		loadImageList();

		// Runs after initViews so the extras are already in the fields.
		updateContent();
	}

	/**
	 * 加载视图
	 */
	private void initViews() {
		backImg = (ImageView) findViewById(R.id.img_finish);
		// 标题
		titleText = (TextView) findViewById(R.id.text_applicator_title);
		// 图标
		iconImg = (ImageView) findViewById(R.id.img_applicator_icon);
		// 名称
		nameText = (TextView) findViewById(R.id.text_applicator_name);
		// 简介
		introText = (TextView) findViewById(R.id.text_applicator_brief_introduction);
		// 图片加载器
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()// @formatter:off
				.showStubImage(R.mipmap.icon_makeup_production_default)
				.showImageForEmptyUri(R.mipmap.icon_makeup_production_default)
				.showImageOnFail(R.mipmap.icon_makeup_production_default)// 默认图片加载失败后显示的照片
				.cacheInMemory(true)
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // @formatter:on

		// 页面数据
		// 位置
		position = getIntent().getIntExtra("mPostion", 0);
		// Each of these is null when its extra is missing.
		desc = getIntent().getStringExtra("mDesc");
		imageUrl = getIntent().getStringExtra("mImage");
		catorName = getIntent().getStringExtra("mCatorName");
		isCosmetic = getIntent().getBooleanExtra("isCosmetic", false);
		cators = (List<ShowCator>) getIntent().getSerializableExtra(
				"mShowCatorList");

		userId = ShareSaveUtil.doGetUserID(this);
	}

	/**
	 * 设置监听
	 */
	private void bindClickListeners() {
		backImg.setOnClickListener(this);
		titleText.setOnClickListener(this);
	}

	/**
	 * 更新
	 */
	private void updateContent() {
		titleText.setText(catorName);
		imageLoader.displayImage(imageUrl, iconImg, displayOptions);
		nameText.setText(catorName);
		introText.setText(desc);
	}

	/**
	 * Builds a new 700x1000 popup on every call. The x offset (titleWidth - 700) / 2 centres it
	 * under the title, e.g. a 500-wide title gives -100.
	 */
	private void showPopup() {
		popupView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_applicator, null);
		popupWindow = new PopupWindow(popupView, 700, 1000);
		popupList = (ListView) popupView
				.findViewById(R.id.listView_popupwindow_applicator);
		adapter = new ApplicatorAdapter(this, cators, catorName);
		popupList.setAdapter(adapter);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background_translucent));
		// 设置点击区域外的区域可以点击 点击提示框以外的区域会被关闭
		popupWindow.setOutsideTouchable(true);
		// 设置popWindow消失时要触发的动作
		popupWindow.setOnDismissListener(new ApplicatorPopupDismissListener(this));
		popupWindow.setTouchable(true);
		// 获得焦点
		popupWindow.setFocusable(true);
		popupList.setOnItemClickListener(this);

		popupWindow.showAsDropDown(titleText,
				(titleText.getWidth() - 700) / 2, 0);

	}

	private void loadDescList() {
		descList.clear();
		// Reads the count from "mDescSize", then the extras "mDesc0" up to "mDesc" + (count - 1).
		// A missing count leaves the list empty. loadImageList follows the same scheme with
		// "mImage".
		int size = getIntent().getIntExtra("mDescSize", 0);
		for (int j = 0; j < size; j++) {
			descList.add(getIntent().getStringExtra("mDesc" + j));
		}
	}

	private void loadImageList() {
		imageList.clear();
		int size = getIntent().getIntExtra("mImageSize", 0);
		for (int j = 0; j < size; j++) {
			imageList.add(getIntent().getStringExtra("mImage" + j));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_finish:
				finish();
				break;
			case R.id.text_applicator_title:// 下拉效果弹窗
				// The arrow is flipped before the popup check, so the arrow and the popup state
				// change together on each tap.
				if (dropdownOpen) {
					titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.mipmap.icon_down_arrow, 0);
					dropdownOpen = false;
				} else {
					titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.mipmap.img_arrow_up, 0);
					dropdownOpen = true;
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					// Setting the field to null makes the next tap build a fresh popup.
					popupWindow = null;
				} else {
					showPopup();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) only when it closes the popup. After finish the method
		// returns false. Other keys go to super.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.mipmap.icon_down_arrow, 0);
				dropdownOpen = false;
				result = true;
			} else
				finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (cators != null && cators.size() > 0) {
			// The parameter position, not the field, indexes cators, matching the adapter row that
			// was tapped.
			desc = cators.get(position).desc;
			imageUrl = cators.get(position).picture.image;
			catorName = cators.get(position).name;
			titleText.setText(catorName);
			imageLoader.displayImage(imageUrl, iconImg, displayOptions);
			nameText.setText(catorName);
			introText.setText(desc);
			// The popup is open here because items come from its list.
			popupWindow.dismiss();
			popupWindow = null;
			titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.mipmap.icon_down_arrow, 0);
			dropdownOpen = false;
		}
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
		// Clears the list references as the activity is destroyed.
		descList = null;
		imageList = null;
		cators = null;
		super.onDestroy();
	}
}
