/*
 * Shows a consultation screen: a list of artificers whose header holds an image-text FAQ tab row,
 * a video FAQ tab row, two entry tiles and an ad slot. onCreateView inflates the layout once and
 * reuses it afterwards, and initViews must run before initHeaderView because the header needs
 * consultList and artificersAdapter. loadConsultData opens a blocking loading dialog and sends a
 * ConsultRequest through NetworkManager. ConsultResponseCallback then fills the tabs and the
 * adapter from the response, or from a cached ConsultEntry when the response is missing or failed.
 * It shows the error page only when neither source has data.
 */
package com.selderia.makeup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.H5_TxtPic_Activity;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.VideoHelpActivity;
import com.selderia.makeup.adapter.ArtificersAdapter;
import com.selderia.makeup.advert.AdvertManager;
import com.selderia.makeup.beans.askFor.ConsultEntry;
import com.selderia.makeup.beans.askFor.TitleTextEntity;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.support.ConsultRequest;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class ConsultFragment extends Fragment implements OnClickListener {

	/**
	 * Kept across onCreateView calls, so the views and whatever data they show survive the
	 * fragment's view being recreated.
	 */
	private View rootView;
	RelativeLayout tjTwLayout, tjSpLayout;
	ListView consultList;
	RelativeLayout layoutLoadError;
	private TextView textAsk;
	private LinearLayout layoutAsk;
	LinearLayout layoutTw, layoutSp;
	TextView twContent, spContent;
	private com.selderia.makeup.view.LoadingDialog loadingDialog;
	private Context context;
	private String userId;
	/**
	 * Shared between the header setup, which attaches it to the list, and the response callback,
	 * which fills it.
	 */
	private ArtificersAdapter artificersAdapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the view; later calls detach the cached view from its old
		// parent, because Android refuses to add a view that already has a parent.
		if (rootView == null) {
			context = container.getContext();
			rootView = inflater.inflate(R.layout.fragment_consult, container,
					false);
			// Order matters: initHeaderView adds the header to consultList and sets
			// artificersAdapter, and both are created here.
			initViews();
			initHeaderView();
		} else {
			ViewGroup viewGroup = (ViewGroup) rootView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Creates the loading dialog before anything can call loadConsultData. The dialog cannot be
	 * dismissed by the user; only the response callback closes it.
	 */
	private void initViews() {
		loadingDialog = new LoadingDialog(getActivity(),
				R.mipmap.loadingw);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
        userId = ShareSaveUtil.doGetUserID(context);
        artificersAdapter = new ArtificersAdapter(context);
        layoutLoadError = (RelativeLayout) rootView.findViewById(R.id.layout_load_error);
        consultList = (ListView) rootView.findViewById(R.id.ListView_consult_fragment);
        rootView.findViewById(R.id.error_page_reload).setOnClickListener(this);
        // Both branches request data; when online, the list is also shown and the error page
        // hidden first, otherwise visibility is left for the callback to decide.
        if(HttpUtil.isNetWorking(getActivity())) {
            consultList.setVisibility(View.VISIBLE);
            layoutLoadError.setVisibility(View.GONE); 
            loadConsultData();
        }else {
        	loadConsultData();
        }
	}

	/**
	 * Inflated with no parent, then added before setAdapter, which older ListView versions require
	 * for header views.
	 */
	private void initHeaderView(){
		View headerView = LayoutInflater.from(context).inflate(R.layout.headerview_consultfragment, null);
		layoutTw = (LinearLayout)headerView.findViewById(R.id.layout_tw);
		layoutSp = (LinearLayout)headerView.findViewById(R.id.layout_sp);
		tjSpLayout = (RelativeLayout)headerView.findViewById(R.id.tj_sp_layout);
		tjTwLayout = (RelativeLayout)headerView.findViewById(R.id.tj_tw_layout);
		layoutAsk = (LinearLayout)headerView.findViewById(R.id.layout_ask);
		textAsk = (TextView)headerView.findViewById(R.id.text_ask);
		twContent = (TextView)headerView.findViewById(R.id.tw_content);
		spContent = (TextView)headerView.findViewById(R.id.sp_content);
		tjTwLayout.setOnClickListener(this);
		tjSpLayout.setOnClickListener(this);
		consultList.addHeaderView(headerView);
		consultList.setAdapter(artificersAdapter);
		AdvertManager.getInstance().getConsultAdvert().showAdvert(context, layoutAsk, 2, 0, 0);
	}
	
	/**
	 * Builds one borderless Button per entry in layoutTw, clearing old buttons first so a second
	 * response does not duplicate tabs. data.get(0) means the list must not be empty; every caller
	 * checks size() > 0. Each button is tagged with its index, its listener gets the entry and the
	 * whole list, and the first tab starts highlighted.
	 */
	private void showImageTextTabs(List<TitleTextEntity> data) {
		layoutTw.removeAllViews();
		twContent.setText(data.get(0).text);
		for (int i = 0; i < data.size(); i++) {
			final TitleTextEntity titleTextEntity = data.get(i);
			Button button = new Button(context);
			button.setText(titleTextEntity.title);
			button.setTextColor(getResources().getColor(R.color.black));
			button.setTextSize(15);
			button.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			button.setLayoutParams(params);
			button.setPadding(40,35,40,35);
			button.setTag(i);
			button.setOnClickListener(new ImageTextTabClickListener(this, titleTextEntity, data));
			layoutTw.addView(button);
		}
		highlightTab(layoutTw, 0, data);
	}

	/**
	 * Colours child i of the layout by position, so it assumes the children are exactly the tab
	 * buttons in list order. For example, with 3 tabs and selectedIndex 1, child 1 gets
	 * main_tab_choosed and children 0 and 2 get crop__button_text. A null or empty list changes
	 * nothing.
	 */
	final void highlightTab(LinearLayout linearLayout, int selectedIndex, List<TitleTextEntity> tabs) {
		if ((tabs == null) || tabs.size() == 0)
			return;
		for (int i = 0; i < tabs.size(); i++) {
			Button tabView = (Button) linearLayout.getChildAt(i);
			if (i == selectedIndex) {
				tabView.setTextColor(getResources().getColor(R.color.main_tab_choosed));
			} else {
				tabView.setTextColor(getResources().getColor(R.color.crop__button_text));
			}
		}
	}

	/**
	 * Same construction as showImageTextTabs, but into layoutSp and spContent with video tab
	 * listeners.
	 */
	private void showVideoTabs(List<TitleTextEntity> data) {
		layoutSp.removeAllViews();
		spContent.setText(data.get(0).text);
		for (int i = 0; i < data.size(); i++) {
			final TitleTextEntity titleTextEntity = data.get(i);
			Button button = new Button(context);
			button.setText(titleTextEntity.title);
			button.setTextColor(getResources().getColor(R.color.black));
			button.setTextSize(15);
			button.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			button.setLayoutParams(params);
			button.setPadding(40,35,40,35);
			button.setTag(i);
			button.setOnClickListener(new VideoTabClickListener(this, titleTextEntity, data));
			layoutSp.addView(button);
		}
		highlightTab(layoutSp, 0, data);
	}

	/**
	 * Both tiles log an analytics event, then send users whose "LoginStatus" is false (or absent)
	 * to LoginActivity with isNeedReturn set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tj_tw_layout:
			MobclickAgent.onEvent(getActivity(),
					"Event_Consultation_Type_Ask_ID");
			Intent intent = new Intent();
			if (!ShareSaveUtil.doGetBoolean(getActivity(),"LoginStatus",false)) {
				intent.setClass(getActivity(), LoginActivity.class);
				intent.putExtra("isNeedReturn",true);
				startActivity(intent);
			}else {
				// Read again at click time because the user may have logged in since initViews
				// stored it.
				userId = ShareSaveUtil.doGetUserID(context);
				intent.setClass(getActivity(), H5_TxtPic_Activity.class);
				intent.putExtra("h5Url",
						"https://app.example/makeup/ask/question/h5/list?userId=" + userId);
				intent.putExtra("isGetH5Title", true);
				intent.putExtra("title", "图文咨询化妆师");
				startActivity(intent);
			}
			break;
		case R.id.tj_sp_layout:
			MobclickAgent.onEvent(getActivity(),
					"Event_Consultation_Type_Video_ID");
			if (!ShareSaveUtil.doGetBoolean(getActivity(),"LoginStatus",false)) {
				Intent intent1 = new Intent();
				intent1.setClass(getActivity(), LoginActivity.class);
				intent1.putExtra("isNeedReturn",true);
				startActivity(intent1);
			}else {
				startActivity(new Intent(getActivity(), VideoHelpActivity.class));
			}
			break;
		case R.id.error_page_reload:
			loadConsultData();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the fragment weakly and drops the result once the fragment is gone or no longer added.
	 */
	private class ConsultResponseCallback implements ResponseListener {
		WeakReference<ConsultFragment> fragmentRef;

		public ConsultResponseCallback(ConsultFragment context) {
			fragmentRef = new WeakReference<>(context);
		}

		@Override
		public void onResponse(NetResponse response, Object data,
				NetError error) {
			handleResponse(response, (Boolean) data, error);
		}

		public void handleResponse(NetResponse response, Boolean success,
				NetError error) {
			ConsultFragment consultFragment = fragmentRef.get();
			if (consultFragment != null && consultFragment.isAdded()) {
				// The result is read before success is checked, and it is only used in the success
				// branch when non-null.
				ConsultEntry entry = (ConsultEntry) response.getResult();
				// Three outcomes: success with an entry shows it; success with a null entry shows
				// the entry cached under "ConsultProtocol" plus a load-error toast; failure shows
				// the cached entry, or the error page if none is cached. Each list is applied only
				// when non-empty, so an empty list leaves the previously shown tabs or artificers
				// in place.
				if (success) {
					consultFragment.layoutLoadError.setVisibility(View.GONE);
					consultFragment.consultList.setVisibility(View.VISIBLE);
					if (entry != null) {
						if (entry.imageTextFaq != null
								&& entry.imageTextFaq.size() > 0){
							showImageTextTabs(entry.imageTextFaq);
						}
						if (entry.videoFaq != null
								&& entry.videoFaq.size() > 0) {
							showVideoTabs(entry.videoFaq);
						}
						if (entry.artificers != null
								&& entry.artificers.size() > 0) {
							artificersAdapter.setArtificers(entry.artificers);
						}
						//刷新适配器
						artificersAdapter.notifyDataSetChanged();
					}else {
						entry = (ConsultEntry) SharePrefUtil.getObj(context,"ConsultProtocol");
						if(entry != null) {
							if (entry.imageTextFaq != null
									&& entry.imageTextFaq.size() > 0)
								showImageTextTabs(entry.imageTextFaq);
							if (entry.videoFaq != null
									&& entry.videoFaq.size() > 0) {
								showVideoTabs(entry.videoFaq);
							}
							if (entry.artificers != null
									&& entry.artificers.size() > 0) {
								artificersAdapter.setArtificers(entry.artificers);
							}
							//刷新适配器
							artificersAdapter.notifyDataSetChanged();
						}
						PrintUtil.showTextToast(context,getResources().getString(R.string.error_load_data));
					}
				} else {
					entry = (ConsultEntry) SharePrefUtil.getObj(context,"ConsultProtocol");
					if(entry != null) {
						if (entry.imageTextFaq != null
								&& entry.imageTextFaq.size() > 0)
							showImageTextTabs(entry.imageTextFaq);
						if (entry.videoFaq != null
								&& entry.videoFaq.size() > 0) {
							showVideoTabs(entry.videoFaq);
						}
						if (entry.artificers != null
								&& entry.artificers.size() > 0) {
							artificersAdapter.setArtificers(entry.artificers);
						}
						//刷新适配器
						artificersAdapter.notifyDataSetChanged();
					}else {
						// Reached only when the request failed and no cached entry exists; the
						// reload button then retries.
						consultFragment.layoutLoadError.setVisibility(View.VISIBLE);
						consultFragment.consultList.setVisibility(View.GONE);
						PrintUtil.showTextToast(getActivity(),
								getString(R.string.text_load_error_title));
					}
				}
				// Closes the dialog that loadConsultData opened once an outcome has been shown.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismissLoading();
				}
			}
		}
	}

	/**
	 * Needs loadingDialog from initViews. Each call shows the dialog and sends a fresh request
	 * with a new callback.
	 */
	public void loadConsultData() {
		loadingDialog.show();
		ConsultRequest request = new ConsultRequest(getContext());
		NetworkManager networkManager = NetworkManager.getInstance(getContext());
		networkManager.sendRequest(request,
				new ConsultResponseCallback(this));
	}
}
