/*
 * Shows one consultation question with its answers and lets the signed-in user like or dislike the
 * answer on the visible page, switch the question between public and private, step through up to
 * three answers and share a link. onCreate reads the consultation id from the launching intent,
 * registers with EventBus and for a broadcast, binds the views and sends the first detail request.
 * Every network call passes its reply to a handler object built with this activity. Likes,
 * dislikes and privacy changes each send their own request and then ask for the detail again.
 * Per-page flags stop a second appraisal of the same page, and onDestroy undoes both
 * registrations.
 */
package com.selderia.makeup.consult;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.adapter.QuestionDetailPagerAdapter;
import com.selderia.makeup.adapter.TechnicianAnswerAdapter;
import com.selderia.makeup.adapter.ThumbnailAdapter;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.QuestionDetailOutLineAnswersEntry;
import com.selderia.makeup.beans.QuestionDetailsEntry;
import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.consult.view.CustomQuestionViewPager;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ConsultAppraiseRequest;
import com.selderia.makeup.network.consult.ConsultCardListRequest;
import com.selderia.makeup.network.consult.ConsultDetailRequest;
import com.selderia.makeup.network.consult.ConsultOpenSetRequest;
import com.selderia.makeup.network.consult.ConsultParamRequest;
import com.selderia.makeup.network.consult.SameConsultAppraiseRequest;
import com.selderia.makeup.util.BitmapUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DialogUtil;
import com.selderia.makeup.util.MFinishListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.TitleUtils;
import com.selderia.makeup.util.WeiXinUtil;
import com.selderia.makeup.view.SelfSignListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 问题详情页
 */
public class QuestionDetailsActivity extends FragmentActivity implements View.OnClickListener {

	// 是否公开的存储键
	public static final String SHOW_CONSULT_OPEN = "true";

	private TextView titleText;// 标题

	private Button actionButton;

	/**
	 * Holds one page per answer. getCurrentPage picks which answer a like or dislike applies to,
	 * and setCurrentPage is how the previous and next labels move between answers.
	 */
	CustomQuestionViewPager questionPager;// ViewPager

	RelativeLayout moreNoOwnLayout;// 复用布局，其他人的回答

	/**
	 * bindDetail and OwnAnswerNavListener keep the centre label as "current/total", for example
	 * "2/3". A side label is grey when there is no page in that direction and black when there is
	 * one.
	 */
	private TextView ownLeftText, ownCenterText, ownRightText;// 上一个回答，页码，下一个回答

	private RelativeLayout ownLayout;// 点击回答页面RelativeLayout

	private QuestionDetailPagerAdapter pagerAdapter;

	TextView pagerStateText;

	LinearLayout likeChoiceLayout;// 是否喜欢Layout

	LinearLayout mineLikeLayout;// 是否喜欢Layout

	/**
	 * Both icons route taps to onClick. They are repainted red or white to show the appraisal of
	 * the visible answer: appraise 1 paints like red and appraise 2 paints dislike red.
	 */
	ImageView likeIcon, notLikeButton;// 是否喜欢选择

	ImageView levelIcon;

	TextView sameIncomeText, sameNumberText, sameLikeNumberText, sameNotLikeNumberText;// 相同类型问题

	LinearLayout openLayout;// 公开相关
	private ImageView helpIcon;// 帮助界面icon
	TextView openCheck;// 公开是否标记

	/**
	 * initViews gives both drawables bounds from their minimum size, because setCompoundDrawables
	 * draws each drawable at the bounds already set on it.
	 */
	Drawable closedIcon, openIcon;// 是否公开的图标

	LinearLayout broadcastLayout;

	LinearLayout evaluateLayout;

	RecyclerView photoList;

	ThumbnailAdapter gridAdapter;

	ItemClickCallback photoClickListener;// 照片点击回调

	/**
	 * Cleared in onDestroy if it has been set.
	 */
	List<Thumbnail> thumbnails;// 详情数据的照片数据

	TextView lookAnswerNumber, lookAllAnswers, lookAllAnswersOneToOne;
	
	RelativeLayout lookAllAnswersLayout;


	TextView answerNumber, answerAllNumber, stylistCardNumber, answerTime;

	RelativeLayout goodLayout, notGoodLayout;

	ImageView goodIcon, notLikeRedIcon;

	TextView noAnswerText;

	CircleImageView headImage;// 头像

	TextView userName, questionTitle, dateText, valueText, lookAllNumber, allText;// 对应TextView

	RelativeLayout oneToOneLookAll, oneToManyLookAll;

	TextView likeNumber, notLikeNumber;

	private RecyclerView answerList;// 回答列表

	private StaggeredGridLayoutManager staggeredLayout;

	private StaggeredGridLayoutManager staggeredLayout2;

	/**
	 * Rebuilt on every bindDetail call with one QuestionDetailPagerFragment per answer, in the
	 * order the server sent them.
	 */
	private ArrayList<BaseConsultView> answerPages;// 页面内容

	private RelativeLayout detailLayout;// 问题详情

	private TextView hiddenText;

	private ConsultsEntry consultEntry;

	/**
	 * Backing list for outlineAdapter. It is created empty in initData and cleared in onDestroy.
	 */
	List<QuestionDetailOutLineAnswersEntry> outlineAnswers;// 搭配师

	TechnicianAnswerAdapter outlineAdapter;// 搭配师适配器

	SelfSignListView stylistListView;// 搭配师列表

	private Dialog shareDialog;// 分享DialogView

	private LinearLayout shareToFriendView, shareToCircleView;// 分享到朋友圈、好友

	private View shareDialogView;

	/**
	 * Set to this activity in onCreate and used wherever a Context is needed, including the
	 * network and sharing calls.
	 */
	Context context;

	/**
	 * Every click branch that reads this checks it for null first. Until a detail is held, a like
	 * tap does nothing beyond the login check, and a dislike tap only sends a reload.
	 */
	QuestionDetailsEntry detailEntry;// 问题详情数据

	/**
	 * Pattern "######0.00" always prints two decimals and at least one integer digit: 12 becomes
	 * "12.00" and 0.456 becomes "0.46".
	 */
	DecimalFormat decimalFormat;

	/**
	 * Taken from the "consultId" intent extra. It is sent with every detail request and appended
	 * to the share link. Privacy changes send detailEntry.Id instead.
	 */
	private String consultId;// 请求详情的Key

	private String consultTag;

	private int extraCount;

	private String extraText;

	/**
	 * Read by the tv_open_check tap. Value 1 switches the question to public and 0 switches it to
	 * private. Any other value changes nothing but still logs the statistic.
	 */
	int openState;// 判断是否公开的值，0代表公开，1代表非公开

	/**
	 * From the "cardType" extra, defaulting to 0 when the extra is absent. In onClick, 0 maps to
	 * "1对1", 1 maps to "1对多", and any other value to an empty string.
	 */
	int cardType;// 判断是一对一还是一对多标识(0为1对1，1为1对多)

	String shareImageUrl, shareTitle, shareContent;// 咨询分享的网络图片，标题，内容

	/**
	 * Only values 3 and 4 mean anything in checkShareAvailable. Every other value shows
	 * share_error3.
	 */
	Integer shareState;// 任务状态

