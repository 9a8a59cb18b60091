/*
 * Shows one mirror question with its answers. The question id comes from the "question_id" intent
 * extra, and QuestionDetailRequest fetches the detail. DetailCallback stores it in questionDetail,
 * then fillDetail writes the header and pushes the answers to MirrorAnswerAdapter. The header is
 * inflated from head_answer_detail and added above the list; it shows the cached user's avatar and
 * nickname with the question's tag, answer text, image and ask time. Pull-to-refresh repeats the
 * request, loading more is refused, and the reload button on the error layout retries only when
 * the network is up.
 */
package com.selderia.makeup.activity.mirror;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.adapter.MirrorAnswerAdapter;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.mirror.MirrorAnswerEntry;
import com.selderia.makeup.beans.mirror.MirrorQuestionDetailEntry;
import com.selderia.makeup.beans.mirror.UploadQuestion;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.mirror.QuestionDetailRequest;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AnswerDetailActivity extends Activity implements
		View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	private Context context;

	RelativeLayout errorLayout;
	BGARefreshLayout refreshLayout;
	ListView listView;

	private MirrorAnswerAdapter adapter;
	private TextView titleView;
	private ImageView backButton, themeButton;
	private TextView hintText;
	private View headerView;
	private CircleImageView headImage;
	private TextView nameView, answerView;
	private ImageView questionImage;
	private TextView answerTagView, askTimeView;
	/**
	 * Read from the question_id extra; when empty, loadAnswers sends no request.
	 */
	private String questionId;

	/**
	 * Set by DetailCallback from each successful response and read by fillDetail.
	 */
	private MirrorQuestionDetailEntry questionDetail;
	/**
	 * Replaced by the response's answer list only when that list is non-empty, so an empty
	 * response keeps the earlier answers.
	 */
	private List<MirrorAnswerEntry> answers = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirroranswer_list);
		// Reports the activity start to the Umeng push agent.
		PushAgent.getInstance(this).onAppStart();

		context = this;

		questionId = getIntent().getStringExtra("question_id");

		initViews();
		loadAnswers();
	}

	private void initViews() {
		// Inflated with no parent and added to the list as a header, so it scrolls with the
		// answers.
		headerView = LayoutInflater.from(context).inflate(
				R.layout.head_answer_detail, null);
		headImage = (CircleImageView) headerView
				.findViewById(R.id.img_mirroranswer_head);
		nameView = (TextView) headerView.findViewById(R.id.tv_mirroranswer_name);
		answerView = (TextView) headerView.findViewById(R.id.question_answer);
		questionImage = (ImageView) headerView
				.findViewById(R.id.iv_mirroranswer_question_open);
		answerTagView = (TextView) headerView.findViewById(R.id.tv_mirroranswer_answer);
		askTimeView = (TextView) headerView.findViewById(R.id.tv_mirroranswer_asktime);

		titleView = (TextView) findViewById(R.id.common_title);
		backButton = (ImageView) findViewById(R.id.back_img_cancel);
		themeButton = (ImageView) findViewById(R.id.all_mirror_thems);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_load_error);
		hintText = (TextView) findViewById(R.id.hint_text);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout_main_fragment);
		listView = (ListView) findViewById(R.id.ListView_main_fragment);

		findViewById(R.id.error_page_reload).setOnClickListener(this);

		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true));
		// The adapter starts with the empty answers list; fillDetail later passes it the loaded
		// list.
		adapter = new MirrorAnswerAdapter(context, (ArrayList<MirrorAnswerEntry>) answers);

		backButton.setOnClickListener(this);
		themeButton.setVisibility(View.GONE);
		titleView.setText("详情");

		// addHeaderView is called before setAdapter, which older Android ListView versions
		// require.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		// The default cosmetic image stands in while loading, for an empty URI and on failure;
		// images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.cosmetic_load_default)
				.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
				.showImageOnFail(R.mipmap.cosmetic_load_default)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// Read once here; fillDetail shows this cached user's avatar and nickname in the header.
		userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY",
				"KVDAOID");
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		loadAnswers();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		// Returning false tells the layout that no more items will be loaded.
		return false;
	}

	private void loadAnswers() {
		String userId = ShareSaveUtil.doGetUserID(this);

		// When either id is empty no request is sent, so refreshing is ended here instead.
		if (!TextUtils.isEmpty(userId) &&
				!TextUtils.isEmpty(questionId)) {

			QuestionDetailRequest request = new QuestionDetailRequest(userId,
					questionId);
			NetworkManager.getInstance(this).sendRequest(request,
					new DetailCallback(this));
		} else {
			refreshLayout.endRefreshing();
		}

	}

	private class DetailCallback implements
			ResponseListener {
		WeakReference<AnswerDetailActivity> activityRef;

		@Override
		public void onResponse(NetResponse response, Object result, NetError error) {
			handleDetailResult(response, (Boolean)result, error);
		}

		public DetailCallback(AnswerDetailActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		public void handleDetailResult(NetResponse response, Boolean success,
				NetError error) {
			// A response arriving after the activity is gone is dropped.
			AnswerDetailActivity activity = activityRef.get();
			if(activity != null){
				if (success.booleanValue()) {
					activity.errorLayout.setVisibility(View.GONE);

					// Writes the activity's questionDetail field, which fillDetail reads.
					questionDetail = (MirrorQuestionDetailEntry) response
							.getResult();
					if (questionDetail != null) {
						List<MirrorAnswerEntry> mirrorAnswerList = questionDetail.mirrorAnswerList;
						if(mirrorAnswerList != null && mirrorAnswerList.size() > 0) {
							answers = mirrorAnswerList;
						}

						// Runs even when the response has no answers, so the header is still
						// filled.
						fillDetail();
					}
				} else {
					PrintUtil.showErrorToast(activity, error);
					activity.errorLayout.setVisibility(View.VISIBLE);
				}

				// Ends the refresh indicator after both success and failure.
				refreshLayout.endRefreshing();
			}
		}
	}


	DisplayImageOptions imageOptions;
	UserInfoEntry userInfo;

	private void fillDetail() {
		// Without a question, nothing in the header or list is changed.
		if(questionDetail.mirrorQuestion == null){
			return;
		}

		UploadQuestion question = questionDetail.mirrorQuestion;

		// Falls back to the default head image when there is no cached user or avatar.
		if(userInfo != null && !TextUtils.isEmpty(userInfo.avatar)){
			ImageLoader.getInstance().displayImage(userInfo.avatar, headImage, imageOptions);
		}else{
			headImage.setImageResource(R.mipmap.img_default_user_head);
		}

		if(userInfo != null){
			nameView.setText("" + userInfo.nickname);
		}

		if(!TextUtils.isEmpty(question.questionTag)){
			// Formats the tag into the mirror_mirror_answer string resource.
			answerTagView.setText(context.getResources().getString(R.string.mirror_mirror_answer, question.questionTag));
		}

		// Empty fields leave the matching header text as it was.
		if(!TextUtils.isEmpty(question.answer)){
			answerView.setText(question.answer);
		}

		if(question.mirrorImage != null
				&& !TextUtils.isEmpty(question.mirrorImage.image)){
			ImageLoader.getInstance().displayImage(question.mirrorImage.image, questionImage, imageOptions);
		}

		// A createTime of zero or less leaves the ask-time text unchanged.
		if(question.createTime > 0){
			askTimeView.setText(DateUtils.formatCommonTime(0l, question.createTime));
		}

		if(answers != null
				&& answers.size() > 0){
			// Passes false and 0 where AnswerListActivity passes true and its unread count.
			adapter.updateData((ArrayList<MirrorAnswerEntry>) answers, false, 0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img_cancel:
			finish();
			break;
		case R.id.error_page_reload:
			// Without a network connection, only a toast is shown.
			if (HttpUtil.isNetWorking(context))
				loadAnswers();
			else
				PrintUtil.showTextToast(context,
						getString(R.string.text_load_error_title));
			break;
		}
	}


}
