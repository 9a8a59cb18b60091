/*
 * Lets the user browse makeup brands by category tab and open one to add cosmetics. On create it
 * checks the network and sends one brand-list request; the callback stores the result in the
 * shared cosmetics field and posts a message to the handler. showBrands builds the brand list
 * adapter and the hot-brand grid for the group keyed "唇妆". Each tab click then rebuilds both from
 * cosmetics.dataMap, so showBrands must have run first. A BrandChangedEvent sets a flag, and the
 * back key turns that flag into a BrandsUpdatedEvent.
 */
package com.selderia.makeup.activity.V250Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.selderia.makeup.event.BrandChangedEvent;
import com.selderia.makeup.R;
import com.selderia.makeup.adapter.BrandSortAdapter;
import com.selderia.makeup.beans.makeupBag.SortModel;
import com.selderia.makeup.beans.v250Beans.BrandMakeupNewCosmetics;
import com.selderia.makeup.beans.v250Beans.BrandMakeupNewCosmeticsMap;
import com.selderia.makeup.event.BrandsUpdatedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.cosmetics.ListBrandsRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.GrapeGridView;
import com.selderia.makeup.view.SideBar;
import com.selderia.makeup.view.sort.CharacterParser;
import com.selderia.makeup.view.sort.SortModelPinyinComparator;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AddBrandActivity extends Activity implements CategoryTabAdapter.OnTabClickListener {
	private CharacterParser characterParser;
	private List<SortModel> sortModels;
	BrandSortAdapter cosmeticsAdapter;
	ListView listView;
	private SortModelPinyinComparator pinyinComparator;
	private String cosmeticType;
	private Context context;
	private ImageView placeholderImage, emptyImage;
	private View headerView;
	private TextView emptyHintView, emptyTipView;
	private TextView hotBrandTitle;
	private View.OnClickListener titleClickListener = new BackClickListener(this);
	private RecyclerView recyclerView;
	private ArrayList<BrandMakeupNewCosmeticsMap> allBrands;
	private ArrayList<List<BrandMakeupNewCosmeticsMap>> brandGroups;
	private ArrayList<String> groupKeys;
	private GrapeGridView hotBrandGrid;
	/**
	 * Set only by onEventMainThread and read only in onKeyDown.
	 */
	boolean brandsChanged = false; // 表示是否改变了品牌列表
	private String userId;
	private com.selderia.makeup.view.LoadingDialog loadingDialog;
	private boolean hasPendingRequest = false;
	private View blurLayout;
	/**
	 * Index of the current category tab; it is passed to BrandSortAdapter and forwarded to
	 * AddCosmeticsActivity when a hot brand is tapped.
	 */
	private int selectedPosition = 0;
	private Handler handler = new AddBrandHandler(this);
	private boolean loaded = false;

	/** 字母 a - z 索引用的SideBar  */
	private SideBar sideBar;
	
	private CategoryTabAdapter brandListAdapter;
	private List<String>  tabNames;
	
	BrandMakeupNewCosmetics cosmetics;
	HotBrandAdapter hotBrandAdapter;
	/**
	 * One list reused for every tab: it is cleared and refilled in place, HotBrandAdapter holds
	 * this same reference, and HotBrandAdapter.onClick indexes it directly.
	 */
	ArrayList<BrandMakeupNewCosmeticsMap> hotBrands = new ArrayList<BrandMakeupNewCosmeticsMap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makeup_add_brand_activity);
		TitleUtils.initTitle(findViewById(R.id.makeup_title_layout), "",
				"添加妆品", "", titleClickListener, null);
		Views.inject(this);
		// Needed for onEventMainThread to receive BrandChangedEvent; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		context = AddBrandActivity.this;
		this.initViews();
		this.initData();
	}

	private void initData() {

	}

	private void initViews() {
		// The dialog cannot be cancelled by the user, so the response callback is the only place
		// that dismisses it.
		loadingDialog = new com.selderia.makeup.view.LoadingDialog(context, R.mipmap.loadingw);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);

		blurLayout = findViewById(R.id.blur_layout);

		emptyImage = (ImageView) findViewById(R.id.iv_activity_makeup_add_null);
		recyclerView = (RecyclerView) findViewById(R.id.lv_activity_makeup_add);

		allBrands = new ArrayList<>();
		brandGroups = new ArrayList<>();
		groupKeys = new ArrayList<String>();

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		brandListAdapter = new CategoryTabAdapter(context);
		recyclerView.setAdapter(brandListAdapter);
		brandListAdapter.setOnTabClickListener(this);

		characterParser = CharacterParser.getInstance();

		headerView = LayoutInflater.from(context).inflate(R.layout.head_choicebrand_new, null);
		hotBrandTitle = (TextView) headerView.findViewById(R.id.hot_brand_title);
		
		pinyinComparator = new SortModelPinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidebar);

		listView = (ListView) findViewById(R.id.listview);
		hotBrandGrid = (GrapeGridView) headerView.findViewById(R.id.choice_brand_tag);
		sideBar.setOnLetterChangedListener(new SideBarLetterListener(this));
		// The header holding the hot-brand title and grid scrolls with the list as its first row.
		listView.addHeaderView(headerView);
		// When offline, only a toast is shown and nothing is requested, so the list stays empty
		// with no retry here.
		if(HttpUtil.isNetWorking(context)){
			loadBrandData();
		}else {
			PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
		}
	}
	
	private void loadBrandData() {
		loadingDialog.show();
		// The request carries cosmeticType and the stored user id; the callback keeps only a weak
		// reference, so a pending request does not hold the activity.
		userId = ShareSaveUtil.doGetUserID(this);
		ListBrandsRequest request;
		request = new ListBrandsRequest(cosmeticType, userId);
		NetworkManager.getInstance(context).sendRequest(request, new BrandResponseCallback(AddBrandActivity.this));
	}
	@Override
	public void onTabClick(View view, int position) {
		// Requires showBrands to have run, since cosmetics, cosmeticsAdapter and hotBrandAdapter
		// are all set there.
		brandListAdapter.setSelectedTab(position);
		tabNames = new ArrayList<String>();
		tabNames = brandListAdapter.getSortKeys();
		// The key at this position must exist in cosmetics.dataMap; unlike showBrands, a missing
		// group is not replaced by an empty list here.
		List<BrandMakeupNewCosmeticsMap>  btList = cosmetics.dataMap.get(tabNames.get(position));
		selectedPosition = position;
		sortModels = toSortModels(btList);
		Collections.sort(sortModels, pinyinComparator);
		cosmeticsAdapter.setSampleInfo(tabNames.get(position), false);
		hotBrands.clear();
		// Only non-null brands with isHot set to true count; a null isHot is treated as not hot.
		for (BrandMakeupNewCosmeticsMap brand : btList) {
			if (brand != null && brand.isHot != null) {
				if (brand.isHot) {
					hotBrands.add(brand);
				}
			}
		}
		// Both adapters are updated in place rather than recreated, and the hot grid gets the same
		// refilled hotBrands list.
		cosmeticsAdapter.updateModels(sortModels,selectedPosition);
		hotBrandAdapter.setBrands(hotBrands);
		// The empty image shows only when the tab has neither list rows nor hot brands; hot brands
		// alone keep it hidden.
		if(sortModels.size() <= 0 && hotBrands.size() <= 0){
			emptyImage.setVisibility(View.VISIBLE);
		}else{
			emptyImage.setVisibility(View.GONE);
		}
		if(hotBrands.size() <= 0){
			hotBrandTitle.setVisibility(View.GONE);
		}else{
			hotBrandTitle.setVisibility(View.VISIBLE);
		}
	}
	
	void showBrands(BrandMakeupNewCosmetics cosmetics){
		// With no icon map, nothing is built, and cosmeticsAdapter and hotBrandAdapter stay null.
		if(cosmetics.iconMap != null && cosmetics.iconMap.size() > 0){ 
			Set<String> keys = cosmetics.iconMap.keySet();
			List<String>  tabNames = new ArrayList<String>(keys);
			recyclerView.requestLayout();
			brandListAdapter.setData(cosmetics);
			// The first list always shows the "唇妆" group, whatever selectedPosition holds; a
			// missing group becomes an empty list.
			List<BrandMakeupNewCosmeticsMap>  btList = cosmetics.dataMap.get("唇妆");
			if (btList == null) btList = new ArrayList<BrandMakeupNewCosmeticsMap>();
			sortModels = toSortModels(btList);
			Collections.sort(sortModels, pinyinComparator);
			// The list adapter is created only here; later tab changes go through updateModels.
			cosmeticsAdapter = new BrandSortAdapter(this, sortModels,selectedPosition);
			cosmeticsAdapter.setSampleInfo(cosmeticType, false);
			listView.setAdapter(cosmeticsAdapter);
			
			hotBrands.clear();
			for (BrandMakeupNewCosmeticsMap brand : btList) {
				if (brand != null && brand.isHot != null) {
					if (brand.isHot) {
						hotBrands.add(brand);
					}
				}
			}
			hotBrandAdapter = new HotBrandAdapter(hotBrands);
			hotBrandGrid.setAdapter(hotBrandAdapter);
			if(hotBrands.size() <= 0){
				hotBrandTitle.setVisibility(View.GONE);
			}else{
				hotBrandTitle.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Display name joins ename and name with " - ", so "Dior" and "迪奥" give "Dior - 迪奥"; with only
	 * one present, that one is used alone, and with neither the name is empty.
	 */
	private List<SortModel> toSortModels(List<BrandMakeupNewCosmeticsMap>  btList) {
		List<SortModel> result = new ArrayList<SortModel>();
		for (int i = 0; i < btList.size(); i++) {
			SortModel model = new SortModel();

			String name = "";
			if (!TextUtils.isEmpty(btList.get(i).ename)) {
				name = btList.get(i).ename;
			}

			if (!TextUtils.isEmpty(btList.get(i).name)) {
				if (!TextUtils.isEmpty(name)) {
					name += " - ";
				}
				name += btList.get(i).name;
			}

			model.setName(name); // 设置名字
			model.brandId = btList.get(i).Id;
			// A null isChoosed leaves isMine at the SortModel default.
			if (btList.get(i).isChoosed!=null){
				model.isMine = btList.get(i).isChoosed;
			}
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(name);
			// The index letter is the first pinyin character, uppercased: pinyin "dior…" gives
			// "D", while empty pinyin or a first character outside A–Z gives "#".
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				model.setSortLetters(sortString.toUpperCase());
			} else {
				model.setSortLetters("#");
			}
			result.add(model);
		}
		return result;
	}
	
	/**
	 * EventBus calls this on the main thread; it only records the change so that leaving can
	 * report it once.
	 */
	public void onEventMainThread(BrandChangedEvent event) {
		if (event != null) {
			brandsChanged = true;
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// This fires on the back key once a change has been recorded.
		if (brandsChanged && keyCode == KeyEvent.KEYCODE_BACK) {
			// Posted before super handles the key, and the key is still passed on, so back
			// navigation is unchanged.
			EventBus.getDefault().post(new BrandsUpdatedEvent());
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Feeds the header grid from the shared hotBrands list and opens AddCosmeticsActivity when an
	 * icon is tapped.
	 */
	class HotBrandAdapter extends BaseAdapter implements View.OnClickListener {
		ArrayList<BrandMakeupNewCosmeticsMap> brands;

		HotBrandAdapter(ArrayList<BrandMakeupNewCosmeticsMap> brands) {
			this.brands = brands;

		}

		public void setBrands(ArrayList<BrandMakeupNewCosmeticsMap> brands) {
			this.brands = brands;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			// Shows at most four cells: six hot brands give 4, three give 3, and a null list gives
			// 0.
			int result = 0;
			if (brands == null) {
				result = 0;
			} else if (brands.size() <= 4) {
				result = brands.size();
			} else {
				result = 4;
			}

			return result;
		}

		public BrandMakeupNewCosmeticsMap getBrand(int position) {
			return brands.get(position);
		}

		@Override
		public Object getItem(int position) {
			return this.getBrand(position);
		}

		@Override
		public long getItemId(int position) {

			// Every item reports id 0; nothing in this class reads item ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final BrandMakeupNewCosmeticsMap brand = brands.get(position);
			ViewHolder holder = null;

			// Rows are recycled through the ViewHolder stored in the view's tag, so the lookups
			// run only when a new row is inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_new_hot_brand, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.brand_type_icon);
				holder.chosenMark = (ImageView) convertView.findViewById(R.id.img_had_choosed_brand);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item_hot_brand);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(brand != null){
				// The icon is loaded only when the brand has a non-empty image URL.
				if(brand.image != null){
					if(!TextUtils.isEmpty(brand.image.image)){
						ImageLoader.getInstance().displayImage(brand.image.image, holder.icon);
					}
				} 
				if (brand!=null && brand.isChoosed!=null){
					if(brand.isChoosed){
						holder.chosenMark.setVisibility(View.VISIBLE);
					}else{
						holder.chosenMark.setVisibility(View.GONE);
					}
				}
			}
			// The position goes in the icon's tag because one listener serves all cells and
			// onClick reads it back from there.
			holder.icon.setTag(position);
			holder.icon.setOnClickListener(this);
			return convertView;
		}

		class ViewHolder {

			ImageView icon;
			ImageView chosenMark;
			RelativeLayout itemLayout;
		}

		@Override
		public void onClick(View view) {
			int position = (Integer) view.getTag();
			// Reads the activity's hotBrands rather than this adapter's list; they are the same
			// object because setBrands and the constructor only ever receive hotBrands.
			BrandMakeupNewCosmeticsMap brand = hotBrands.get(position);
			Intent intent = new Intent();
			// ename takes priority over name; when both are empty, no brand name extra is sent.
			if(!TextUtils.isEmpty(brand.ename)){
				intent.putExtra(ConstantUtil.brand_name, brand.ename);
			}else if(!TextUtils.isEmpty(brand.name)){
				intent.putExtra(ConstantUtil.brand_name, brand.name);
			}
			intent.putExtra("brandId",brand.Id);
			intent.setClass(AddBrandActivity.this, AddCosmeticsActivity.class);
			intent.putExtra("brandId", brand.Id);
			intent.putExtra(ConstantUtil.currentCosmeticTypePosition, selectedPosition);
			startActivity(intent);
		}
	}
	
	private class BrandResponseCallback implements ResponseListener {
		WeakReference<AddBrandActivity> activityRef = null;

		public BrandResponseCallback(AddBrandActivity activity) {
			this.activityRef = new WeakReference<AddBrandActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object negotiatedData,
				NetError error) {
			handleResponse(response, (Boolean) negotiatedData, error);
		}

		public void handleResponse(NetResponse response, Boolean isNegotiated,
				NetError error) {
			// When the activity has been collected, the response is dropped and nothing is
			// touched.
			AddBrandActivity activity = activityRef.get();
			if (activity != null) {
				// negotiatedData must be a non-null Boolean, because it is unboxed here.
				if (isNegotiated) {
					cosmetics = (BrandMakeupNewCosmetics) response.getResult();
					if(cosmetics != null){
						// The message has what 1 and arg1 2, and AddBrandHandler acts on it.
						Message msg =  handler.obtainMessage();
						msg.what = 1;
						msg.arg1 = 2;
						handler.sendMessage(msg);
					}
					// The blur layer is hidden after any negotiated response, even one whose
					// result is null.
					blurLayout.setVisibility(View.GONE);
				} else {
					PrintUtil.showErrorToast(context, error);
				}
				// The dialog is dismissed on both success and error, but only while the activity
				// is still referenced.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismissLoading();
				}
			}
		}
	}
}
