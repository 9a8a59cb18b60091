/*
 * Lists the series of one brand in a vertical RecyclerView and opens a detail screen for a tapped
 * series. onCreate reads the brand id, name, type and static flag from the intent, sets the title
 * and builds a loading dialog that cannot be cancelled. It also loads a saved cosmetic list, then
 * calls initViews, which requests the series when the network is up and otherwise shows an error
 * toast. SeriesListCallback stores the parsed reply in seriesEntity, posts a message to the
 * handler and dismisses the dialog. showSeriesList appends that reply's series to combineList,
 * which SeriesAdapter reads for counts, view types and items.
 */
package com.selderia.makeup.activity.dinosaur;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.V250Activity.BagsCosmeticDetailActivity;
import com.selderia.makeup.beans.dinosaur.CombineEntity;
import com.selderia.makeup.beans.dinosaur.CosmeticsMapEntity;
import com.selderia.makeup.beans.dinosaur.CosmeticsSeriesMapEntity;
import com.selderia.makeup.beans.dinosaur.SeriesListEntity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.request.SeriesListRequest;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SeriesListActivity extends Activity implements View.OnClickListener 
{
	private Context context;
	private ImageView emptyView;
	List<CosmeticsMapEntity>cosmeticList;
	private String userId;
	private int cometType;
	private boolean isStatic = false;
	private String brandId,brandName;
	private SeriesAdapter adapter;
	private RecyclerView recyclerView;
	private List<CosmeticsSeriesMapEntity> seriesMapList;
	private LoadingDialog loadingDialog;
	private TextView titleView;
	private View blurLayout;
	/**
	 * Built once with this activity and passed to the title bar in onCreate as its click handler.
	 */
	private View.OnClickListener titleListener = new TitleClickListener(this);
	/**
	 * Backing list for SeriesAdapter; it starts empty and is filled only in showSeriesList, so the
	 * item count is 0 until then.
	 */
	private List<CombineEntity> combineList = new ArrayList<CombineEntity>();
	private SeriesListEntity seriesEntity;
	/**
	 * Receives a message with what 1 and arg1 2 from the callback once a non-null result arrives.
	 */
	private Handler handler = new SeriesHandler(this);
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.series_list_activity);
		brandId = getIntent().getStringExtra("brandId");
		brandName = getIntent().getStringExtra(ConstantUtil.brand_name);
		cometType = getIntent().getIntExtra(ConstantUtil.COMETYPE, 0);
		isStatic = getIntent().getBooleanExtra(ConstantUtil.IS_STATIC, false);
		TitleUtils.initTitle(findViewById(R.id.makeup_title_layout),"", brandName, "", titleListener, null);
		context = this;
		loadingDialog = new LoadingDialog(context,R.mipmap.loadingw);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Loaded from the local key-value store under two fixed key strings.
		cosmeticList = KVDao.doGetSaveCosmeticLList("cosmeticListKey", "cosmeticListDAOID");

		initViews();
		initData();
		imageLoader=ImageLoader.getInstance();
	}
	private void initData() {
		
	}
	private void initViews()
	{
		// userId is sent in the series request together with brandId.
		userId = ShareSaveUtil.doGetUserID(this);
		blurLayout = findViewById(R.id.blur_layout);
		emptyView = (ImageView) findViewById(R.id.iv_activity_makeup_add_null);
		recyclerView = (RecyclerView) findViewById(R.id.rightRecyclerView);
		titleView = (TextView) findViewById(R.id.navibar_title_text);
		// Offline, no request is sent, so the loading dialog never appears and no rows are added.
		if(HttpUtil.isNetWorking(context)){
			requestSeries();
		}else{
			PrintUtil.showTextToast(context, getString(R.string.text_load_error_title));
		}
	}
	private void requestSeries() {
		// Shown before sending; handleResponse dismisses it on success and on failure, provided
		// the activity is still reachable.
		loadingDialog.show();
		SeriesListRequest seriesListRequest = new SeriesListRequest(brandId, userId);
		NetworkManager.getInstance(context).sendRequest(seriesListRequest,new SeriesListCallback(this));
	}
	@Override
	public void onClick(View v)
	{
		v.getId();
	}
	private class SeriesListCallback implements ResponseListener {
		/**
		 * A weak reference, so a pending request alone does not keep the activity alive.
		 */
		WeakReference<SeriesListActivity> activityRef;

		public SeriesListCallback(SeriesListActivity activity) {
			activityRef = new WeakReference<SeriesListActivity>(activity);
		}

		@Override
		public void onResponse(NetResponse response, Object arg1, NetError error) {
			// arg1 carries the success flag and is unboxed by the if in handleResponse.
			Boolean result = (Boolean) arg1;
			handleResponse(response, result, error);
		}

		public void handleResponse(NetResponse response, Boolean success, NetError error) {
			SeriesListActivity activity = activityRef.get();
			
			// If the activity has been collected, the reply is dropped and the dialog is left
			// alone.
			if (activity != null) {
				if (success) {
					seriesEntity = (SeriesListEntity) response.getResult();
					// A null result still hides the blur layer but sends no message, so no list is
					// built.
					if(seriesEntity!=null){
						Message mMessage = handler.obtainMessage();
						mMessage.what = 1;
						mMessage.arg1 = 2;
						handler.sendMessage(mMessage);
					}
					blurLayout.setVisibility(View.GONE);
				} else {
					PrintUtil.showErrorToast(context, error);
				}
				
				// The isShowing check skips the dismiss when the dialog is already hidden.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismissLoading();
				}
			}
		}
	}
	final void showSeriesList(){
		// addAll appends, so series from each call join whatever combineList already holds.
		combineList.addAll(seriesEntity.seriesList);
		adapter = new SeriesAdapter(SeriesListActivity.this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The empty image shows only when there are no rows, e.g. after a reply with zero series.
		if (combineList!=null&&combineList.size()>0) {
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	class SeriesAdapter extends RecyclerView.Adapter implements View.OnClickListener 
	{
		private Context context;
		public SeriesAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Positions index combineList directly and must lie below getItemCount.
		 */
		public CombineEntity getItem(int pos) {
			return combineList.get(pos);
		}
		@Override
		public int getItemViewType(int position) {
			CombineEntity entity = getItem(position);
			// Each entity reports its own type, but createItemViewHolder inflates the same layout
			// for every type.
			return entity.getEntityType();
		}
		@Override
		public int getItemCount() {
			// A null list counts as 0 rows.
			return combineList == null ? 0 : combineList.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
		{
			return createItemViewHolder(parent,viewType);
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			final SeriesHolder itemHolder = (SeriesHolder) holder;
			bindItemViewHolder(itemHolder, position);
		}
		
		public SeriesHolder createItemViewHolder(ViewGroup parent,int viewType) {
			int layoutId;
			// viewType does not change the layout; it is only passed on to the holder.
			layoutId = R.layout.item_cosmetic_top;
			View itemView = LayoutInflater.from(context).inflate(layoutId,parent,false);
			return new SeriesHolder(itemView, viewType);
		}
		public void bindItemViewHolder(SeriesHolder viewHolder, int position) {
			int viewType = getItemViewType(position);
			// Each row is read as a CosmeticsSeriesMapEntity, whatever its view type.
			CosmeticsSeriesMapEntity entity = (CosmeticsSeriesMapEntity) getItem(position);
			if (entity!=null) {
				// Image and name are set only when the entity has them.
				if (entity.image !=null && !TextUtils.isEmpty(entity.image.image)) {
					imageLoader.displayImage(entity.image.image, viewHolder.icon);
				}
				if (!TextUtils.isEmpty(entity.name)) {
					viewHolder.nameView.setText(entity.name);
				}
				// Dividers are reset on every bind because holders are reused across positions.
				viewHolder.bottomDivider.setVisibility(View.VISIBLE);
				viewHolder.itemDivider.setVisibility(View.GONE);
				// Any positive count shows the badge, e.g. 3 shows "3"; zero or a negative count
				// hides it.
				if (entity.selectedCount>0) {
					viewHolder.selectedCountView.setVisibility(View.VISIBLE);
					viewHolder.selectedCountView.setText(""+entity.selectedCount);
				}else {
					viewHolder.selectedCountView.setVisibility(View.GONE);
				}
				// The screen title follows the brand of each bound row. It prefers ename over name
				// and stays unchanged when both are empty.
				if (entity.cosmeticsBrand!=null) {
					if (!TextUtils.isEmpty(entity.cosmeticsBrand.ename)) {
						titleView.setText(entity.cosmeticsBrand.ename);
					}else if (!TextUtils.isEmpty(entity.cosmeticsBrand.name)) {
						titleView.setText(entity.cosmeticsBrand.name);
					}
				}
				// Only the last row gets the brand divider image; the others get back the
				// background saved from the layout, e.g. with 5 rows only position 4 differs.
				if (position==combineList.size()-1) {
					viewHolder.bottomDivider.setBackgroundResource(R.mipmap.img_brand_divider);
				}else {
					viewHolder.bottomDivider.setBackgroundDrawable(viewHolder.bottomDividerBackground);
				}
				// The position is stored as the tag so the one shared listener can find the row on
				// click.
				viewHolder.topLayout.setTag(position);
				viewHolder.topLayout.setOnClickListener(this);
			}
		}
		@Override
		public void onClick(View v)
		{
			// The Integer tag set in bind is unboxed to fetch the entity, whose Id goes to the
			// detail screen as seriesId.
			CosmeticsSeriesMapEntity seriesMapEntity = (CosmeticsSeriesMapEntity) getItem((Integer) v.getTag());
			Intent intent = new Intent();
			intent.putExtra("seriesId", seriesMapEntity.Id);
			intent.setClass(context, BagsCosmeticDetailActivity.class);
			startActivity(intent);
		}
		
	};
	class SeriesHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView nameView;
		TextView selectedCountView;
		ImageView checkedStatus;
		RelativeLayout topLayout;
		View bottomDivider, itemDivider;
		Drawable bottomDividerBackground;

		public SeriesHolder(View itemView, int viewType) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.series_of_icon);
			nameView = (TextView) itemView.findViewById(R.id.series_of_name);
			selectedCountView = (TextView) itemView.findViewById(R.id.a_series_selected_count);
			checkedStatus = (ImageView) itemView.findViewById(R.id.series_checked_status);
			topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_cosmetic_top);
			bottomDivider = itemView.findViewById(R.id.view_bottom_divider);
			// The layout's own background is kept so bind can restore it on rows that are not
			// last.
			bottomDividerBackground = bottomDivider.getBackground();
			itemDivider = itemView.findViewById(R.id.view_item_divider);
			// The checked marker is always hidden in this list.
			checkedStatus.setVisibility(View.GONE);
		}
	}
}
