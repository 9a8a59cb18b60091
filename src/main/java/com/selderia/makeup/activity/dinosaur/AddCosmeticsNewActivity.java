/*
 * Lets the user pick colors of one brand's cosmetics: it loads the brand's series over the
 * network, flattens each series and its colors into one grid on the right, and mirrors the picked
 * colors in a horizontal list at the bottom. The loaded entity is handed to uiHandler, and
 * applySeriesState marks the already chosen colors and builds the grid. Selection state is shared
 * in three places: the isClicked flags on the entities, selectedList (the same list object as
 * ConstantUtil.mCosmeticEntityList), and selectedSeriesIds. Both adapters' tap handlers update all
 * three, then refresh the right-button count and the bottom list. saveSelectedSeries later sends
 * the collected series ids.
 */
package com.selderia.makeup.activity.dinosaur;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.dinosaur.CombineEntity;
import com.selderia.makeup.beans.dinosaur.CosmeticsMapEntity;
import com.selderia.makeup.beans.dinosaur.CosmeticsSeriesMapEntity;
import com.selderia.makeup.beans.dinosaur.SeriesListEntity;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.request.SaveRequest;
import com.selderia.makeup.request.SeriesListRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.LoadingDialog;
import com.selderia.makeup.view.PieChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择颜色
 */
public class AddCosmeticsNewActivity extends Activity implements OnClickListener {

	private View blurLayout;
	/**
	 * 右侧色号列表
	 */
	private RecyclerView rightRecyclerView;
	/**
	 * 底部色号列表适配器
	 */
	private ColorAdapter bottomAdapter;
	/**
	 * 右侧色号列表适配器
	 */
	CombineAdapter rightAdapter;
	/**
	 * 底部色号列表
	 */
	private RecyclerView bottomRecyclerView;
	private Button rightButton;
	private String userId;
	private ImageLoader imageLoader;
	private TextView titleText;
	private LoadingDialog loadingDialog;
	Context context;
	
	/**
	 * 空状态View layout
	 */
	private ImageView emptyView;

	/** 是否修改过选中状态 */
	private boolean userChanged = false;
	/**
	 * 从上个页面获取的intent传参
	 */
	private String brandId;
	/**
	 * 从上个页面获取的品牌名称传参
	 */
	private String brandDisplayName;
	/**
	 * 右侧列表数据
	 */
	private List<CombineEntity> combineList = new ArrayList<>();
	/**
	 * 保存右侧列表系列集合
	 */
	private List<CosmeticsSeriesMapEntity> seriesList;
	/**
	 * 跳转类型
	 */
	int cosmeticType;
	boolean isFromHotRouge;
	// 单页面状态
	boolean isStatic;
	/** 是否需要返回 */
	private boolean needReturn;
	/** 系列列表数据 */
	private SeriesListEntity seriesListEntity;
	/** 底部选中数据集合 */
	List<CosmeticsMapEntity> selectedList = new ArrayList<>();
	/**
	 * Read from the intent in onCreate and not otherwise used here.
	 */
	private List<CosmeticsMapEntity> choiceList;
	
	/** 选中的系列ID */
	private List<String> selectedSeriesIds=new ArrayList<String>();
	/**
	 * Keeps the last built button text, so an unknown cosmeticType reuses the previous value,
	 * initially the empty string.
	 */
	private String selectedTitle = "";