	/**
	 * The detail's open value (0 public), stored when the detail is loaded for sharing. Starts at
	 * -1, so the share dialog stays closed until a public question is loaded.
	 */
	Integer shareOpenValue = -1;

	private boolean firstLoad = true;

	/**
	 * From the "own" intent extra, defaulting to 0 when the extra is absent.
	 */
	Integer ownFlag;

	boolean pendingFlag;

	boolean allowLike = true;

	/**
	 * Six flags (this one and the five below) each guard one page of a one-, two- or three-answer
	 * question. Each is set false right after its appraiseAnswer call, whether or not the server
	 * accepts the appraisal. Because they are private and this class never sets them back to true,
	 * each page can be liked or disliked at most once per activity instance. Like and dislike
	 * share the same flag.
	 */
	private boolean singleAnswerAppraisable = true;// 在单页能否评价

	private boolean secondOfTwoAppraisable = true;// 两页的第二页能否评价

	private boolean firstOfThreeAppraisable = true;// 三页的第一页能否评价

	private boolean secondOfThreeAppraisable = true;// 三页的第二页能否评价

	private boolean thirdOfThreeAppraisable = true;// 三页的第三页能否评价

	private boolean firstOfTwoAppraisable = true;// 两页的第一页能否评价

	private boolean allowDislike = true;

	/**
	 * Kept as a field, so values put into it by earlier taps stay in it for later statistics
	 * calls.
	 */
	HashMap<String, String> statisticsMap = new HashMap<String, String>();

	/**
	 * Set false in the like and dislike paths before or after a request goes out.
	 */
	boolean appraisable = true;

	/**
	 * Loaded in initData from the stored preference "haveSameCard", defaulting to false.
	 */
	boolean haveSameCard = false;// 是否存在相同问题

	/**
	 * Set by onEventMainThread. onResume sends a detail request for as long as this stays true.
	 */
	boolean refreshPending = false;

	// 左上角按钮
	private View.OnClickListener titleLeftListener = new QuestionDetailsCloseClickListener(this);
	// 右上角按钮
	private View.OnClickListener titleRightListener = new QuestionDetailsShareClickListener(this);

