/*
 * Lets the user choose, brand by brand, the colors of one cosmetics type and save them as user
 * packs. init reads the type and brand from the intent and wires four adapters. loadBrands fetches
 * and sorts the brands, and setBrandList turns them into an ordered name-to-count map that backs
 * the horizontal brand strip. selectBrand and strip taps call loadBrandColors, which fills the
 * my-colors, brand-colors and custom-colors grids. Taps in those grids change shared ColorEntry
 * objects, myColors, userPacks and the per-brand counts, all keyed on the current brandName and
 * brandId fields. Saving sends userPacks to the server.
 */
package com.selderia.makeup.makeupBags;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.android.volley.VolleyError;
import com.selderia.makeup.consult.AppContext;
import com.selderia.makeup.activity.V250Activity.MakeUpHomeActivity;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.BaseResponseEntry;
import com.selderia.makeup.beans.makeupBag.BrandMakenupListResponse;
import com.selderia.makeup.beans.makeupBag.BrandMakeupCosmetics;
import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.CosmeticeUserPack;
import com.selderia.makeup.beans.makeupBag.MakeupMineEntry;
import com.selderia.makeup.beans.makeupBag.MakeupUserListEntry;
import com.selderia.makeup.beans.makeupBag.MakeupUserListResponse;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.network.HttpResponseListener;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.makeupbag.BrandMinePackRequest;
import com.selderia.makeup.network.makeupbag.UserPackDetailRequest;
import com.selderia.makeup.network.makeupbag.UserPackSaveRequest;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.JsonFactory;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.view.PieChartView;
import com.selderia.makeup.view.sort.BrandMakeupComparator;
import com.selderia.makeup.view.sort.CharacterParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 彩妆包商家选择界面
 */
public class MakeupChoiceActivity extends Activity {
	/**
	 * 品牌列表
     */
	@InjectView(R.id.makeup_list)
	HorizontalListView listView;
	@InjectView(R.id.back_img_cancel)
	ImageView backImgCancel;
	@InjectView(R.id.makeup_img)
	ImageView makeupImg;
	@InjectView(R.id.common_right_btn)
	Button rightBtn;
	@InjectView(R.id.common_title)
	TextView tilte;
	@InjectView(R.id.brand_name)
	TextView brandNameTV;
	@InjectView(R.id.custom_name)
	TextView customNameTV;
	@InjectView(R.id.mycolor_gridview)
	GridView myColorGridView;
	@InjectView(R.id.brand_layout)
	RelativeLayout brandLayout;
	@InjectView(R.id.empty_brand_tv)
	TextView emptyBrandTv;
	@InjectView(R.id.other_makeup_gridview)
	GridView otherColorGridView;
	@InjectView(R.id.mz_color_gridview)
	GridView mzColorGridView;
	@InjectView(R.id.mycolor_empty_tip)
	TextView myColorEmptyTV;
	@InjectView(R.id.add_brand)
	Button addBrandBT;
	BrandAdapter brandAdapter;
	private MyColorAdapter myColorAdapter;
	private OtherColorAdapter otherColorAdapter;
	private MzColorAdapter mzColorAdapter;
	WeakReference<MakeupChoiceActivity> activityRef = new WeakReference<MakeupChoiceActivity>(this);
	private ImageLoader imageLoader;
	String brandName;
	String brandId;
	Context context;
	String cosmeticsTypeName;
	MakeupUserListEntry userListEntry;
	List<BrandMakeupCosmetics> brandCosmeticsList;
	/**
	 * Maps brand name to the number of selected colors. setBrandList rebuilds it as a
	 * LinkedHashMap so that iteration order equals the sorted brand order. A strip position is
	 * therefore an index into its key set. countSelectedColors also reassigns this field.
	 */
	Map<String, Integer> cosmeticsCounts;
	/**
	 * Holds the packs edited on this screen. It starts empty, grows only in addMyColor, shrinks
	 * only in removeColorFromPacks, and is sent whole by saveMakeupPack.
	 */
	List<CosmeticeUserPack> userPacks = new LinkedList<>();
	/**
	 * These three lists back the my, brand and custom grids. The fill methods replace them with
	 * new lists, so an adapter only shows a new list after setColors is called on it.
	 */
	private ArrayList<ColorEntry> myColors;
	private ArrayList<ColorEntry> brandColors;
	private ArrayList<ColorEntry> customColors;
	int selectedBrandIndex;
	private boolean onlyPutName = false;
	private ArrayList<String> brandNameList;
	private CharacterParser pinyinParser ;
	BrandMakeupComparator brandComparator;
	/**
	 * Set by any color tap or brand switch. While true, the back icon and the back key ask for
	 * confirmation instead of closing.
	 */
	boolean hasChanges;
	HashMap<String,String> statisticParams = new HashMap<String, String>();
	private ConfirmDialog exitDialog;
	