	// 顶部navigation栏的点击监听
	private OnClickListener titleLeftClickListener = new TitleLeftClickListener(this);
	private OnClickListener titleRightClickListener = new TitleRightClickListener(this);
	private String brandName;
	private String brandEname;
	/**
	 * Receives the message posted by ActivityResponseCallback once the series list has arrived.
	 */
	private Handler uiHandler = new UiHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makeup_add_cosmetics_new_activity);
		brandId = getIntent().getStringExtra("brandId");// 获得借以查询系列的品牌的id
		brandDisplayName = getIntent().getStringExtra(ConstantUtil.brand_name); // 获得品牌名称,显示在navigation上
		this.cosmeticType = getIntent().getIntExtra(ConstantUtil.COMETYPE, 0);
		this.isStatic = getIntent().getBooleanExtra(ConstantUtil.IS_STATIC, false);
		this.needReturn = getIntent().getBooleanExtra(ConstantUtil.NEED_RETURN, false);
		this.isFromHotRouge = getIntent().getBooleanExtra(ConstantUtil.IS_FROM_HOT_ROUGE, false);

		brandName = getIntent().getStringExtra("brandName");// 品牌的中文名称
		brandEname = getIntent().getStringExtra("brandEname");// 品牌的对应英文名称
		// Unchecked cast of the serializable extra; it is null when the extra is absent.
		choiceList = (List<CosmeticsMapEntity>) getIntent().getSerializableExtra(ConstantUtil.CHOICE_LIST);
		// 标题栏初始化,设置标题,显示左右布局按键
		TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "", brandDisplayName, "",titleLeftClickListener, titleRightClickListener);

		rightButton = (Button) findViewById(R.id.navibar_title_right_btn);
		context = this;
		loadingDialog = new LoadingDialog(context, R.mipmap.loadingw);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		// 使用静态数据中已选中的列表
		selectedList = ConstantUtil.mCosmeticEntityList;
		// Must run after context and loadingDialog are set, because initViews may start the
		// request that shows the dialog.
		initViews();// 初始化全部的布局view
		initEmpty();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 生成右侧按钮上显示的已选数量文本
	 */
	private String buildSelectedText() {
		// A null list counts as zero, which also picks the lighter button color.
		int count = selectedList != null ? selectedList.size() : 0;
		if (count > 0) {
			rightButton.setTextColor(getResources().getColor(R.color.color_aa7777));
		} else {
			rightButton.setTextColor(getResources().getColor(R.color.color_d5bbbb));
		}

		// Types 0, 1 and 2 each pick their own string resource with the count as its argument; for
		// example, 3 selected with type 1 formats to_trypt with "3".
		switch (cosmeticType) {
		case 0:
			selectedTitle = getResources().getString(R.string.to_trycolor, count + "");
			break;
		case 1:
			selectedTitle = getResources().getString(R.string.to_trypt, count + "");
			break;
		case 2:
			selectedTitle = getResources().getString(R.string.to_trydb, count + "");
			break;
		default:
			break;
		}

		return selectedTitle;

	}

	private void initEmpty() {

	}

	private void initViews() {
		// The user id read here is the one sent with the series request.
		userId = ShareSaveUtil.doGetUserID(this);

		blurLayout = findViewById(R.id.blur_layout);
		emptyView = (ImageView) findViewById(R.id.iv_activity_makeup_add_null);
		rightRecyclerView = (RecyclerView) findViewById(R.id.rightRecyclerView);
		titleText = (TextView) findViewById(R.id.navibar_title_text);
		bottomRecyclerView = (RecyclerView) findViewById(R.id.bottomRecyclerView);
		LinearLayoutManager softLinearLayout = new LinearLayoutManager(context);
		softLinearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
		bottomRecyclerView.setLayoutManager(softLinearLayout);
		bottomAdapter = new ColorAdapter(this);
		bottomRecyclerView.setAdapter(bottomAdapter);
		// Without a network only a toast is shown, so no request is made, the grid stays empty and
		// rightAdapter stays null.
		if (HttpUtil.isNetWorking(context)) {
			// 获取品牌下的所有色号集合
			loadSeriesList();
		} else {
			PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
		}
	}

	/**
	 * 加载系列列表
	 */
	private void loadSeriesList() {
		// Shown before sending; the callback dismisses it on success and on failure alike.
		loadingDialog.show();
		SeriesListRequest request = new SeriesListRequest(brandId,userId);
		NetworkManager.getInstance(context).sendRequest(request, new ActivityResponseCallback(this));
	}

	/** 系列列表请求的回调 */
	private static class ActivityResponseCallback implements ResponseListener {

		/**
		 * Held weakly so a pending response does not keep a finished activity alive; if it has
		 * been collected, the response is ignored.
		 */
		WeakReference<AddCosmeticsNewActivity> activityRef;

		public ActivityResponseCallback(AddCosmeticsNewActivity activity) {
			this.activityRef = new WeakReference<AddCosmeticsNewActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object result, NetError error) {
			// The listener's result is treated as a Boolean success flag and unboxed in the branch
			// below.
			Boolean success = (Boolean) result;
			handleSeriesResponse(response, success, error);
		}

		public void handleSeriesResponse(NetResponse response, Boolean success, NetError error) {
			AddCosmeticsNewActivity activity = activityRef.get();
			if (activity != null) {
				if (success) {
					// The parsed entity is stored on the activity before the message is posted.
					activity.seriesListEntity = (SeriesListEntity) response.getResult();
					if (activity.seriesListEntity != null) {
						// Message with what 1 and arg1 2 hands further processing to uiHandler.
						Message msg = activity.uiHandler.obtainMessage();
						msg.what = 1;
						msg.arg1 = 2;
						activity.uiHandler.sendMessage(msg);
					}
					// Hidden on every successful response, even when the entity came back null.
					activity.blurLayout.setVisibility(View.GONE);
				} else {
					PrintUtil.showErrorToast(activity.context, error);
				}
				if (activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismissLoading();
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onResume() {
		// Shows or hides the bottom list from selectedList's current size on every resume.
		refreshBottomList();
		super.onResume();
	}

	/**
	 * 设置所有选中状态
	 */
	final void applySeriesState() {
		// Requires seriesListEntity to be non-null; this local shadows the field of the same name.
		List<CosmeticsSeriesMapEntity> seriesList = seriesListEntity.seriesList;
		// With no shared selection nothing is marked, but the grid is still built below.
		if (ConstantUtil.mCosmeticEntityList != null && ConstantUtil.mCosmeticEntityList.size() > 0) {
			for (CosmeticsSeriesMapEntity entity : seriesList) {
				if (entity.cosmeticsList != null) {// 将选中state状态设置为true
					boolean seriesState = true;
					for (CosmeticsMapEntity cosmetic : entity.cosmeticsList) {
						for (CosmeticsMapEntity selectCosmetic : ConstantUtil.mCosmeticEntityList) {
							// A color is marked when its Id matches any shared entry, and that
							// entry's series id is recorded once.
							if (cosmetic.Id.equals(selectCosmetic.Id)) {
								cosmetic.isClicked = true;
								if(!selectedSeriesIds.contains(selectCosmetic.seriesId)){
									selectedSeriesIds.add(selectCosmetic.seriesId);
								}
							}
						}
						// One unmarked color makes the series unmarked; a series with a non-null
						// but empty color list keeps seriesState true and is marked.
						if (!cosmetic.isClicked) {
							seriesState = false;
						}
					}

					if (seriesState) {
						entity.isClicked = true;
					}
				}
			}
		}
		// 刷新
		bottomAdapter.notifyDataSetChanged();
		rightButton.setText(buildSelectedText());
		// Appends to whatever combineList already holds and creates a new right adapter.
		buildCombineList(seriesList);
		// The field is only touched here, when the loaded list is null.
		if (seriesList == null) {
			this.seriesList = null;
		}

		// The empty image shows for a null or empty series list.
		if (seriesList != null && seriesList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private class ContextResponseCallback implements ResponseListener {

		/**
		 * Stored but not read; the toast uses the activity's context field.
		 */
		WeakReference<Context> contextRef;

		@Override
		public void onResponse(NetResponse response, Object result, NetError error) {
			Boolean success = (Boolean) result;
			handleResponse(response, success, error);
		}

		private ContextResponseCallback(Context context) {
			this.contextRef = new WeakReference<Context>(context);

		}

		public void handleResponse(NetResponse response, Boolean success, NetError error) {

			// Successful saves produce no feedback; only failures show an error toast.
			if (!success) {
				PrintUtil.showErrorToast(context, error);
			}
		}
	}

	/**
	 * 右侧列表数据组装
	 */
	private void buildCombineList(List<CosmeticsSeriesMapEntity> list) {

		// Flattens series into one list in which each series is directly followed by its colors;
		// for example, series A with colors a1, a2 and series B with b1 give [A, a1, a2, B, b1].
		// The tap and delete handlers rely on this order to find a color's series by walking left.
		if (list != null) {
			for (CosmeticsSeriesMapEntity seriesEntity : list) {
				combineList.add(seriesEntity);
				if (seriesEntity.cosmeticsList != null) {
					// 设置品牌名称
					for (CosmeticsMapEntity colorEntity : seriesEntity.cosmeticsList) {
						// Each color gets the brand names and its series' name, ename and image,
						// so it carries them once it is added to selectedList.
						colorEntity.brandEname = brandEname;
						colorEntity.brandName = brandName;
						colorEntity.seriesName = seriesEntity.name;
						colorEntity.ename = seriesEntity.ename;
						colorEntity.seriesImage = seriesEntity.image;
					}
					combineList.addAll(seriesEntity.cosmeticsList);
				}
			}
		}

		rightAdapter = new CombineAdapter(this);
		// Five spans per row; how many spans each row takes is decided by GridSpanSizeLookup.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
		gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));// 重点用于划分布局
		rightRecyclerView.setLayoutManager(gridLayoutManager);
		rightRecyclerView.setAdapter(rightAdapter);
	}

	/**
	 * 刷新底部列表
	 */
	private void refreshBottomList() {
		// Notifies the adapter before toggling visibility, and hides the list both for null and
		// for empty.
		if (selectedList != null) {
			bottomAdapter.notifyDataSetChanged();
			if (selectedList.size() > 0) {
				bottomRecyclerView.setVisibility(View.VISIBLE);
			} else {
				bottomRecyclerView.setVisibility(View.GONE);
			}
		} else {
			bottomRecyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 提交所有选中的系列
	 */
	final void saveSelectedSeries() {
		// Reads the user id again rather than using the field.
		String userId=ShareSaveUtil.doGetUserID(this);
		// Nothing is sent without a user id or without at least one selected series.
		if(TextUtils.isEmpty(userId)||selectedSeriesIds.size()==0){
			return;
		}
		// The ids are sent as one JSON string.
		String seriesIds=JsonFactory.toJson(selectedSeriesIds);
		SaveRequest request=new SaveRequest(seriesIds, userId);
		NetworkManager.getInstance(this).sendRequest(request, new ContextResponseCallback(this));
	}

	/**
	 * 该系列是否仍有选中的颜色
	 */
	private boolean hasSelectedInSeries(String seriesId) {
		// TextUtils.equals also treats two null series ids as equal.
		if (selectedList != null) {
			for (CosmeticsMapEntity entity : selectedList) {
				if (TextUtils.equals(seriesId, entity.seriesId)) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 横向底部列表适配器
	 */
	class ColorAdapter extends RecyclerView.Adapter implements OnClickListener {

		/**
		 * Stored by setSelectedPosition but not read in this adapter.
		 */
		private int selectedPosition = -1;
		private Context context;

		public ColorAdapter(Context context) {
			this.context = context;
		}

		public CosmeticsMapEntity getColorItem(int position) {
			// Reads straight from the activity's selectedList, so the adapter has no copy of its
			// own.
			return selectedList.get(position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createColorHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindColorHolder((ColorHolder) holder, position);

		}

		public ColorHolder createColorHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(context).inflate(R.layout.item_cosmetic_common_color, parent, false);
			return new ColorHolder(v);
		}

		public void bindColorHolder(ColorHolder holder, int position) {
			CosmeticsMapEntity colorEntity = getColorItem(position);
			// 设置删除标记
			holder.deleteFlag.setTag(position);
			holder.deleteFlag.setOnClickListener(this);

			if (colorEntity != null) {
				if (colorEntity.colors != null && colorEntity.colors.length > 0) {
					holder.pieChart.setColors(colorEntity.colors);
				}

				if (!TextUtils.isEmpty(colorEntity.colorName)) {
					holder.colorName.setText(colorEntity.colorName);
				}

				if (colorEntity.isClicked) {
					holder.mineFlag.setVisibility(View.VISIBLE);
				} else {
					holder.mineFlag.setVisibility(View.GONE);
				}
			}

		}

		@Override
		public int getItemCount() {
			// A null selectedList gives an empty list.
			return selectedList == null ? 0 : selectedList.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The view type comes from the entity, but createColorHolder inflates the same layout
			// for every type.
			return getColorItem(position).getEntityType();

		}

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Removes one color from the selection: it clears the color's flag in the grid and the
			// flag of the nearest series before it, then removes the color from selectedList. For
			// example, deleting a2 from [A, a1, a2, B, b1] finds it at index 2, clears it, walks
			// left past a1 and clears A at index 0. Any color being removed means its series is no
			// longer fully selected.
			int position = (Integer) v.getTag();
			// 设置标记,底部列表删除标记
			userChanged = true;
			// 调整右侧选中行
			CosmeticsMapEntity removeEntity = selectedList.get(position);
			// Assumes rightAdapter exists whenever combineList is non-empty, which
			// buildCombineList ensures.
			for (int i = 0; i < combineList.size(); i++) {
				int type = rightAdapter.getItemViewType(i);
				if (type == 2) {
					CosmeticsMapEntity colorItem = (CosmeticsMapEntity) rightAdapter
							.getCombineItem(i);
					if (colorItem.Id.equals(removeEntity.Id)) {
						((CosmeticsMapEntity) combineList.get(i)).isClicked = false;
						rightAdapter.notifyItemChanged(i);
						if (i > 0) {
							// 取消所属系列的选中状态
							for (int j = i - 1; j >= 0; j--) {
								// Stops at the first series row to the left, which is the color's
								// own series in the flattened order.
								if (1 == rightAdapter.getItemViewType(j)) {
									((CosmeticsSeriesMapEntity) combineList.get(j)).isClicked = false;
									rightAdapter.notifyItemChanged(j);
									break;
								}
							}
						}
						// Only the first color with a matching Id is updated.
						break;
					}
				}
			}

			// 移除元素
			selectedList.remove(position);
			
			// The series id is dropped only when no other color of that series is still selected.
			if(selectedSeriesIds.contains(removeEntity.seriesId) && !hasSelectedInSeries(removeEntity.seriesId)){
				// remove(Object) drops one occurrence; the list holds each id once because every
				// add is guarded by contains.
				selectedSeriesIds.remove(removeEntity.seriesId);
			}
			DataUtil.removeItem(ConstantUtil.mCosmeticEntityList, removeEntity);
			// Keeps the static list and the field pointing at the same object.
			ConstantUtil.mCosmeticEntityList = selectedList;

			notifyDataSetChanged();
			// The count text is rebuilt after the removal so it shows the new size.
			rightButton.setText(buildSelectedText());
			refreshBottomList();
		}

	}



	/**
	 * 底部横向列表holder
	 */
	class ColorHolder extends RecyclerView.ViewHolder {
		PieChartView pieChart;
		TextView colorName;
		ImageView mineFlag;
		ImageView deleteFlag;
		RelativeLayout layout;

		public ColorHolder(View itemView) {
			super(itemView);
			pieChart = (PieChartView) itemView.findViewById(R.id.color_img);
			// Uses the activity's context field, so holders can only be created after onCreate has
			// set it.
			pieChart.init(context, 46, 46);
			colorName = (TextView) itemView.findViewById(R.id.cosmetic_color_name);
			colorName.setVisibility(View.VISIBLE);

			mineFlag = (ImageView) itemView.findViewById(R.id.icon_ismine_flag);
			layout = (RelativeLayout) itemView.findViewById(R.id.layout_new_cosmetic_color);

			deleteFlag = (ImageView) itemView.findViewById(R.id.icon_delete_flag);
			// Bottom entries always show the delete mark; the grid uses the same layout without
			// making it visible.
			deleteFlag.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 组合列表
	 */

	class CombineAdapter extends RecyclerView.Adapter implements OnClickListener {

		/**
		 * Stored by setSelectedPosition but not read in this adapter.
		 */
		private int selectedPosition = -1;
		private Context context;

		public CombineAdapter(Context context) {
			this.context = context;
		}

		public CombineEntity getCombineItem(int position) {
			return combineList.get(position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createCombineHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindCombineHolder((CombineHolder) holder, position);

		}

		public CombineHolder createCombineHolder(ViewGroup parent, int viewType) {
			View v;
			// Type 1 is a series header; every other type is inflated as a color cell.
			if (viewType == 1) {
				v = LayoutInflater.from(context).inflate(R.layout.item_cosmetic_top, parent, false);
			} else {
				v = LayoutInflater.from(context).inflate(R.layout.item_cosmetic_common_color, parent, false);
			}

			return new CombineHolder(v, viewType);
		}

		public void bindCombineHolder(CombineHolder holder, int position) {

			// Series rows are cast to CosmeticsSeriesMapEntity and all others to
			// CosmeticsMapEntity, so the entity type must match the class.
			if (getItemViewType(position) == 1) {
				// 系列
				CosmeticsSeriesMapEntity seriesItem = (CosmeticsSeriesMapEntity) getCombineItem(position);
				if (seriesItem != null) {
					if (seriesItem.image != null && !TextUtils.isEmpty(seriesItem.image.image)) {
						imageLoader.displayImage(seriesItem.image.image, holder.seriesIcon);
					}

					if (!TextUtils.isEmpty(seriesItem.name)) {
						holder.seriesName.setText(seriesItem.name);
					}

					if (seriesItem.isClicked) {
						holder.checkedStatus.setImageResource(R.mipmap.img_choosed_status);
					} else {
						holder.checkedStatus.setImageResource(R.mipmap.img_unchoosed_status);
					}

					if (seriesItem.selectedCount > 0) {
						holder.selectedCount.setVisibility(View.VISIBLE);
						holder.selectedCount.setText(seriesItem.selectedCount + "");
					} else {
						holder.selectedCount.setVisibility(View.GONE);
					}

					if (seriesItem.cosmeticsBrand != null) {
						if (!TextUtils.isEmpty(seriesItem.cosmeticsBrand.ename)) {
							// Each bound series row overwrites the title, preferring ename and
							// falling back to name; empty values leave the title unchanged.
							titleText.setText(seriesItem.cosmeticsBrand.ename);
						} else {
							if (!TextUtils.isEmpty(seriesItem.cosmeticsBrand.name)) {
								titleText.setText(seriesItem.cosmeticsBrand.name);
							}
						}
					}

					// The first row of the grid has no divider above it.
					if (position == 0) {
						holder.divider.setVisibility(View.GONE);
					} else {
						holder.divider.setVisibility(View.VISIBLE);
					}

					// Only the check icon of a series row reacts to taps, and it uses the row
					// position stored as its tag.
					holder.checkedStatus.setTag(position);
					holder.checkedStatus.setOnClickListener(this);
				}

			} else {
				CosmeticsMapEntity colorEntity = (CosmeticsMapEntity) getCombineItem(position);
				// For colors the whole cell is the tap target.
				holder.colorLayout.setTag(position);
				holder.colorLayout.setOnClickListener(this);
				if (colorEntity != null) {
					if (colorEntity.colors != null && colorEntity.colors.length > 0) {
						holder.pieChart.setColors(colorEntity.colors);
					}

					if (!TextUtils.isEmpty(colorEntity.colorName)) {
						holder.colorName.setText(colorEntity.colorName);
					}

					// halfFlag is shown exactly when the color is not selected.
					if (colorEntity.isClicked) {
						holder.mineFlag.setVisibility(View.VISIBLE);
						holder.halfFlag.setVisibility(View.GONE);
					} else {
						holder.mineFlag.setVisibility(View.GONE);
						holder.halfFlag.setVisibility(View.VISIBLE);
					}
					if (colorEntity.isClicked) {
						holder.mineFlag.setVisibility(View.VISIBLE);
					} else {
						holder.mineFlag.setVisibility(View.GONE);
					}
				}
			}

		}

		@Override
		public int getItemCount() {
			// combineList is initialised at declaration, so the null case is only defensive.
			return combineList == null ? 0 : combineList.size();
		}

		@Override
		public int getItemViewType(int position) {
			return getCombineItem(position).getEntityType();

		}

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
		}

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			int type = getItemViewType(position);
			// Marks that the user changed the selection; both adapters set it.
			userChanged = true;
			if (type == 1) {
				// 系列item,进行全选或反选
				CosmeticsSeriesMapEntity seriesItem = (CosmeticsSeriesMapEntity) getCombineItem(position);
				// 取反
				seriesItem.isClicked = !seriesItem.isClicked;

				// Starts at 1 for the series row itself, then counts each following color; with A
				// at 0 and two colors this gives 3, refreshing rows 0 to 2.
				int countNum = 1;
				// 遍历所有颜色进行赋值
				for (int i = position + 1; i < combineList.size(); i++) {
					CombineEntity combineEntity = getCombineItem(i);
					// The first non-color row marks the start of the next series.
					if (2 != combineEntity.getEntityType()) {
						break;
					}
					// 设置颜色item状态
					CosmeticsMapEntity colorItem = (CosmeticsMapEntity) combineEntity;

					/** 设置系列item下的颜色item状态 */
					colorItem.isClicked = seriesItem.isClicked;
					countNum++;

					// A color is added to selectedList only if it is not already there, so
					// re-selecting a series adds no duplicates.
					boolean isContain = DataUtil.isInclude(selectedList, colorItem);
					if (colorItem.isClicked) {
						if (!isContain) {
							// A null selectedList is replaced here; the static list is pointed at
							// the new one at the end of onClick.
							if (selectedList == null) {
								selectedList = new ArrayList<>();
							}
							selectedList.add(colorItem);
						}
						if(!selectedSeriesIds.contains(colorItem.seriesId)){
							selectedSeriesIds.add(colorItem.seriesId);
						}
					} else {
						if (isContain) {
							DataUtil.removeItem(selectedList, colorItem);
						}
						// Deselecting a series drops its id at once, with no check for other
						// selected colors.
						if(selectedSeriesIds.contains(colorItem.seriesId)){
							selectedSeriesIds.remove(colorItem.seriesId);
						}
					}
					// Runs once per color, so the button always shows the running count.
					rightButton.setText(buildSelectedText());
				}

				// 刷新当前节点及子节点
				notifyItemRangeChanged(position, countNum);

			} else {
				final CosmeticsMapEntity colorItem = (CosmeticsMapEntity) getCombineItem(position);
				boolean isContain = DataUtil.isInclude(selectedList, colorItem);
				// Add or remove is chosen by the state before the toggle: an unselected color is
				// added, a selected one is removed.
				if (!colorItem.isClicked) {
					if (!isContain) {
						if (selectedList == null) {
							selectedList = new ArrayList<>();
						}
						selectedList.add(colorItem);
					}
					if(!selectedSeriesIds.contains(colorItem.seriesId)){
						selectedSeriesIds.add(colorItem.seriesId);
					}
				} else {
					if (isContain) {
						DataUtil.removeItem(selectedList, colorItem);
					}
					// The id is kept while any other color of the same series is still in
					// selectedList.
					if(selectedSeriesIds.contains(colorItem.seriesId) && !hasSelectedInSeries(colorItem.seriesId)){
						selectedSeriesIds.remove(colorItem.seriesId);
					}
				}
				rightButton.setText(buildSelectedText());

				// 设置颜色item状态
				((CosmeticsMapEntity) combineList.get(position)).isClicked = !colorItem.isClicked;
				// 设置根item状态
				boolean oldStatus = colorItem.isClicked;
				boolean rightStatus = true;
				// Looks right for an unselected color in the same series; this only matters when
				// the tapped color became selected, since every check also requires oldStatus.
				if (position < combineList.size()) {

					for (int i = position + 1; i < combineList.size(); i++) {
						if (2 == getItemViewType(i)) {
							CosmeticsMapEntity tempColor = (CosmeticsMapEntity) getCombineItem(i);

							// For example, selecting a2 in [A, a1, a2, B, b1] checks index 3,
							// which is B, so the scan stops with rightStatus true.
							if (!tempColor.isClicked && oldStatus) {
								rightStatus = false;
								break;
							}
						} else {
							// 不是颜色的话直接跳出循环
							break;
						}
					}
				}

				/** 更改根标签图标状态 */
				boolean leftStatus = true;
				int seriesPosition = -1;
				// Walking left, an unselected earlier color stops the search with no series
				// update; otherwise the first series row found becomes seriesPosition.
				if (rightStatus) {
					// 往左走,找series

					if (position > 0) {
						for (int i = position - 1; i >= 0; i--) {
							if (2 == getItemViewType(i)) {
								CosmeticsMapEntity tempColor = (CosmeticsMapEntity) getCombineItem(i);
								// Continuing the example, a1 at index 1 is selected, so the walk
								// reaches A at index 0 and sets seriesPosition to 0.
								if (!tempColor.isClicked && oldStatus) {
									leftStatus = false;
									seriesPosition = -1;
									break;
								}
							} else {
								seriesPosition = i;
								break;
							}
						}

					}
				}

				if (rightStatus && leftStatus) {
					// The series takes the color's new state: it becomes selected only when all
					// its colors are, and is cleared whenever one color is deselected.
					if (seriesPosition > -1) {
						((CosmeticsSeriesMapEntity) combineList.get(seriesPosition)).isClicked = colorItem.isClicked;
						notifyItemChanged(seriesPosition);
					}
				}

				notifyItemChanged(position);

			}
			
			// Reassigned because selectedList may have been replaced by a new list above.
			ConstantUtil.mCosmeticEntityList = selectedList;

			// 刷新底部列表数据
			refreshBottomList();
			bottomAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 右侧组合列表Holder
	 */
	class CombineHolder extends RecyclerView.ViewHolder {

		// 系列ITEM
		ImageView seriesIcon;
		TextView seriesName;
		TextView selectedCount;
		ImageView checkedStatus;
		View divider;

		// Color Item
		PieChartView pieChart;
		TextView colorName;
		ImageView mineFlag;
		ImageView halfFlag;

		RelativeLayout colorLayout;

		public CombineHolder(View itemView, int type) {
			super(itemView);
			
			// Only the views of the matching layout are looked up; the rest stay null, so binding
			// must use the same type the holder was created with.
			if (type == 1) {
				seriesIcon = (ImageView) itemView.findViewById(R.id.series_of_icon);
				seriesName = (TextView) itemView.findViewById(R.id.series_of_name);
				selectedCount = (TextView) itemView.findViewById(R.id.a_series_selected_count);
				checkedStatus = (ImageView) itemView.findViewById(R.id.series_checked_status);
				divider = itemView.findViewById(R.id.view_item_divider);
			} else {
				pieChart = (PieChartView) itemView.findViewById(R.id.color_img);
				pieChart.init(context, 46, 46);
				colorName = (TextView) itemView.findViewById(R.id.cosmetic_color_name);
				colorName.setVisibility(View.VISIBLE);

				mineFlag = (ImageView) itemView.findViewById(R.id.icon_ismine_flag);
				halfFlag = (ImageView) itemView.findViewById(R.id.icon_half);

				colorLayout = (RelativeLayout) itemView.findViewById(R.id.layout_new_cosmetic_color);
			}
		}
	}

}