	/**
	 * Steps run in order: layout, title bar, intent extras, event registration, then views.
	 * initViews ends by sending the first detail request, so the fields it needs are already set
	 * by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_consult_question_details);
		context = this;
		// The title bar gets an empty left label, the title text and a single-space right label.
		// Its left and right taps go to the close and share listeners created at field
		// initialisation.
		TitleUtils.initTitle(findViewById(R.id.include_title_question_detial), "", "问题详情", " ",
				titleLeftListener, titleRightListener);
		cardType = getIntent().getIntExtra("cardType", 0);
		consultId = getIntent().getStringExtra("consultId");
		// 判断是不是自己的
		ownFlag = getIntent().getIntExtra("own", 0);
		decimalFormat=new DecimalFormat("######0.00");
		// Needed for onEventMainThread to receive ConsultPaidEvent events on the main thread; undone in
		// onDestroy.
		EventBus.getDefault().register(this);
		// initViews calls initData, which sends the first detail request. The views must therefore
		// be bound before any reply can touch them.
		initViews();
		// Registered after the first request has been sent. onDestroy unregisters it.
		registerTailorReceiver();
	}

	private PersonalTailorReceiver tailorReceiver;
	/**
	 * On each broadcast matching the registered action, it hides the look-all-answers block and
	 * sends a fresh detail request with reload set to true.
	 */
	private class PersonalTailorReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			lookAllAnswersLayout.setVisibility(View.GONE);
			loadDetail(true);
		}
	}

	private void registerTailorReceiver() {
		tailorReceiver = new PersonalTailorReceiver();
		IntentFilter filter = new IntentFilter();
		// The filter matches only this one action. The receiver is registered from code, so it is
		// active only between onCreate and onDestroy.
		filter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION");
		context.registerReceiver(tailorReceiver, filter);
	}

	private void initViews() {
		// The share dialog is built once here and reused. checkShareAvailable shows it and
		// shareToPlatform dismisses it.
		shareDialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_share, null);
		shareToFriendView = (LinearLayout) shareDialogView
				.findViewById(R.id.share_to_friend);
		shareToCircleView = (LinearLayout) shareDialogView
				.findViewById(R.id.share_to_circle);
		// Anchored to the bottom of the screen with both offsets set to 0.
		shareDialog = DialogUtil.doCreateDialog(context, shareDialogView,
				Gravity.BOTTOM, 0, 0);

		// Both share targets go to onClick, which maps share_to_friend to type 0 and
		// share_to_circle to type 1.
		shareToFriendView.setOnClickListener(this);
		shareToCircleView.setOnClickListener(this);

		photoList = (RecyclerView) findViewById(R.id.recyclerview_fragment_choice_queation_detial_photo);

		detailLayout = (RelativeLayout) findViewById(R.id.rel_item_question_detail);

		detailLayout.setOnClickListener(this);

		stylistListView = (SelfSignListView) findViewById(R.id.lv_fragment_question_detail_stylist);

		allText = (TextView) findViewById(R.id.tv_fragment_choice_question_detial_all);

		headImage = (CircleImageView) findViewById(R.id.image_item_broadcast_head3);

		userName = (TextView) findViewById(R.id.tv_fragment_question_detail_uesr_name);

		questionTitle = (TextView) findViewById(R.id.tv_fragment_choice_question_detail);

		dateText = (TextView) findViewById(R.id.tv_fragment_question_detail_date);

		valueText = (TextView) findViewById(R.id.tv_fragment_question_detail_value);

		lookAllNumber = (TextView) findViewById(R.id.tv_fragment_question_detail_look_all_number);

		oneToOneLookAll = (RelativeLayout) findViewById(R.id.rel_fragment_question_detail_ometoone_look_all);

		oneToManyLookAll = (RelativeLayout) findViewById(R.id.rel_fragment_question_detail_ometomore_look_all);

		likeNumber = (TextView) findViewById(R.id.tv_fragment_question_detail_like_number);

		notLikeNumber = (TextView) findViewById(R.id.tv_fragment_question_detail_not_like_number);

		answerNumber = (TextView) findViewById(R.id.tv_fragment_question_detail_answer_number);

		answerAllNumber = (TextView) findViewById(R.id.tv_fragment_question_detail_answer_all_number);

		stylistCardNumber = (TextView) findViewById(R.id.tv_fragment_question_detail_stylist_card_number);

		answerTime = (TextView) findViewById(R.id.tv_fragment_question_detail_answer_time);

		lookAnswerNumber = (TextView) findViewById(R.id.tv_fragment_question_detail_look_answer_number);

		lookAllAnswers = (TextView) findViewById(R.id.tv_fragment_question_detail_look_allanswers);
		
		lookAllAnswersLayout = (RelativeLayout) findViewById(R.id.rel_fragment_question_detail_look_allanswers);

		lookAllAnswersOneToOne = (TextView) findViewById(R.id.tv_fragment_question_detail_look_allanswers_onetoone);
		
		questionPager = (CustomQuestionViewPager) findViewById(R.id.viewpager_fragment_question_detail);
		
		moreNoOwnLayout = (RelativeLayout) findViewById(R.id.rel_fragment_question_detail_more_noown);

		goodLayout = (RelativeLayout) findViewById(R.id.tv_good);

		goodIcon = (ImageView) findViewById(R.id.iv_tv_good_image);

		notGoodLayout = (RelativeLayout) findViewById(R.id.tv_not_good);

		notLikeRedIcon = (ImageView) findViewById(R.id.image_mime_not_lile_red);

		ownLeftText = (TextView) findViewById(R.id.tv_fragment_question_detail_own_left);

		ownRightText = (TextView) findViewById(R.id.tv_fragment_question_detail_own_rigth);

		ownCenterText = (TextView) findViewById(R.id.tv_fragment_question_detail_own_center);

		ownLayout = (RelativeLayout) findViewById(R.id.rel_fragment_question_detail_own);

		pagerStateText = (TextView) findViewById(R.id.tv_pager_question_detail_state);

		likeChoiceLayout = (LinearLayout) findViewById(R.id.ll_like_choice);

		mineLikeLayout = (LinearLayout) findViewById(R.id.ll_fragment_mine_like);

		likeIcon = (ImageView) findViewById(R.id.iv_fragment_question_detail_like);

		likeIcon.setOnClickListener(this);

		notLikeButton = (ImageView) findViewById(R.id.iv_fragment_question_detail_not_like);

		notLikeButton.setOnClickListener(this);

		sameIncomeText = (TextView) findViewById(R.id.tv_fragment_question_detail_same_income);

		sameNumberText = (TextView) findViewById(R.id.tv_fragment_question_detail_same_number);

		sameLikeNumberText = (TextView) findViewById(R.id.tv_fragment_question_detail_same_like_number);

		sameNotLikeNumberText = (TextView) findViewById(R.id.tv_fragment_question_detail_same_notlike_number);

		openLayout = (LinearLayout) findViewById(R.id.ll_fragment_question_open);

		helpIcon = (ImageView) findViewById(R.id.img_fragment_question_help);
		// The help icon and the privacy toggle also go to onClick.
		helpIcon.setOnClickListener(this);

		openCheck = (TextView) findViewById(R.id.tv_open_check);
		openCheck.setOnClickListener(this);

		closedIcon = getResources().getDrawable(R.mipmap.icon_switch_no_new);
		openIcon = getResources().getDrawable(R.mipmap.icon_switch_off_new);

		// Without these bounds, setCompoundDrawables in onClick and updateOpenIcon would draw the
		// icons with whatever bounds they already had.
		closedIcon.setBounds(0, 0, closedIcon.getMinimumWidth(),
				closedIcon.getMinimumHeight());
		openIcon.setBounds(0, 0, openIcon.getMinimumWidth(),
				openIcon.getMinimumHeight());

		noAnswerText = (TextView) findViewById(R.id.tv_fragment_question_detail_no_one_answer);

		broadcastLayout = (LinearLayout) findViewById(R.id.ll_item_question_broadcast);

		evaluateLayout = (LinearLayout) findViewById(R.id.ll_fragment_question_detail_evaluate);

		RelativeLayout ownRelativeLayout = (RelativeLayout) findViewById(R.id.rel_fragment_question_detail_own);

		levelIcon = (ImageView) findViewById(R.id.image_level_icon);

		// A horizontal linear layout makes the photo strip scroll sideways.
		LinearLayoutManager mgr = new LinearLayoutManager(context);
		mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
		photoList.setLayoutManager(mgr);
		photoList.setAnimationCacheEnabled(false);

		// Called last so every view field is assigned before the first detail request is sent.
		initData();
	}

	/**
	 * Description:请求咨询卡片列表
	 */
	private void loadConsultList() {
		// The reply goes to QuestionCardsCallback, which is given both this activity and the
		// request object.
		final ConsultCardListRequest mQuestionRequest = new ConsultCardListRequest();
		NetworkManager.getInstance(context).sendRequest(
				mQuestionRequest,
				new QuestionCardsCallback(this, mQuestionRequest));
	}

	
	/**
	 * Reads the stored haveSameCard flag, sends the first detail request, then creates the list
	 * and adapter for the stylist entries and sets the item click listener.
	 */
	public void initData() {

		// 获取共鸣选项的状态
		haveSameCard = SharePrefUtil.getBoolean(context,
				"haveSameCard", false);
		// Every detail request in this class passes reload as true.
		loadDetail(true);

		outlineAnswers = new ArrayList<>();

		outlineAdapter = new TechnicianAnswerAdapter(context, outlineAnswers);

		stylistListView
				.setOnItemClickListener(new OutlineAnswerItemClickListener(this));


	}

	/**
	 * Description:填充数据
	 * 
	 * @param entry
	 */
	void bindDetail(QuestionDetailsEntry entry) {
		
		// A single listener instance serves both side labels and tells them apart by the clicked
		// view's id.
		OwnAnswerNavListener mAnswerNavListener = new OwnAnswerNavListener();
		// A new list on each call means a re-bind replaces the old pages instead of adding to
		// them.
		answerPages = new ArrayList<>();
		
		if ( entry!=null && entry.answers != null) {

			// Each page receives its own answer plus the entry's shared sameConsultNum and status.
			for (int i = 0; i < entry.answers.size(); i++) {
				answerPages.add(new QuestionDetailPagerFragment(context, entry.answers
						.get(i), entry.sameConsultNum,entry.status));
			}
			// The counter always starts at page 1. With one answer the side labels are blanked and
			// get no listener, so there is nothing to tap.
			if (entry.answers.size() == 1){
				ownCenterText.setText("1" + "/" + "1");
		
				ownLeftText.setText("");
				ownRightText.setText("");
			} else if (entry.answers.size() == 2){
				// With two answers, "previous" starts grey because there is no page before the
				// first, and "next" starts black.
				ownCenterText.setText("1" + "/" + "2");
				ownLeftText.setText("上一个回答");
				ownLeftText.setOnClickListener(mAnswerNavListener);
				ownRightText.setText("下一个回答");
					ownLeftText.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
					ownRightText.setTextColor(context.getResources().getColor(R.color.black));
				ownRightText.setOnClickListener(mAnswerNavListener);
			} else if (entry.answers.size() == 3){
				// Three answers are set up the same way with a total of 3. For more than three
				// answers the pages are still built, but the labels keep their earlier text and
				// get no listener.
				ownCenterText.setText("1" + "/" + "3");
				ownLeftText.setText("上一个回答");
				ownLeftText.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
				ownLeftText.setOnClickListener(mAnswerNavListener);
				ownRightText.setText("下一个回答");
					ownRightText.setTextColor(context.getResources().getColor(R.color.black));
				ownRightText.setOnClickListener(mAnswerNavListener);
			}
		}
		
		// consultType 1 hides the whole previous/next bar, and every other value shows it. The
		// entry must be non-null here, because consultType is read outside the null check above.
		if (entry.consultType == 1) {
			ownLayout.setVisibility(View.GONE);
		} else {
			ownLayout.setVisibility(View.VISIBLE);
		}
		
		// A new adapter is set each time, so the pager shows exactly the pages built above.
		pagerAdapter = new QuestionDetailPagerAdapter(answerPages);
		questionPager.setPagerAdapter(pagerAdapter);
		questionPager.setVisibility(View.VISIBLE);
		
	}

	
	/**
	 * Description:更改公开图标
	 * 
	 */
	private void updateOpenIcon() {

		// Reads the flag stored under SHOW_CONSULT_OPEN with a default of true, so a device with
		// nothing stored shows openIcon.
		if (SharePrefUtil.getBoolean(context, SHOW_CONSULT_OPEN, true)) {
			openCheck.setCompoundDrawables(null, null, openIcon, null);
		} else {
			openCheck.setCompoundDrawables(null, null, closedIcon, null);
		}
	}

	/**
	 * Description:设置咨询可见性
	 * 
	 * @param consultId
	 * @param openState
	 */
	private void setQuestionPrivacy(String consultId, Integer openState) {
		// In the onClick callers, openState 0 makes the question public and 1 makes it private.
		// The reply goes to ToggleSettingCallback.
		final ConsultOpenSetRequest mOpenSetRequest = new ConsultOpenSetRequest(
				consultId, openState);

		NetworkManager.getInstance(context).sendRequest(mOpenSetRequest,
				new ToggleSettingCallback(this));
	}

	
	/**
	 * Description:回答评价
	 * 
	 * @param answerId
	 * @param appraise
	 */
	private void appraiseAnswer(String answerId, String appraise) {
		// Every caller in this class passes "1" for like and "2" for dislike. The reply goes to
		// QuestionRatingCallback, which is built with this activity.
		final ConsultAppraiseRequest mAnswerRequest = new ConsultAppraiseRequest(
				answerId, appraise);

		NetworkManager.getInstance(context).sendRequest(mAnswerRequest,
				new QuestionRatingCallback(this));
	}

	
	
	/**
	 * Description:共鸣评价
	 * 
	 * @param consultId
	 * @param appraise
	 */
	final void submitAnswerStatus(String consultId, String appraise) {

		// Follows the same pattern as appraiseAnswer, but keyed by consultation id. The reply goes
		// to QuestionReviewCallback.
		final SameConsultAppraiseRequest qRequest = new SameConsultAppraiseRequest(
				consultId, appraise);

		NetworkManager.getInstance(context).sendRequest(qRequest,
				new QuestionReviewCallback(this));
	}

	/**
	 * Description:获取回答详情
	 * 
	 * @param reload
	 */
	void loadDetail(boolean reload) {

		// Builds a new request on each call. The reload flag is passed unchanged to
		// QuestionDetailsResponseHandler together with this activity.
		final ConsultDetailRequest qRequest = new ConsultDetailRequest(
				consultId);
		NetworkManager.getInstance(context).sendRequest(qRequest, new QuestionDetailsResponseHandler(this,reload));
	}



	/**
	 * Description:检查分享选项框是否可以打开
	 */
	final void checkShareAvailable() {

		// Sharing opens only when shareState is 4 and shareOpenValue is exactly 0. State 3 shows
		// share_error1, state 4 with any other open value shows share_error2, and every other state
		// shows share_error3. Because shareOpenValue starts at -1, state 4 alone is not enough.
		if (shareState != 3) {
			if (shareState != 4) {
				PrintUtil.showTextToast(context,
						getString(R.string.share_error3));
			} else if (shareOpenValue != 0) {
				PrintUtil.showTextToast(context,
						getString(R.string.share_error2));
			} else {
				// The dialog was built in initViews. Its two buttons lead to shareToPlatform with
				// type 0 or 1.
				shareDialog.show();
			}
		} else {
			PrintUtil.showTextToast(context,
					getString(R.string.share_error1));
		}
	}

	@Override
	public void onClick(View v) {

		// 获取是1对1还是1对多
		String askType = "";
		// askType is used only by the privacy-toggle statistic below.
		if (cardType == 0) {
			askType = "1对1";
		} else if (cardType == 1) {
			askType = "1对多";
		}

		switch (v.getId()) {

		case R.id.share_to_friend:// 分享给朋友
			// The type goes unchanged to WeiXinUtil.shareWebPage: 0 for share_to_friend and 1 for
			// share_to_circle.
			shareToPlatform(0);
			break;

		case R.id.share_to_circle:// 分享给朋友圈
			shareToPlatform(1);
			break;

		case R.id.img_fragment_question_help:// “？”弹出提示
			// Opens the help dialog built with argument 1 through the support fragment manager.
			AskHelpFragment.newInstance(1).showDialog(
					getSupportFragmentManager());
			break;

		case R.id.iv_fragment_question_detail_like:// “喜欢”按钮

			// 未登录，跳转到登录页面
			if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
				// 跳转到登录界面
				Intent intent = new Intent(context, LoginActivity.class);
				// The login screen is started with isNeedReturn set to true. The break leaves the
				// switch, so no appraisal is sent while the user is signed out.
				intent.putExtra("isNeedReturn", true);
				context.startActivity(intent);
				break;
			}
			// Nothing happens without a held detail. The reload is sent before the checks, and the
			// checks below use the detailEntry held when the tap arrives.
			if (detailEntry != null) {
				loadDetail(true);
				if (detailEntry.answers != null
						&& detailEntry.answers.size() > 0) {
					// Cleared for any question with at least one answer, whether or not a request
					// goes out.
					appraisable = false;
					// An answer is in one of three states. With answerDetail present and appraise
					// set, it is already appraised and a toast says so. With answerDetail present
					// and appraise null, it may be appraised once. With answerDetail null, it has
					// not been answered and a different toast is shown.
					if (detailEntry.answers.size() == 1) {
						if (detailEntry.answers.get(0).answerDetail != null
								&& detailEntry.answers.get(0).answerDetail.appraise != null) {
							PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
						} else if (detailEntry.answers.get(0).answerDetail != null
								&& detailEntry.answers.get(0).answerDetail.appraise == null) {
							// The local flag blocks a second tap made before the refreshed detail
							// reports appraise.
							if (singleAnswerAppraisable) {
								appraiseAnswer(
										detailEntry.answers.get(0).answerDetail.Id,
										"1");
								// The reload lets the held detail pick up the new appraise. The
								// icons switch right away instead of waiting for the reply.
								loadDetail(true);
								notLikeButton
										.setImageResource(R.mipmap.image_mime_not_lile_write);
								likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
								appraisable = false;
								singleAnswerAppraisable = false;
							} else {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							}
						} else {
							PrintUtil.toast(context, "问题还未被回答，不能被评价！");
						}
					}
					// With two answers, the visible page chooses the answer. Any page other than 0
					// is treated as the second answer.
					if (detailEntry.answers.size() == 2) {
						if (questionPager.getCurrentPage() == 0) {
							if (detailEntry.answers.get(0).answerDetail != null
									&& detailEntry.answers.get(0).answerDetail.appraise != null) {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							} else if (detailEntry.answers.get(0).answerDetail != null
									&& detailEntry.answers.get(0).answerDetail.appraise == null) {
								if (firstOfTwoAppraisable) {
									appraiseAnswer(detailEntry.answers.get(0).answerDetail.Id,
											"1");
									loadDetail(true);
									notLikeButton
											.setImageResource(R.mipmap.image_mime_not_lile_write);
									likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
									appraisable = false;
									// Sets the pager back to the page just appraised, so it stays
									// on that answer after the reload.
									questionPager.setCurrentPage(0);
									firstOfTwoAppraisable = false;
								} else {
									PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
								}
							} else {
								PrintUtil.toast(context, "问题还未被回答，不能被评价！");
							}
						} else {
							// Example: page 1 is visible, answers[1] has an answerDetail with
							// appraise null, and secondOfTwoAppraisable is true.
							// appraiseAnswer(id, "1") is sent, like turns red and the flag drops.
							// A second tap then gets the already-appraised toast.
							if (detailEntry.answers.get(1).answerDetail != null
									&& detailEntry.answers.get(1).answerDetail.appraise != null) {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							} else if (detailEntry.answers.get(1).answerDetail != null
									&& detailEntry.answers.get(1).answerDetail.appraise == null) {
								if (secondOfTwoAppraisable) {
									appraiseAnswer(detailEntry.answers.get(1).answerDetail.Id,
											"1");
									loadDetail(true);
									notLikeButton
											.setImageResource(R.mipmap.image_mime_not_lile_write);
									likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
									appraisable = false;
									questionPager.setCurrentPage(1);
									secondOfTwoAppraisable = false;
								} else {
									PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
								}
							} else {
								PrintUtil.toast(context, "问题还未被回答，不能被评价！");
							}
						}
					}
					// With three answers, positions 0, 1 and 2 select answers 0, 1 and 2, and any
					// other position does nothing. Questions with more than three answers have no
					// branch, so only the reload and the cleared appraisable flag take effect.
					if (detailEntry.answers.size() == 3) {
						int pagerPosition = questionPager.getCurrentPage();
						if (pagerPosition == 0) {
							if (detailEntry.answers.get(0).answerDetail != null
									&& detailEntry.answers.get(0).answerDetail.appraise != null) {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							} else if (detailEntry.answers.get(0).answerDetail != null
									&& detailEntry.answers.get(0).answerDetail.appraise == null) {
								if (firstOfThreeAppraisable) {
									appraiseAnswer(
											detailEntry.answers.get(0).answerDetail.Id,
											"1");
									loadDetail(true);
									notLikeButton
											.setImageResource(R.mipmap.image_mime_not_lile_write);
									likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
									appraisable = false;
									questionPager.setCurrentPage(0);
									firstOfThreeAppraisable = false;
								} else {
									PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
								}
							} else {
								PrintUtil.toast(context, "问题还未被回答，不能被评价！");
							}
						} else if (pagerPosition == 1) {
							if (detailEntry.answers.get(1).answerDetail != null
									&& detailEntry.answers.get(1).answerDetail.appraise != null) {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							} else if (detailEntry.answers.get(1).answerDetail != null
									&& detailEntry.answers.get(1).answerDetail.appraise == null) {
								if (secondOfThreeAppraisable) {
									appraiseAnswer(detailEntry.answers.get(1).answerDetail.Id,
											"1");
									loadDetail(true);
									notLikeButton
											.setImageResource(R.mipmap.image_mime_not_lile_write);
									likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
									appraisable = false;
									questionPager.setCurrentPage(1);
									secondOfThreeAppraisable = false;
								} else {
									PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
								}
							} else {
								PrintUtil.toast(context, "问题还未被回答，不能被评价！");
							}
						} else if (pagerPosition == 2) {
							if (detailEntry.answers.get(2).answerDetail != null
									&& detailEntry.answers.get(2).answerDetail.appraise != null) {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							} else if (detailEntry.answers.get(2).answerDetail != null
									&& detailEntry.answers.get(2).answerDetail.appraise == null) {
								if (thirdOfThreeAppraisable) {
									appraiseAnswer(detailEntry.answers.get(2).answerDetail.Id,
											"1");
									loadDetail(true);
									notLikeButton
											.setImageResource(R.mipmap.image_mime_not_lile_write);
									likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
									appraisable = false;
									questionPager.setCurrentPage(2);
									thirdOfThreeAppraisable = false;
								} else {
									PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
								}
							} else {
								PrintUtil.toast(context, "问题还未被回答，不能被评价！");
							}

						}
					}
				} else {
					// Reached when answers is null or empty.
					PrintUtil.toast(context, "问题还未被回答，不能被评价！");
				}
			}
			break;

		case R.id.iv_fragment_question_detail_not_like:// “不喜欢”按钮

			// 未登录，跳转到登录页面
			if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
				// 跳转到登录界面
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("isNeedReturn", true);
				context.startActivity(intent);
				break;
			}
			// Unlike the like branch, the reload and the cleared appraisable flag happen before
			// the null check, so they run even when no detail is held.
			loadDetail(true);
			appraisable = false;
			if (detailEntry != null) {
				if (detailEntry.answers != null
						&& detailEntry.answers.size() > 0) {
					// Applies the same three answer states and per-page flags as like, but sends
					// "2" and paints the dislike icon red. One like or one dislike therefore uses
					// up a page's flag.
					if (detailEntry.answers.size() == 1) {
						if (detailEntry.answers.get(0).answerDetail != null
								&& detailEntry.answers.get(0).answerDetail.appraise != null) {
							PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
						} else if (detailEntry.answers.get(0).answerDetail != null
								&& detailEntry.answers.get(0).answerDetail.appraise == null) {
							if (singleAnswerAppraisable) {
								appraiseAnswer(
										detailEntry.answers.get(0).answerDetail.Id,
										"2");
								loadDetail(true);
								likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
								notLikeButton
										.setImageResource(R.mipmap.image_mime_not_lile_red);
								appraisable = false;
								singleAnswerAppraisable = false;
							} else {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							}
						} else {
							PrintUtil.toast(context, "问题还未被回答，不能被评价！");
						}
					}
					// With two answers, page 0 selects the first answer and any other page selects
					// the second.
					if (detailEntry.answers.size() == 2) {
						if (questionPager.getCurrentPage() == 0) {
							if (detailEntry.answers.get(0).answerDetail != null
									&& detailEntry.answers.get(0).answerDetail.appraise != null) {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							} else if (detailEntry.answers.get(0).answerDetail != null
									&& detailEntry.answers.get(0).answerDetail.appraise == null) {
								if (firstOfTwoAppraisable) {
									appraiseAnswer(detailEntry.answers.get(0).answerDetail.Id,
											"2");
									loadDetail(true);
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton
											.setImageResource(R.mipmap.image_mime_not_lile_red);
									appraisable = false;
									firstOfTwoAppraisable = false;
									questionPager.setCurrentPage(0);
								} else {
									PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
								}
							} else {
								PrintUtil.toast(context, "问题还未被回答，不能被评价！");
							}
						} else {
							if (detailEntry.answers.get(1).answerDetail != null
									&& detailEntry.answers.get(1).answerDetail.appraise != null) {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							} else if (detailEntry.answers.get(1).answerDetail != null
									&& detailEntry.answers.get(1).answerDetail.appraise == null) {
								if (secondOfTwoAppraisable) {
									appraiseAnswer(detailEntry.answers.get(1).answerDetail.Id,
											"2");
									loadDetail(true);
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton
											.setImageResource(R.mipmap.image_mime_not_lile_red);
									appraisable = false;
									questionPager.setCurrentPage(1);
									secondOfTwoAppraisable = false;
								} else {
									PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
								}
							} else {
								PrintUtil.toast(context, "问题还未被回答，不能被评价！");
							}
						}
					}
					// With three answers, only positions 0 to 2 are handled, and each has its own
					// flag.
					if (detailEntry.answers.size() == 3) {
						int pagerPosition = questionPager.getCurrentPage();
						if (pagerPosition == 0) {
							if (detailEntry.answers.get(0).answerDetail != null
									&& detailEntry.answers.get(0).answerDetail.appraise != null) {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							} else if (detailEntry.answers.get(0).answerDetail != null
									&& detailEntry.answers.get(0).answerDetail.appraise == null) {
								if (firstOfThreeAppraisable) {
									appraiseAnswer(
											detailEntry.answers.get(0).answerDetail.Id,
											"2");
									loadDetail(true);
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton
											.setImageResource(R.mipmap.image_mime_not_lile_red);
									appraisable = false;
									questionPager.setCurrentPage(0);
									firstOfThreeAppraisable = false;
								} else {
									PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
								}
							} else {
								PrintUtil.toast(context, "问题还未被回答，不能被评价！");
							}
						} else if (pagerPosition == 1) {
							if (detailEntry.answers.get(1).answerDetail != null
									&& detailEntry.answers.get(1).answerDetail.appraise != null) {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							} else if (detailEntry.answers.get(1).answerDetail != null
									&& detailEntry.answers.get(1).answerDetail.appraise == null) {
								if (secondOfThreeAppraisable) {
									appraiseAnswer(detailEntry.answers.get(1).answerDetail.Id,
											"2");
									loadDetail(true);
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton
											.setImageResource(R.mipmap.image_mime_not_lile_red);
									appraisable = false;
									secondOfThreeAppraisable = false;
									questionPager.setCurrentPage(1);
								} else {
									PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
								}
							} else {
								PrintUtil.toast(context, "问题还未被回答，不能被评价！");
							}
						} else if (pagerPosition == 2) {
							if (detailEntry.answers.get(2).answerDetail != null
									&& detailEntry.answers.get(2).answerDetail.appraise != null) {
								PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
							} else if (detailEntry.answers.get(2).answerDetail != null
									&& detailEntry.answers.get(2).answerDetail.appraise == null) {
								if (thirdOfThreeAppraisable) {
									appraiseAnswer(detailEntry.answers.get(2).answerDetail.Id,
											"2");
									loadDetail(true);
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton
											.setImageResource(R.mipmap.image_mime_not_lile_red);
									appraisable = false;
									questionPager.setCurrentPage(2);
									thirdOfThreeAppraisable = false;
								} else {
									PrintUtil.toast(context, "问题已被评价，不可以重复评价！");
								}
							} else {
								PrintUtil.toast(context, "问题还未被回答，不能被评价！");
							}
						}
					}
				} else {
					PrintUtil.toast(context, "问题还未被回答，不能被评价！");
				}
			}

			break;

		case R.id.tv_open_check:// 设置咨询是否公开选项
			
			// 记录统计
			statisticsMap.put("askQuestionType", askType);
			
			// openState 1 (private) switches the question to public. The stored flag, the icon and
			// the server are changed in that order, and then the detail is fetched again through
			// refreshDetail.
			if (openState == 1) {
				SharePrefUtil
						.saveBoolean(context, SHOW_CONSULT_OPEN, true);
				openCheck
						.setCompoundDrawables(null, null, openIcon, null);
				// Without a held detail only the stored flag and the icon change, and no request
				// is sent.
				if(detailEntry != null){
					setQuestionPrivacy(detailEntry.Id, 0); // 设置为公开
				}
				statisticsMap.put("askQuestionStatus", "切换为公开");
				// 刷新详情
				refreshDetail();
			} else if(openState == 0){
				// The reverse case: the stored flag becomes false, the closed icon is shown, and
				// the server is asked to make the question private (1).
				SharePrefUtil.saveBoolean(context, SHOW_CONSULT_OPEN, false);
				openCheck.setCompoundDrawables(null, null, closedIcon, null);
				if(detailEntry != null){
					setQuestionPrivacy(detailEntry.Id, 1); // 设置为非公开
				}
				statisticsMap.put("askQuestionStatus", "切换为非公开");
				// 刷新详情
				refreshDetail();
			} 
			
			// Logged on every tap of the toggle. Because statisticsMap is a field, an
			// askQuestionStatus from an earlier tap is still in it when openState is neither 0 nor
			// 1.
			DataUtil.getInstance().doStatistic(context,
					"Event_Consultation_Edit_Question_Choose_Privacy_ID",
					statisticsMap);
			break;

		default:
			break;
		}
	}

	/**
	 * Description:重新请求详情
	 * 
	 */
	private void refreshDetail() {
		// Sends the same request as loadDetail, but the reply goes to
		// QuestionDetailsRefreshListener instead of QuestionDetailsResponseHandler.
		final ConsultDetailRequest mRequest = new ConsultDetailRequest(
				consultId);

		NetworkManager.getInstance(context).sendRequest(mRequest,
				new QuestionDetailsRefreshListener(this));
	}

	/**
	 * Description:请求咨询参数
	 * 
	 */
	private void loadOutlineList() {
		// The reply goes to QuestionDetailsParamResponseHandler. Only onEventMainThread calls this
		// method.
		final ConsultParamRequest mOutlineRequest = new ConsultParamRequest();

		NetworkManager.getInstance(context)
				.sendRequest(mOutlineRequest,
						new QuestionDetailsParamResponseHandler(
								this));
	}

	// 上一个回答和下一个回答按钮点击事件
	private class OwnAnswerNavListener implements View.OnClickListener {

		/**
		 * Moves the pager one page back or forward and restores the like/dislike icons for the
		 * answer it lands on. It also updates the counter and the label colours. With a single
		 * answer nothing moves.
		 */
		@Override
		public void onClick(View v) {
			
			// A new map on each tap, carrying only answerLocate, which is a 1-based page position.
			HashMap<String, String> map = new HashMap<String, String>();

			int pagerPosition;
			switch (v.getId()) {
			case R.id.tv_fragment_question_detail_own_left://点击的是上一个回答
				pagerPosition = questionPager.getCurrentPage();
				// A single answer leaves no page to move to.
				if (detailEntry != null && detailEntry.answers != null
				&& detailEntry.answers.size() == 1) {

				} else if(detailEntry != null && detailEntry.answers != null
				&& detailEntry.answers.size() == 2){
					// Already on the first of two pages, so only the labels are reset.
					if(pagerPosition == 0){ //如果是第一页，“上一个回答”不可点击
						ownCenterText.setText("1" + "/" + "2");
						ownLeftText.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
						ownRightText.setTextColor(context.getResources().getColor(R.color.black));
					} else if(pagerPosition == 1){
						// The icons change only when the target answer has an appraisal. Otherwise
						// they keep what they showed for the page being left.
						if(detailEntry.answers.get(0).answerDetail != null && detailEntry.answers.get(0).answerDetail.appraise != null){//判断用户是否给当前answer是否选择过
							if(detailEntry.answers.get(0).answerDetail.appraise == 1){//判断点的是“喜欢”
								likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
								notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
							} else if (detailEntry.answers.get(0).answerDetail.appraise == 2){//判断点的是“不喜欢”
								likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
								notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
							}
						}
						questionPager.setCurrentPage(0);
						ownCenterText.setText("1" + "/" + "2");
						ownLeftText.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
						ownRightText.setTextColor(context.getResources().getColor(R.color.black));
						
					}
				} else if(detailEntry != null && detailEntry.answers != null 
				&& detailEntry.answers.size() == 3){
					// On page 0 of three there is nothing to go back to.
					if(pagerPosition == 0){//第一页，按钮不可用
						
					} else if(pagerPosition == 1){
						if(detailEntry.answers.get(0).answerDetail != null && detailEntry.answers.get(0).answerDetail.appraise != null){//判断用户是否给当前answer是否选择过
							if(detailEntry.answers.get(0).answerDetail.appraise == 1){//判断点的是“喜欢”
								likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
								notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
							} else if (detailEntry.answers.get(0).answerDetail.appraise == 2){//判断点的是“不喜欢”
								likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
								notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
							}
						}
						questionPager.setCurrentPage(0);
						ownCenterText.setText("1" + "/" + "3");
						ownLeftText.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
						ownRightText.setTextColor(context.getResources().getColor(R.color.black));
						// Turns the 0-based page being left into a 1-based value, so leaving page
						// 1 logs answerLocate "2". In this listener, only this move logs the
						// previous-answer event.
						pagerPosition++;
						map.put("answerLocate", "" + pagerPosition);
						DataUtil.getInstance().doStatistic(context,
								"Event_Consultation_My_Question_Detail_Last_Answer_ID", map);
					} else if(pagerPosition == 2){
						if(detailEntry.answers.get(1).answerDetail != null && detailEntry.answers.get(1).answerDetail.appraise != null){//判断用户是否给当前answer是否选择过
							if(detailEntry.answers.get(1).answerDetail.appraise == 1){//判断点的是“喜欢”
								likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
								notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
							} else if (detailEntry.answers.get(1).answerDetail.appraise == 2){//判断点的是“不喜欢”
								likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
								notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
							}
						}
						questionPager.setCurrentPage(1);
						ownCenterText.setText("2" + "/" + "3");
						// Moving to the middle of three pages leaves pages on both sides, so both
						// labels turn black.
						ownLeftText.setTextColor(context.getResources().getColor(R.color.black));
						ownRightText.setTextColor(context.getResources().getColor(R.color.black));
					}
				}
				
				break;
			case R.id.tv_fragment_question_detail_own_rigth:
				pagerPosition = questionPager.getCurrentPage();
				
				// Logged before any check, even when the move is refused or there is no next page.
				// From page 0 it records "1".
				map.put("answerLocate", "" + (pagerPosition+1));
				DataUtil.getInstance().doStatistic(context,
						"Event_Consultation_My_Question_Detail_Next_Answer_ID", map);
				

				if (detailEntry != null && detailEntry.answers != null
						&& detailEntry.answers.size() == 1) {

				} else if(detailEntry != null && detailEntry.answers != null 
						&& detailEntry.answers.size() == 2){
					if(pagerPosition == 0){ //当前显示的是第一页，点击可以下一个
						// On the user's own question (own == 1), the visible answer must be
						// appraised before moving on. An answer whose answerDetail is null does
						// not block, because the check needs answerDetail present with appraise
						// null.
						if(detailEntry.own == 1){//自己的问题
							if(detailEntry.answers.get(0).answerDetail != null && detailEntry.answers.get(0).answerDetail.appraise == null){
								PrintUtil.toast(context, "请您先对该问题是否满意做出选择，才能查看下一个回答");
							} else {
								if(detailEntry.answers.get(1).answerDetail != null && detailEntry.answers.get(1).answerDetail.appraise != null){
									if(detailEntry.answers.get(1).answerDetail.appraise == 1){//判断点的是“喜欢”
										likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
										notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
									} else if (detailEntry.answers.get(1).answerDetail.appraise == 2){//判断点的是“不喜欢”
										likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
										notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
									}
								} else {
									// The target answer has no appraisal, so both icons are reset
									// to white.
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
								}
								ownLeftText.setTextColor(context.getResources().getColor(R.color.black));
								ownRightText.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
								ownCenterText.setText("2" + "/" + "2");
								questionPager.setCurrentPage(1);
								
							}
						} else {//他人的问题
							// Other users' questions skip the gate. In this branch, if the target
							// has no appraisal, the icons keep their previous state.
							if(detailEntry.answers.get(1).answerDetail != null && detailEntry.answers.get(1).answerDetail.appraise != null){//判断用户是否给当前answer是否选择过
								if(detailEntry.answers.get(1).answerDetail.appraise == 1){//判断点的是“喜欢”
									likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
									notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
								} else if (detailEntry.answers.get(1).answerDetail.appraise == 2){//判断点的是“不喜欢”
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
								}
							}
							ownLeftText.setTextColor(context.getResources().getColor(R.color.black));
							ownRightText.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
							ownCenterText.setText("2" + "/" + "2");
							questionPager.setCurrentPage(1);
							
						}
					}
				} else if(detailEntry != null && detailEntry.answers != null 
						&& detailEntry.answers.size() == 3){
					if(pagerPosition == 0){ //当前显示的是第一页，点击可以下一个
						if(detailEntry.own == 1){//自己的问题
							if(detailEntry.answers.get(0).answerDetail != null && detailEntry.answers.get(0).answerDetail.appraise == null){
								PrintUtil.toast(context, "请您先对该问题是否满意做出选择，才能查看下一个回答");
							} else {
								if(detailEntry.answers.get(1).answerDetail != null && detailEntry.answers.get(1).answerDetail.appraise != null){
									if(detailEntry.answers.get(1).answerDetail.appraise == 1){//判断点的是“喜欢”
										likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
										notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
									} else if (detailEntry.answers.get(1).answerDetail.appraise == 2){//判断点的是“不喜欢”
										likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
										notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
									}
								} else {
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
								}
								// Landing on the middle of three pages, so both labels are black.
								ownLeftText.setTextColor(context.getResources().getColor(R.color.black));
								ownRightText.setTextColor(context.getResources().getColor(R.color.black));
								ownCenterText.setText("2" + "/" + "3");
								questionPager.setCurrentPage(1);
								
							}
						} else {//他人的问题
							if(detailEntry.answers.get(1).answerDetail != null && detailEntry.answers.get(1).answerDetail.appraise != null){//判断用户是否给当前answer是否选择过
								if(detailEntry.answers.get(1).answerDetail.appraise == 1){//判断点的是“喜欢”
									likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
									notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
								} else if (detailEntry.answers.get(1).answerDetail.appraise == 2){//判断点的是“不喜欢”
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
								}
							}
							ownLeftText.setTextColor(context.getResources().getColor(R.color.black));
							ownRightText.setTextColor(context.getResources().getColor(R.color.black));
							ownCenterText.setText("2" + "/" + "3");
							questionPager.setCurrentPage(1);
						}
					} else if(pagerPosition == 1){
						if(detailEntry.own == 1){//自己的问题
							// The same gate applies on the second of three pages: answer 1 must be
							// appraised before answer 2 can be shown.
							if(detailEntry.answers.get(1).answerDetail != null && detailEntry.answers.get(1).answerDetail.appraise == null){
								PrintUtil.toast(context, "请您先对该问题是否满意做出选择，才能查看下一个回答");
							} else {
								if(detailEntry.answers.get(2).answerDetail != null && detailEntry.answers.get(2).answerDetail.appraise != null){
									if(detailEntry.answers.get(2).answerDetail.appraise == 1){//判断点的是“喜欢”
										likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
										notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
									} else if (detailEntry.answers.get(2).answerDetail.appraise == 2){//判断点的是“不喜欢”
										likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
										notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
									}
								} else {
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
								}
								ownLeftText.setTextColor(context.getResources().getColor(R.color.black));
								// The last page has no next page, so "next" turns grey.
								ownRightText.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
								ownCenterText.setText("3" + "/" + "3");
								questionPager.setCurrentPage(2);
								
							}
						} else {//他人的问题
							if(detailEntry.answers.get(2).answerDetail != null && detailEntry.answers.get(2).answerDetail.appraise != null){//判断用户是否给当前answer是否选择过
								if(detailEntry.answers.get(2).answerDetail.appraise == 1){//判断点的是“喜欢”
									likeIcon.setImageResource(R.mipmap.image_mime_lile_red);
									notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
								} else if (detailEntry.answers.get(2).answerDetail.appraise == 2){//判断点的是“不喜欢”
									likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
									notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_red);
								}
							} else {
								// Unlike the two-answer branch for others' questions, here a
								// target with no appraisal resets both icons to white.
								likeIcon.setImageResource(R.mipmap.image_mime_lile_write);
								notLikeButton.setImageResource(R.mipmap.image_mime_not_lile_write);
							}
							ownLeftText.setTextColor(context.getResources().getColor(R.color.black));
							ownRightText.setTextColor(context.getResources().getColor(R.color.hotquestion_gray));
							ownCenterText.setText("3" + "/" + "3");
							questionPager.setCurrentPage(2);
						}
					}
					
				
				}
				
				break;
		
			default:
				break;
			}
		}

	}

	private class ShareResultListener implements MFinishListener {

		/**
		 * A weak reference, so a share result still pending does not keep the activity reachable.
		 * Results that arrive after it has been collected are dropped.
		 */
		WeakReference<Context> contextRef;

		public ShareResultListener(Context context) {
			super();
			this.contextRef = new WeakReference<Context>(context);
		}

		/**
		 * Success shows a toast. Among failures, only code -4 (授权失败) and code -2 (分享取消) show a
		 * message, and any other code or a null error stays silent.
		 */
		@Override
		public void onFinished(boolean success, NetError error, Object custom) {
			Context context = contextRef.get();
			if (context == null) {
				return;
			}
			if (success) {
				PrintUtil.showTextToast(context, "分享成功");
			} else {
				if (error != null) {
					if (-4 == error.getCode()) {
						PrintUtil.showTextToast(context, "授权失败");
					} else if ( -2 == error.getCode()) {
						PrintUtil.showTextToast(context, "分享取消");
					}
				}
				
			}
		}
	}

	/**
	 * Description:Bitmap加载监听器
	 * 
	 * 
	 */
	private class ShareImageLoadListener extends SimpleImageLoadingListener {

		/**
		 * A weak reference, like in ShareResultListener, so a slow image load does not hold the
		 * activity.
		 */
		WeakReference<Context> contextRef;

		int shareType;

		String shareUrl;

		Bitmap loadedBitmap = null;

		public ShareImageLoadListener(Context context, int type, String url) {
			this.contextRef = new WeakReference<Context>(context);
			this.shareType = type;
			this.shareUrl = url;
		}

		/**
		 * Called by ImageLoader once shareImageUrl has loaded. A null image means nothing is
		 * shared and no message is shown.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			Context context = contextRef.get();
			if (context == null) {
				return;
			}

			loadedBitmap = loadedImage;

			if (loadedBitmap != null) {

				Bitmap resultBitmap = null;

				// Scaled to 150 by 150 for the share thumbnail. The loaded bitmap is recycled
				// after zoomBitmap returns, and only the scaled result is passed on.
				resultBitmap = BitmapUtil.zoomBitmap(loadedBitmap, 150, 150);

				loadedBitmap.recycle();

				// shareTitle and shareContent are read from the activity at this moment, not when
				// the listener was built.
				WeiXinUtil.getInstance().shareWebPage(context,
						new ShareResultListener(context), shareUrl,
						shareTitle, shareContent, resultBitmap, shareType);

			}

		}
	}

	/**
	 * Description:分享到个人或者朋友圈
	 * 
	 * @param type
	 */
	private void shareToPlatform(int type) {
		// The dialog closes first on both paths below.
		shareDialog.dismiss();
		
		// The link always carries consultId. userId is appended only when a non-empty id is
		// stored.
		String shareUrl = "https://share.example/makeup/user/userConsult?consultId=" + consultId;
		
		String mUserId = ShareSaveUtil.doGetUserID(context);
        if (!TextUtils.isEmpty(mUserId)) {
            shareUrl += "&userId=" + mUserId;
        }
		
		// With no image address, a bundled default image is decoded and shared at once. Otherwise
		// the share waits for ImageLoader to deliver the image to ShareImageLoadListener.
		if (TextUtils.isEmpty(shareImageUrl)) {
			
			Bitmap resultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_before_makeup_default);
			
			WeiXinUtil.getInstance().shareWebPage(context,
					new ShareResultListener(context), shareUrl,
					shareTitle, shareContent, resultBitmap, type);
			return;
		}

		ImageLoader.getInstance().loadImage(shareImageUrl,
				new ShareImageLoadListener(context, type, shareUrl));
	}

	/**
	 * Description:页面销毁
	 */
	@Override
	public void onDestroy() {
		
		// The receiver and EventBus registrations made in onCreate are undone here. Leaving either
		// in place would keep a reference to this finished activity.
		super.onDestroy();
		unregisterReceiver(tailorReceiver);
		EventBus.getDefault().unregister(this); 
		// Each list is cleared only if it was created.
		if (outlineAnswers != null) {
			outlineAnswers.clear();
		}
		if (thumbnails != null) {
			thumbnails.clear();
		}
	}

	/**
	 * Description:收到事件后刷新列表并隐藏查看全部回答布局
	 * 
	 * @param event
	 */
	public void onEventMainThread(ConsultPaidEvent event) {
		// Null events are ignored. The parameter request goes out now, and refreshPending makes
		// the next onResume send a detail request.
		if (event != null) {
			refreshPending = true;
			loadOutlineList();
			
			lookAllAnswersLayout.setVisibility(View.GONE);

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// A detail request is sent on every resume for as long as refreshPending is true.
		if (refreshPending) {
			loadDetail(true);
			
		}
	}

}