	/**
	 * These extra keys are used both to start this screen and to read the result from
	 * ChoiceBrandActivity.
	 */
	public final static String BRAND_NAME = "brand_name";
	public final static String COSMETICS_TYPE_NAME = "cosmeticsTypeName";
	public final static String BRAND_ID = "brandId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before Views.inject so the ids resolve, and init reads the
		// injected fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_makeup_choice);
		context = this;
		Views.inject(this);
		init();
	}

	
	/**
	 * 初始化
     */
	private void init() {
 		 brandName = getIntent().getStringExtra(BRAND_NAME);
		 cosmeticsTypeName = getIntent().getStringExtra(COSMETICS_TYPE_NAME);
		 brandId = getIntent().getStringExtra(BRAND_ID);
		 // When true, init does not request the brand list; only brands returned from
		 // ChoiceBrandActivity fill the strip.
		 onlyPutName = getIntent().getBooleanExtra("onlyputname",false);
		 statisticParams.put("sampleId",cosmeticsTypeName);
	    DataUtil.getInstance().doStatistic(this,"Event_MakeupPackage_Sample_Choose_Color_Pageview_ID",statisticParams);
		 // finish() does not return from init, so the setup below still runs before the activity
		 // closes.
		 if (TextUtils.isEmpty(cosmeticsTypeName)){finish();}

		// This only clears the stored flag after the first visit; nothing in this class reads the
		// value otherwise.
		boolean fristInBags  = SharePrefUtil.getBoolean(context, "fristInBags",true);
		if (fristInBags){
			SharePrefUtil.saveBoolean(context,"fristInBags",false);	
		}

		tilte.setText(!TextUtils.isEmpty(cosmeticsTypeName)?cosmeticsTypeName:getString(R.string.choicebrand_title));
		backImgCancel.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(getString(R.string.save));
		imageLoader = ImageLoader.getInstance();
		myColors = new ArrayList<ColorEntry>();
		brandColors = new ArrayList<ColorEntry>();
		customColors = new ArrayList<ColorEntry>();
		// cosmeticsCounts is still null here. The adapter reports zero items until setBrandList
		// hands it a map.
		brandAdapter = new BrandAdapter(cosmeticsCounts);
		myColorAdapter = new MyColorAdapter(myColors);
		otherColorAdapter = new OtherColorAdapter(brandColors);
		mzColorAdapter =new MzColorAdapter(customColors);
		pinyinParser = CharacterParser.getInstance();
		brandComparator = new BrandMakeupComparator();
		listView.setAdapter(brandAdapter);
		myColorGridView.setAdapter(myColorAdapter);
		otherColorGridView.setAdapter(otherColorAdapter);
		mzColorGridView.setAdapter(mzColorAdapter);
		if (!onlyPutName){
			loadBrands();
		}
		// position is mapped to a brand through the key order of cosmeticsCounts, the same order
		// BrandAdapter.getView uses. The my-colors grid and brand section are hidden until the new
		// load refills them. Tapping the brand already shown does nothing. brandId comes from the
		// last brandCosmeticsList entry with the tapped name; if none matches, it keeps the
		// previous brand's id.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myColorGridView.setVisibility(View.GONE);
				brandLayout.setVisibility(View.GONE);
				Set<String> set = cosmeticsCounts.keySet();
				List<String> keys = new ArrayList<String>(set);
				if (keys != null && keys.size() > position) {
					String selectedBrand = keys.get(position);
					//切换了新的brand
					if (!TextUtils.isEmpty(selectedBrand) && !selectedBrand.equals(brandName)){
						hasChanges = true;
						brandAdapter.setSelectedPosition(position);
						brandName = selectedBrand;
						for (BrandMakeupCosmetics cosmetics : brandCosmeticsList){
							if (selectedBrand.equals(cosmetics.name)){
								brandId = cosmetics.Id;
							}
						}
						loadBrandColors(cosmeticsTypeName, brandId, brandName);
					}
				}
			}

        });
	}

	/**
	 * 根据品牌名字选择当前品牌
	 * @param brand
     */
	private void selectBrand(String brand){
		Set<String> set = cosmeticsCounts.keySet();
		List<String> keys = new ArrayList<String>(set);
		if (keys != null && keys.size() > 0) {
			if (brand != null){
				loadBrandColors(cosmeticsTypeName, brandId, brand);
			}else{
				if (brandCosmeticsList != null&&brandCosmeticsList.size()>0 && !TextUtils.isEmpty(brandCosmeticsList.get(0).Id)) {
					brandId = brandCosmeticsList.get(0).Id;
					brandName = brandCosmeticsList.get(0).name;
				}
				loadBrandColors(cosmeticsTypeName,brandId,brandName);
			}
			if (brand != null){
				for (int i = 0; i < keys.size(); i++) {
					if (brand.equals(keys.get(i))) {
						brandAdapter.setSelectedPosition(i);
						selectedBrandIndex = i;
					}
				}
				// Re-applies the index after 350 ms on the main thread. setSelectedPosition
				// ignores an unchanged index, so this only acts if the selection moved in the
				// meantime.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						brandAdapter.setSelectedPosition(selectedBrandIndex);
					}
				},350);
			}else{
				brandAdapter.setSelectedPosition(0);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only result code 0 (the value of Activity.RESULT_CANCELED) with non-null data,
		// whatever the request code. An empty type name in the data aborts, leaving the current
		// state untouched.
		if (resultCode == 0 && data!= null){
			cosmeticsTypeName = data.getStringExtra(COSMETICS_TYPE_NAME);
			if (TextUtils.isEmpty(cosmeticsTypeName))return;
			brandName = data.getStringExtra(BRAND_NAME);
			brandId = data.getStringExtra(BRAND_ID);
			onlyPutName = data.getBooleanExtra("onlyputname",false);
			BrandMakeupCosmetics cosmetics = new BrandMakeupCosmetics();
			cosmetics.name = brandName;
			cosmetics.Id = brandId;
			// The returned brand is appended only if no entry already has that name. The list is
			// then copied, letter-tagged and sorted. setBrandList rebuilds the strip and selects
			// the returned brand, which loads its colors with the returned brandId.
			if (brandCosmeticsList != null){
				boolean isFound = false;
				for (BrandMakeupCosmetics temp : brandCosmeticsList){
					if (temp.name.equals(brandName)){
						isFound = true;
					}
				}
				if (!isFound) brandCosmeticsList.add(cosmetics);
			}else{
				brandCosmeticsList = new ArrayList<>();
				brandCosmeticsList.add(cosmetics);
			}

			brandCosmeticsList = sortBrandsByLetter(brandCosmeticsList);
			// 根据a-z进行排序源数据
			Collections.sort(brandCosmeticsList, brandComparator);
			setBrandList(brandName,brandCosmeticsList);
		}
	}

	@OnClick({R.id.back_img_cancel,R.id.common_right_btn,R.id.add_brand})
	public void onClick(View v){
		switch (v.getId()){
			case R.id.back_img_cancel:
				if (hasChanges){
					showExitDialog();
				}else{
					finish();
				}
				break;
			case R.id.common_right_btn:
				statisticParams.put("sampleId",cosmeticsTypeName);
			    DataUtil.getInstance().doStatistic(context,"Event_MakeupPackage_Sample_Save_ID",statisticParams);
				// With no packs, the screen closes with code 0 and no request. Removing every
				// color still leaves the packs in place, so a save is sent after any add.
				if (userPacks.size() == 0){
					setResult(0);
					finish();
					return;
				}
				saveMakeupPack();
				break;
			case R.id.add_brand:
				Intent intent  = new Intent();
				intent.setClass(context,ChoiceBrandActivity.class);
				intent.putExtra(COSMETICS_TYPE_NAME,cosmeticsTypeName);
				// The chooser's result comes back through onActivityResult with request code 0.
				intent.putExtra("onlyputname",true);
				startActivityForResult(intent, 0);;
				break;
		}
	}


	/**
	 * OK closes the screen without saving; cancel only dismisses the dialog.
	 */
	private void showExitDialog() {
		exitDialog = new ConfirmDialog(this, getString(R.string.dialog_out_title),
				getString(R.string.dialog_out_cancle), "确认"
				, new ConfirmDialog.DialogCallback() {
			@Override
			public void onOkClick() {
				exitDialog.dismiss();
				finish();
			}

			@Override
			public void onCancelClick() {
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
	}


	/**
	 * 加载品牌化妆品图片
	 * @param cosmeticsTypeName
	 * @param userListEntry
     */
	private void loadCosmeticsImage(String cosmeticsTypeName, MakeupUserListEntry userListEntry){
		String imageUrl = userListEntry.cosmeticsTypeImage;
		// An empty image URL leaves makeupImg as it was.
		if (!TextUtils.isEmpty(imageUrl)){
			imageLoader.displayImage(imageUrl,makeupImg);
		}
	}

	/**
	 * 加载品牌列表
     */
	private void loadBrands() {
		BrandMinePackRequest brandMinePackRequest = new BrandMinePackRequest(cosmeticsTypeName);
		NetworkManager.getInstance(this).sendRequest(brandMinePackRequest,new HttpResponseListener<BrandMakenupListResponse>() {
			@Override
			public void onPostListeners(BrandMakenupListResponse baseResponseEntry) {
				if (baseResponseEntry.data!= null && baseResponseEntry.data.brandMakeupCosmetics != null){
					// The raw list is stored first; once sorted, the field is replaced by the
					// sorted copy, so the click handler and updateColorCount see the sorted
					// objects.
					List<BrandMakeupCosmetics> cosmeticsList =brandCosmeticsList= baseResponseEntry.data.brandMakeupCosmetics;
					if (cosmeticsList != null && cosmeticsList.size() > 0){
						cosmeticsList = sortBrandsByLetter(cosmeticsList);
						// 根据a-z进行排序源数据
						Collections.sort(cosmeticsList, brandComparator);
						brandCosmeticsList = cosmeticsList;
						setBrandList(brandName, cosmeticsList);
					}

				}
			}

			@Override
			public void onPostListenersFailure(VolleyError volleyError) {

			}

            @Override
            public void onPostListenersJsonErr(String msg) {

            }

			@Override
			public void onPostListenersCancel() {

			}
		});
	}

	/**
	 * 加载品牌颜色列表
	 * @param cosmeticsTypeName
	 * @param brandName
     */
	private void loadBrandColors(final String cosmeticsTypeName,final String brandId,final String brandName){
		UserPackDetailRequest request = new UserPackDetailRequest(cosmeticsTypeName,brandId);
		NetworkManager.getInstance(this).sendRequest(request,new HttpResponseListener<MakeupUserListResponse>() {
			@Override
			public void onPostListeners(MakeupUserListResponse baseResponseEntry) {
				if (baseResponseEntry.data!= null){
					userListEntry = baseResponseEntry.data;
					loadCosmeticsImage(cosmeticsTypeName,userListEntry);
					fillMyColors(cosmeticsTypeName,userListEntry,brandName);
					fillBrandColors(cosmeticsTypeName,userListEntry,MakeupChoiceActivity.this.brandName, brandId);
					fillCustomColors(cosmeticsTypeName,userListEntry,MakeupChoiceActivity.this.brandName, brandId);
				}
			}

			@Override
			public void onPostListenersFailure(VolleyError volleyError) {
				fillMyColors(cosmeticsTypeName,null,brandName);
			}

            @Override
            public void onPostListenersJsonErr(String msg) {
                fillMyColors(cosmeticsTypeName,null,brandName);
            }
			@Override
			public void onPostListenersCancel() {

			}
		});
	}

	/**
	 * 填充用户自己拥有的颜色
	 * @param cosmeticsTypeName
	 * @param userListEntry
     */
	private void fillMyColors(String cosmeticsTypeName, MakeupUserListEntry userListEntry, String brandName){
		myColors = new ArrayList<ColorEntry>();
		if (userPacks != null && userPacks.size() > 0){
			for (CosmeticeUserPack userPack : userPacks){
				if (userPack.brandName.equals(brandName)){
					if (userPack.brandCosmeticsColors != null){
						myColors.addAll(userPack.brandCosmeticsColors);
					}
					if (userPack.customCosmeticsColors != null){
						myColors.addAll(userPack.customCosmeticsColors);
					}
				}
			}
			if(myColors != null && myColors.size() > 0){
				for (ColorEntry entry : myColors){
					// These are the same objects stored in the packs, so their isCheck flags
					// change there too.
					entry.isCheck = true;
				}
			}
			myColorAdapter.setColors(myColors);
			myColorAdapter.setBrandName(cosmeticsTypeName);
		}
		updateMyColorVisibility();
	}

	/**
	 * Shows either the my-colors grid or the empty tip, based on the myColors field rather than on
	 * the adapter's list.
	 */
	final void updateMyColorVisibility(){
		if (myColors!= null&&myColors.size() > 0){
			myColorGridView.setVisibility(View.VISIBLE);

			myColorEmptyTV.setVisibility(View.GONE);
		}else{
			myColorGridView.setVisibility(View.GONE);

			myColorEmptyTV.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 填充品牌颜色
	 * @param cosmeticsTypeName
	 * @param userListEntry
     */
	final void fillBrandColors(String cosmeticsTypeName,MakeupUserListEntry userListEntry,String brandName, String brandID){
		brandColors = new ArrayList<ColorEntry>();
		if (userListEntry.brandMakeupCosmetics != null){
			List<ColorEntry> brandColorEntries = userListEntry.brandMakeupCosmetics;
			if (brandColorEntries != null && brandColorEntries.size() > 0){
				for (ColorEntry colorEntry : brandColorEntries){
					colorEntry.isBrand = true;
					colorEntry.brandName = brandName;
					colorEntry.brandId = brandID;
					brandColors.add(colorEntry);
				}
			}
			List<CosmeticeUserPack> cosmeticeUserPacks = userListEntry.cosmeticsUserPackList;
			if (cosmeticeUserPacks != null && cosmeticeUserPacks.size() > 0){
				for (int i = 0;i < cosmeticeUserPacks.size();i++){
					if (cosmeticeUserPacks.get(i).cosmeticsTypeName.equals(cosmeticsTypeName)){
					}
				}
			}
			List<ColorEntry> selectedColors = new ArrayList<ColorEntry>();
			if (myColors != null && myColors.size() > 0){
				for (ColorEntry colorEntry : myColors){
				for (int i = 0;i < brandColors.size();i++){
					if (colorEntry.name.equals(brandColors.get(i).name)){
						brandColors.get(i).isCheck = true;
						selectedColors.add(colorEntry);
						}
					}

				}
			}
			// The brand section is shown only when at least one brand color arrived.
			if (brandColors!= null&&brandColors.size() > 0){
				brandLayout.setVisibility(View.VISIBLE);
			}else{
				brandLayout.setVisibility(View.GONE);
			}
			otherColorAdapter.setColors(brandColors);
			otherColorAdapter.setBrandName(cosmeticsTypeName);
			brandNameTV.setText(brandName + "主打颜色");
			emptyBrandTv.setVisibility(View.GONE);
			otherColorGridView.setVisibility(View.VISIBLE);
		}else{
			brandNameTV.setText(brandName + "主打颜色");
			emptyBrandTv.setVisibility(View.VISIBLE);
			otherColorGridView.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充自定所拥有之品牌颜色
	 * @param cosmeticsTypeName
	 * @param userListEntry
     */
	final void fillCustomColors(String cosmeticsTypeName,MakeupUserListEntry userListEntry,String brandName,String brandId){
		customColors = new ArrayList<ColorEntry>();
		if (userListEntry.customMakeupCosmetics != null){
			List<ColorEntry> brandColorEntries = userListEntry.customMakeupCosmetics;
			if (brandColorEntries != null && brandColorEntries.size() > 0){
				for (ColorEntry colorEntry : brandColorEntries){
					colorEntry.brandName = brandName;
					colorEntry.brandId = brandId;
					customColors.add(colorEntry);
				}
			}
			List<ColorEntry> selectedColors = new ArrayList<ColorEntry>();
			if (myColors != null && myColors.size() > 0){
				for (ColorEntry colorEntry : myColors){
				for (int i = 0;i < customColors.size();i++){
					if (colorEntry.name.equals(customColors.get(i).name) && !colorEntry.isBrand){
						customColors.get(i).isCheck = true;
						selectedColors.add(colorEntry);
						}
					}

				}
			}
		 		customNameTV.setText("更多颜色");
		}
		// Runs in both branches, so a null custom list clears the grid.
		mzColorAdapter.setColors(customColors);
		mzColorAdapter.setBrandName(cosmeticsTypeName);
	}

	/**
	 * Keys follow the sorted list order. A duplicate name keeps its first position with the later
	 * count. An empty list installs an empty map in the field only: the adapter keeps its old map
	 * and no brand is selected.
	 */
	private void setBrandList(String brandName, List<BrandMakeupCosmetics> cosmeticsList) {
		brandNameList = new ArrayList<>();
		cosmeticsCounts = new LinkedHashMap<>();
		if (cosmeticsList!= null && cosmeticsList.size() > 0){
			for (BrandMakeupCosmetics cosmetics : cosmeticsList){
				cosmeticsCounts.put(cosmetics.name,cosmetics.selectColorCount);
			}
			brandAdapter.setCosmeticsCounts(cosmeticsCounts);
			selectBrand(brandName);
		}
	}

	/**
	 * 统计每个彩妆类型下已选择的颜色数
	 * @param typeNames
	 * @param mineEntry
     */
	private Map<String, Integer> countSelectedColors(ArrayList<String> typeNames, MakeupMineEntry mineEntry){
		cosmeticsCounts = new HashMap<String, Integer>();
		List<CosmeticeUserPack> userPackList = mineEntry.makeupCosmeticsUserPackList;
		for (String typeName : typeNames){
			cosmeticsCounts.put(typeName, 0);
			if (userPackList != null && userPackList.size() > 0){
				for (int i = 0;i < userPackList.size();i++){
					if (typeName.equals(userPackList.get(i).cosmeticsTypeName)){
						int count = 0;
						if (cosmeticsCounts.get(typeName) != null){
							count = cosmeticsCounts.get(typeName);
						}
						List<ColorEntry> packBrandColors = userPackList.get(i).brandCosmeticsColors;
						if (packBrandColors != null && packBrandColors.size() > 0){
							if (count > 0){
								cosmeticsCounts.put(typeName, packBrandColors.size() + count);
							}else{
								cosmeticsCounts.put(typeName, packBrandColors.size());
							}
						}
						List<ColorEntry> packCustomColors = userPackList.get(i).customCosmeticsColors;
						if (packCustomColors != null && packCustomColors.size() > 0){
							if (count > 0){
								cosmeticsCounts.put(typeName, packCustomColors.size() + count);
							}else{
								cosmeticsCounts.put(typeName, packCustomColors.size());
							}
						}
					}
				}
			}
		}
		return cosmeticsCounts;
	}

	/**
	 * After setCosmeticsCounts this holds the same map object as the activity field. Counts
	 * changed in place by updateColorCount therefore appear after the next notify.
	 */
	class BrandAdapter extends BaseAdapter{
		Map<String, Integer> cosmeticsCounts;
		int selectedPosition = 0;
		BrandAdapter(Map<String, Integer> cosmeticsCounts){
			this.cosmeticsCounts = cosmeticsCounts;
		}
		@Override
		public int getCount() {
			return cosmeticsCounts == null ? 0 : cosmeticsCounts.size();
		}

		@Override
		public Object getItem(int position) {
			return getBrandName(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		public String getBrandName(int position){
			return null;
		}
		/**
		 * Redraws only when the index changes.
		 */
		public void setSelectedPosition(int position){
			if (position != selectedPosition){
				selectedPosition = position;
				notifyDataSetChanged();
			}
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BrandViewHolder viewHolder = null;
			// The key list is rebuilt on each bind, so position p shows the p-th inserted brand.
			Set<String> set = cosmeticsCounts.keySet();
			List<String> keys = new ArrayList<String>(set);
			String nameText = keys.get(position);
			if (convertView == null) {
				viewHolder = new BrandViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_makeup_choice, null);
				viewHolder.nameText = (TextView)convertView.findViewById(R.id.text_makeup_name);
				viewHolder.countText = (TextView)convertView.findViewById(R.id.tv_choice_count);
				viewHolder.rootView = convertView.findViewById(R.id.root_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BrandViewHolder)convertView.getTag();
			}
			if (nameText != null){
				viewHolder.nameText.setText(nameText);
				// The badge shows only positive counts. INVISIBLE keeps its space so names stay
				// aligned.
				if (cosmeticsCounts != null && cosmeticsCounts.get(nameText) != null && cosmeticsCounts.get(nameText) > 0){
					viewHolder.countText.setVisibility(View.VISIBLE);
					viewHolder.countText.setText(""+String.valueOf(cosmeticsCounts.get(nameText)));
				}else{
					viewHolder.countText.setVisibility(View.INVISIBLE);
				}
			}
			// Both branches set color and background on every bind, so a recycled view never keeps
			// an old highlight.
			if (selectedPosition == position){
				viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.colorAccent));
				viewHolder.countText.setBackground(context.getResources().getDrawable(R.drawable.badge_bg));
			}else {
				viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.black));
				viewHolder.countText.setBackground(context.getResources().getDrawable(R.drawable.badge_grey_bg));
			}
			return convertView;
		}
		private void setCosmeticsCounts(Map<String, Integer> cosmeticsCounts) {
			this.cosmeticsCounts = cosmeticsCounts;
			notifyDataSetChanged();
		}

		class BrandViewHolder{
			TextView nameText;
			TextView countText;
			View rootView;
		}
	}
	class MyColorAdapter extends BaseAdapter{
		String brandName;
		List<ColorEntry> colors;
		MyColorAdapter(List<ColorEntry> colors){
			this.colors = colors;
		}
		@Override
		public int getCount() {
			return colors == null ? 0 : colors.size();
		}

		@Override
		public Object getItem(int position) {
			return getColorEntry(position);
		}

		public ColorEntry getColorEntry(int position){
			return colors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyColorViewHolder viewHolder = null;
			final ColorEntry colorEntry = colors.get(position);
			if (convertView == null) {
				viewHolder = new MyColorViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_img_textview, null);
				viewHolder.nameText = (TextView)convertView.findViewById(R.id.color_tv);
				viewHolder.subText = (TextView)convertView.findViewById(R.id.color_telow);
				viewHolder.pieChart = (PieChartView)convertView.findViewById(R.id.color_img);
				viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.imge_check);
				viewHolder.uncheckIcon = (ImageView) convertView.findViewById(R.id.imge_uncheck);
				viewHolder.mineIcon = (ImageView)convertView.findViewById(R.id.imge_ismine);
        		viewHolder.rootLayout = (LinearLayout)convertView.findViewById(R.id.root_layout);
				viewHolder.pieChart.init(context,30,30);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MyColorViewHolder)convertView.getTag();
			}
			if (colorEntry != null){
				viewHolder.mineIcon.setVisibility(View.VISIBLE);
				if (colorEntry != null&&colorEntry.name!= null){
					// The text is split at the first space. "Red 01 Matte" shows "Red" with "01
					// Matte" below; a one-word name shows a blank second line.
					String[] strings = colorEntry.name.split(" ");
					viewHolder.nameText.setText(strings[0]);
					if ( strings[0].length() < colorEntry.name.length()){
						String suilies = colorEntry.name.substring(strings[0].length() + 1, colorEntry.name.length());
						viewHolder.subText.setText(suilies);
					}else{
						viewHolder.subText.setText(" ");
					}
				}
				viewHolder.pieChart.setColors(colorEntry.colors);
				// A removed entry shows the uncheck icon instead of the check icon.
				viewHolder.checkIcon.setVisibility(colorEntry.isCheck && !colorEntry.isRemove ? View.VISIBLE : View.GONE);
				viewHolder.uncheckIcon.setVisibility(colorEntry.isRemove ? View.VISIBLE : View.GONE);
				viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//删除颜色
						hasChanges = true;
						// A checked, non-removed entry is removed. removeColorFromPacks runs
						// first, while the entry's isBrand still selects the right pack list;
						// removeMyColor then takes it out of this grid. Any other state re-adds
						// it.
						if (colorEntry.isCheck && !colorEntry.isRemove){
							colorEntry.isCheck = false;
							colorEntry.isRemove = true;
							notifyDataSetChanged();
							removeColorFromPacks(colorEntry, cosmeticsTypeName);
							removeMyColor(colorEntry);
							updateColorCount(colorEntry, false);
						}else{
						//添加颜色
							colorEntry.isCheck = true;
							colorEntry.isRemove = false;
							notifyDataSetChanged();
							// addMyColor does nothing when a same-name entry is already in
							// myColors, so re-adding here only restores flags.
							myColorAdapter.setColors(myColors);
							markChecked(colorEntry);
							addMyColor(colorEntry, cosmeticsTypeName);
							updateColorCount(colorEntry, true);
						}

					}
				});
			}
			return convertView;
		}
		/**
		 * Sets the check on every same-name entry in this adapter's current list, then redraws.
		 */
		private void markChecked(ColorEntry colorEntry){
			if (colors != null&&colors.size() > 0){
				for (int i = 0;i < colors.size();i++){
					if (colors.get(i).name.equals(colorEntry.name)){
						colors.get(i).isCheck = true;
					}
				}
				notifyDataSetChanged();
			}
		}

		private void setColors(List<ColorEntry> colors) {
			this.colors = colors;
			notifyDataSetChanged();
		}

		private void setBrandName(String name){
			this.brandName = name;
		}
		class MyColorViewHolder{
			TextView nameText;
			TextView subText;
			ImageView checkIcon;
			ImageView uncheckIcon;
			ImageView mineIcon;
			PieChartView pieChart;
			LinearLayout rootLayout;
		}
	}

	class OtherColorAdapter extends BaseAdapter{
		String brandName;
		ArrayList<ColorEntry> colors;
		OtherColorAdapter(ArrayList<ColorEntry> colors){
			this.colors = colors;
		}
		@Override
		public int getCount() {
			return colors == null ? 0 : colors.size();
		}

		@Override
		public Object getItem(int position) {
			return getColorEntry(position);
		}

		public ColorEntry getColorEntry(int position){
			return colors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OtherColorViewHolder viewHolder = null;
			final ColorEntry colorEntry = colors.get(position);
			if (convertView == null) {
				viewHolder = new OtherColorViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_img_textview, null);
				viewHolder.nameText = (TextView)convertView.findViewById(R.id.color_tv);
				viewHolder.subText = (TextView)convertView.findViewById(R.id.color_telow);
				viewHolder.pieChart = (PieChartView)convertView.findViewById(R.id.color_img);
				viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.imge_check);
				viewHolder.rootLayout = (LinearLayout)convertView.findViewById(R.id.root_layout);
				viewHolder.pieChart.init(context,30,30);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (OtherColorViewHolder)convertView.getTag();
			}
			if (colorEntry  != null){
				if (colorEntry != null&&colorEntry.name!= null){
					// Same name split as in MyColorAdapter.
					String[] strings = colorEntry.name.split(" ");
					viewHolder.nameText.setText(strings[0]);
					if ( strings[0].length() < colorEntry.name.length()){
						String suilies = colorEntry.name.substring(strings[0].length() + 1, colorEntry.name.length());
						viewHolder.subText.setText(suilies);
					}else{
						viewHolder.subText.setText(" ");
					}
				}
				viewHolder.pieChart.setColors(colorEntry.colors);
				viewHolder.checkIcon.setVisibility(colorEntry.isCheck ? View.VISIBLE : View.GONE);
				viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Here a tap toggles. Adding also checks the same-name entry in the "my
						// colors" grid. Removing takes the color out of userPacks and myColors and
						// lowers the badge.
						hasChanges = true;
						if (!colorEntry.isCheck){
							//添加颜色
							colorEntry.isCheck = true;
							colorEntry.isRemove = false;
							notifyDataSetChanged();
							// addMyColor tags nothing itself; the entry's isBrand, set in
							// fillBrandColors, sends it to a pack's brand list.
							addMyColor(colorEntry, cosmeticsTypeName);
							myColorAdapter.markChecked(colorEntry);
							updateColorCount(colorEntry,true);
						}else{
							//删除颜色
							colorEntry.isCheck = false;
							colorEntry.isRemove = true;
							notifyDataSetChanged();
							removeColorFromPacks(colorEntry, cosmeticsTypeName);
							removeMyColor(colorEntry);
							updateColorCount(colorEntry,false);
						}
					}
				});
			}
			return convertView;
		}
		/**
		 * Matches by name, so duplicates with the same name all take the flag before the grid
		 * refreshes.
		 */
		final void setColorChecked(ColorEntry colorEntry, boolean isChecked){
			if (colors != null&&colors.size() > 0){
				for (int i = 0;i < colors.size();i++){
					if (colors.get(i).name.equals(colorEntry.name)){
						colors.get(i).isCheck = isChecked;
					}
				}
				setColors(colors);
			}

		}
		private void setColors(ArrayList<ColorEntry> colors) {
			this.colors = colors;
			notifyDataSetChanged();
		}

		private void setBrandName(String name){
			this.brandName = name;
		}
		class OtherColorViewHolder{
			TextView nameText;
			TextView subText;
			ImageView checkIcon;
			PieChartView pieChart;
			LinearLayout rootLayout;
		}
	}

	class MzColorAdapter extends BaseAdapter{
		String brandName;
		ArrayList<ColorEntry> colors;
		MzColorAdapter(ArrayList<ColorEntry> colors){
			this.colors = colors;
		}
		@Override
		public int getCount() {
			return colors == null ? 0 : colors.size();
		}

		@Override
		public Object getItem(int position) {
			return getColorEntry(position);
		}

		public ColorEntry getColorEntry(int position){
			return colors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MzColorViewHolder viewHolder = null;
			final ColorEntry colorEntry = colors.get(position);
			if (convertView == null) {
				viewHolder = new MzColorViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_img_textview, null);
				viewHolder.nameText = (TextView)convertView.findViewById(R.id.color_tv);
				viewHolder.subText = (TextView)convertView.findViewById(R.id.color_telow);
				viewHolder.pieChart = (PieChartView)convertView.findViewById(R.id.color_img);
				viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.imge_check);
				viewHolder.rootLayout = (LinearLayout)convertView.findViewById(R.id.root_layout);
				viewHolder.pieChart.init(context,30,30);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MzColorViewHolder)convertView.getTag();
			}
			if (colorEntry  != null){
				if (colorEntry != null&&colorEntry.name!= null){
					String[] strings = colorEntry.name.split(" ");
					viewHolder.nameText.setText(strings[0]);
					if ( strings[0].length() < colorEntry.name.length()){
						String suilies = colorEntry.name.substring(strings[0].length() + 1, colorEntry.name.length());
						viewHolder.subText.setText(suilies);
					}else{
						viewHolder.subText.setText(" ");
					}
				}
				viewHolder.pieChart.setColors(colorEntry.colors);
				viewHolder.checkIcon.setVisibility(colorEntry.isCheck ? View.VISIBLE : View.GONE);
				viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // A tap here only adds and raises the badge. Tapping an already checked
                        // entry does nothing.
                        if (!colorEntry.isCheck){
							hasChanges = true;
							colorEntry.isCheck = true;
							colorEntry.isRemove = false;
                            notifyDataSetChanged();
							myColorAdapter.setColors(myColors);
							// Also checks any other custom entry with the same name before the
							// color is added to myColors and the packs.
							setColorChecked(colorEntry, true);
                            addMyColor(colorEntry, cosmeticsTypeName);
							updateColorCount(colorEntry, true);
						}
					}
				});
			}
			return convertView;
		}
		final void setColorChecked(ColorEntry colorEntry, boolean isChecked){
			if (colors != null&&colors.size() > 0){
				for (int i = 0;i < colors.size();i++){
					if (colors.get(i).name.equals(colorEntry.name)){
						colors.get(i).isCheck = isChecked;
					}
				}
				setColors(colors);
			}

		}
		private void setColors(ArrayList<ColorEntry> colors) {
			this.colors = colors;
			notifyDataSetChanged();
		}

		private void setBrandName(String name){
			this.brandName = name;
		}
		class MzColorViewHolder{
			TextView nameText;
			TextView subText;
			ImageView checkIcon;
			PieChartView pieChart;
			LinearLayout rootLayout;
		}
	}
	/**
	 * 将颜色从彩妆套餐中清楚
	 * @param colorEntry
	 * @param cosmeticsTypeName
     */
	private void removeColorFromPacks(ColorEntry colorEntry, String cosmeticsTypeName) {
		if (brandColors != null && brandColors.size() > 0){
			for (ColorEntry entry : brandColors){
				if (entry.name.equals(colorEntry.name)){
					entry.isCheck = false;
					otherColorAdapter.setColors(brandColors);
				}
			}
		}
		if (customColors != null && customColors.size() > 0){
			for (ColorEntry entry : customColors){
				if (entry.name.equals(colorEntry.name)){
					entry.isCheck = false;
					mzColorAdapter.setColors(customColors);
				}
			}
		}
			if (userPacks.size() > 0){
			for (CosmeticeUserPack userPack : userPacks){
				if (userPack.brandName.equals(brandName)){
					if (colorEntry.isBrand){
						List<ColorEntry> colors = userPack.brandCosmeticsColors;
						if (colors != null && colors.size() > 0){
							boolean needRemove = false;
							ColorEntry removeColor = new ColorEntry();
							for (ColorEntry color : colors){
								if (color.name.equals(colorEntry.name)){
									needRemove = true;
									removeColor = color;
								}
							}
							// The removal runs after the loop because removing inside the for-each
							// would break the iteration.
							if (needRemove) {
								colors.remove(removeColor);
							}
						}
					}else{
						List<ColorEntry> colors = userPack.customCosmeticsColors;
						if (colors != null && colors.size() > 0){
							boolean needRemove = false;
							ColorEntry removeColor = new ColorEntry();
							for (ColorEntry color : colors){
								if (color.name.equals(colorEntry.name)){
									needRemove = true;
									removeColor = color;
								}
							}
							if (needRemove) {
								colors.remove(removeColor);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 从我的颜色中清除
	 * @param colorEntry
     */
	private void removeMyColor(ColorEntry colorEntry ){
		// Only the first same-name entry is removed. The immediate break matters: going on
		// iterating after remove inside a for-each can throw ConcurrentModificationException.
		if (myColors != null && myColors.size() > 0){
 			for (ColorEntry color : myColors){
				if (color.name.equals(colorEntry.name)){
					myColors.remove(color);
					break;
				}
			}
		}
		myColorAdapter.setColors(myColors);
		updateMyColorVisibility();
	}

	/**
	 * 将本地选择的颜色加入到用户组合中
	 * @param colorEntry
	 * @param cosmeticsTypeName
     */
	final void addMyColor(ColorEntry colorEntry, String cosmeticsTypeName){
		boolean isNeaded = false;
		if (myColors != null && myColors.size() > 0){
			for (ColorEntry color : myColors){
				if (color.name.equals(colorEntry.name)){
					isNeaded = true;
				}
			}
		}
		if (!isNeaded){
			myColors.add(colorEntry);
			myColorAdapter.setColors(myColors);
			boolean isNeedCreate = true;
			// 用户是否以创建过该品牌彩妆套
			if (userPacks != null && userPacks.size() > 0){
				boolean contained = false;
				CosmeticeUserPack temp = new CosmeticeUserPack();
				CosmeticeUserPack cosmeticeUserPack = new CosmeticeUserPack();
				// If several packs share brandName, one whose color count matches this entry is preferred.
				for (CosmeticeUserPack userPack : userPacks){
					if (userPack.brandName.equals(brandName)){
						if (!contained || userPack.cosmeticsColorCount == colorEntry.colors.length){
							temp = userPack;
						}
						contained = true;
					}
				}
				if (contained){
					if (temp.cosmeticsColorCount == colorEntry.colors.length){
						if (colorEntry.isBrand){
							if (temp.brandCosmeticsColors != null){
								temp.brandCosmeticsColors.add(colorEntry);
							}else{
								temp.brandCosmeticsColors = new ArrayList<ColorEntry>();
								temp.brandCosmeticsColors.add(colorEntry);
							}
							isNeedCreate = false;
						}else{
							if (temp.customCosmeticsColors != null){
								temp.customCosmeticsColors.add(colorEntry);
							}else{
								temp.customCosmeticsColors = new ArrayList<ColorEntry>();
								temp.customCosmeticsColors.add(colorEntry);
							}
							isNeedCreate = false;
						}
					}else{
						if (colorEntry.isBrand){
							cosmeticeUserPack = new CosmeticeUserPack();
							cosmeticeUserPack.cosmeticsTypeName = cosmeticsTypeName;
							cosmeticeUserPack.brandName = brandName;
							cosmeticeUserPack.brandId = brandId;
							cosmeticeUserPack.cosmeticsColorCount = colorEntry.colors.length;
							cosmeticeUserPack.brandCosmeticsColors = new ArrayList<ColorEntry>();
							cosmeticeUserPack.brandCosmeticsColors.add(colorEntry);
						}else{
							cosmeticeUserPack = new CosmeticeUserPack();
							cosmeticeUserPack.cosmeticsTypeName = cosmeticsTypeName;
							cosmeticeUserPack.brandName = brandName;
							cosmeticeUserPack.brandId = brandId;
							cosmeticeUserPack.cosmeticsColorCount = colorEntry.colors.length;
							cosmeticeUserPack.customCosmeticsColors = new ArrayList<ColorEntry>();
							cosmeticeUserPack.customCosmeticsColors.add(colorEntry);
						}
					}
				}else{
					if (colorEntry.isBrand){
						cosmeticeUserPack = new CosmeticeUserPack();
						cosmeticeUserPack.cosmeticsTypeName = cosmeticsTypeName;
						cosmeticeUserPack.brandName = brandName;
						cosmeticeUserPack.brandId = brandId;
						cosmeticeUserPack.cosmeticsColorCount = colorEntry.colors.length;
						cosmeticeUserPack.brandCosmeticsColors = new ArrayList<ColorEntry>();
						cosmeticeUserPack.brandCosmeticsColors.add(colorEntry);
					}else{
						cosmeticeUserPack = new CosmeticeUserPack();
						cosmeticeUserPack.cosmeticsTypeName = cosmeticsTypeName;
						cosmeticeUserPack.brandName = brandName;
						cosmeticeUserPack.brandId = brandId;
						cosmeticeUserPack.cosmeticsColorCount = colorEntry.colors.length;
						cosmeticeUserPack.customCosmeticsColors = new ArrayList<ColorEntry>();
						cosmeticeUserPack.customCosmeticsColors.add(colorEntry);
					}
				}
				// A new pack is added only when no existing pack took the color.
				if (isNeedCreate) userPacks.add(cosmeticeUserPack);
			}else{
				CosmeticeUserPack cosmeticeUserPack = new CosmeticeUserPack();
				if (colorEntry.isBrand){
					cosmeticeUserPack.cosmeticsTypeName = cosmeticsTypeName;
					cosmeticeUserPack.brandName = brandName;
					cosmeticeUserPack.brandId = brandId;
					cosmeticeUserPack.cosmeticsColorCount = colorEntry.colors.length;
					cosmeticeUserPack.brandCosmeticsColors = new ArrayList<ColorEntry>();
					cosmeticeUserPack.brandCosmeticsColors.add(colorEntry);
					userPacks.add(cosmeticeUserPack);
				}else{
					cosmeticeUserPack.cosmeticsTypeName = cosmeticsTypeName;
					cosmeticeUserPack.brandName = brandName;
					cosmeticeUserPack.brandId = brandId;
					cosmeticeUserPack.cosmeticsColorCount = colorEntry.colors.length;
					cosmeticeUserPack.customCosmeticsColors = new ArrayList<ColorEntry>();
					cosmeticeUserPack.customCosmeticsColors.add(colorEntry);
					userPacks.add(cosmeticeUserPack);
				}
			}
		}
		updateMyColorVisibility();
	}

	/**
	 * 更新品牌颜色计数
	 * @param colorEntry
	 * @param isAdd
     */
	private void updateColorCount(ColorEntry colorEntry, boolean isAdd){
		if (cosmeticsCounts != null && cosmeticsCounts.size() > 0){
			Set<String> set = cosmeticsCounts.keySet();
			List<String> keys = new ArrayList<String>(set);
			for (String key : keys){
				if (key.equals(brandName)){
					int count = 0;
					if (cosmeticsCounts.get(key) != null){
						count = cosmeticsCounts.get(key);
					}
					if (isAdd){
						count++;
						cosmeticsCounts.put(key,count);
					}else{
						count--;
						cosmeticsCounts.put(key,count);
					}
				}
			}
			for (BrandMakeupCosmetics cosmetics : brandCosmeticsList){
				if (cosmetics.name.equals(brandName)){
					cosmetics.selectColorCount = cosmeticsCounts.get(brandName) != null ? cosmeticsCounts.get(brandName) : 0;
				}
			}
			brandAdapter.setCosmeticsCounts(cosmeticsCounts);
		}
	}

	/**
	 * 保存彩妆包
 	 */
	private void saveMakeupPack(){
		// The whole userPacks list is sent, including packs of other brands and packs whose lists
		// are now empty.
		String userPackInfo = JsonFactory.toJson(userPacks);
		final UserPackSaveRequest request = new UserPackSaveRequest(cosmeticsTypeName,userPackInfo);
		NetworkManager.getInstance(this).sendRequest(request,new HttpResponseListener<BaseResponseEntry>() {
			@Override
			public void onPostListeners(BaseResponseEntry baseResponseEntry) {
				//强制更新彩妆包
				AppContext.getInstance().mNetwork.getRequestQueue().getCache().remove(request.getCacheKey());
				Intent intent = new Intent(context, MakeUpHomeActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onPostListenersFailure(VolleyError volleyError) {
				// On failure the screen stays open with all edits kept, so the user can save
				// again.
				Toast.makeText(MakeupChoiceActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
			}

            @Override
            public void onPostListenersJsonErr(String msg) {
				Toast.makeText(MakeupChoiceActivity.this, R.string.connect_error, Toast.LENGTH_SHORT).show();
            }
			@Override
			public void onPostListenersCancel() {

			}
		});
	}

	/**
	 * Builds new objects instead of changing the input, skipping null or unnamed brands and
	 * keeping input order. Each gets sortLetters from the first character of its pinyin,
	 * upper-cased. Pinyin "mac" gives "M", and anything not in A–Z gives "#". The caller then
	 * sorts the copy with brandComparator.
	 */
	private List<BrandMakeupCosmetics> sortBrandsByLetter(List<BrandMakeupCosmetics> cosmeticsList){
		List<BrandMakeupCosmetics> sortedCosmeticsList = new ArrayList<BrandMakeupCosmetics>();
		for (int i = 0; i < cosmeticsList.size(); i++){
			BrandMakeupCosmetics temp = cosmeticsList.get(i);
			if (temp == null || TextUtils.isEmpty(temp.name)){
				continue;
			}
			BrandMakeupCosmetics brandMakeupCosmetics = new BrandMakeupCosmetics();
			brandMakeupCosmetics.name = temp.name;
			brandMakeupCosmetics.isHot = temp.isHot;
			brandMakeupCosmetics.Id = temp.Id;
			brandMakeupCosmetics.isMine = temp.isMine;
			brandMakeupCosmetics.selectColorCount = temp.selectColorCount;
			brandMakeupCosmetics.cosmeticsUserPackList = temp.cosmeticsUserPackList;
			String pinyin = pinyinParser.toPinyin(cosmeticsList.get(i).name);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				brandMakeupCosmetics.sortLetters = sortString.toUpperCase();
			} else {
				brandMakeupCosmetics.sortLetters = "#";
			}
			sortedCosmeticsList.add(brandMakeupCosmetics);
		}
		return sortedCosmeticsList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is logged, then handled like the back icon. Returning true consumes the
		// key, so the default back handling cannot close the screen past the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			statisticParams.put("sampleId",cosmeticsTypeName);
			DataUtil.getInstance().doStatistic(context,"Event_MakeupPackage_Sample_Back_ID",statisticParams);
			if (hasChanges){
				showExitDialog();
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
