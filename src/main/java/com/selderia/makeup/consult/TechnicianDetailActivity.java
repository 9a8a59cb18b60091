/*
 * Shows one consultant's profile. onCreate sets up a ListView with two header views and a tab bar,
 * loads the stored consult parameters, and requests the consultant's details using the id passed
 * in the intent. bindDetail fills the header views from a detail and rebuilds the flat row list
 * that TechnicianDetailAdapter renders. It also records in itemCount and questions_ind where the
 * services and answers sections start, so the tabs can scroll there. A broadcast, two EventBus
 * events, pull-to-refresh and a return from login each trigger a fresh detail request, and onClick
 * checks the stored login status before asking, makeup and follow actions.
 */
package com.selderia.makeup.consult;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.adapter.TechnicianDetailAdapter;
import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.beans.technician.TechnicianDetailEntry;
import com.selderia.makeup.beans.technician.TechnicianListDetailEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.event.ArtificerInfoHolder;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ArtificerDetailRequest;
import com.selderia.makeup.network.consult.FavoriteArtificerRequest;
import com.selderia.makeup.network.consult.UnfavoriteArtificerRequest;
import com.selderia.makeup.util.CheckUpdataHelper;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.ImageUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.FlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾问详情页面
 */
public class TechnicianDetailActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Margin in pixels applied to all four sides of each tag view that bindDetail adds.
     */
    private int tagMargin = 10;
    /**
     * These annotated fields are filled from headerView by Views.inject in onCreate, not from the
     * content layout, so each id must exist in headlayout_technician_detail.
     */
    @InjectView(R.id.avatar)
    CircleImageView circleImageView;//头像

    @InjectView(R.id.level_type)
    ImageView levelType;//顾问等级

    @InjectView(R.id.service_type)
    ImageView service_type;//上门化妆 标签

    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.location)
    TextView location;

    @InjectView(R.id.rat_result)
    TextView rat_result;//评分
    @InjectView(R.id.have_follow_count)
    TextView have_follow_count;//设为专属顾问/更换顾问
    @InjectView(R.id.technician_des)
    TextView technicianDes;//简介

    @InjectView(R.id.rating_bar)
    RatingBar rating_bar;//评分条

    @InjectView(R.id.ask_for)
    Button ask_for;//提问按钮
    @InjectView(R.id.makeup_for)
    Button makeup_for;//化妆按钮

    @InjectView(R.id.tag)
    FlowLayout tagsLayout;
    /**
     * Fields from here on are looked up by hand in onCreate: the he* tabs from the stick_action
     * header, the rest from the content layout.
     */
    LinearLayout xfLayout;//背景容器
    RadioGroup tabGroup;//菜单
    RadioButton introductionTab;//简介
    RadioButton servicesTab;//服务
    RadioButton questionsTab;//问答
    RadioButton heIntroductionTab;//简介
    RadioButton heServicesTab;//服务
    RadioButton heQuestionsTab;//问答
    BGARefreshLayout refreshLayout;
    ListView technicianList;
    RelativeLayout errorLayout;//空网络布局

    TextView titleText;//标题
    ImageView backButton;//返回按钮
    Button rightButton;//我的历史提问按钮
    LinearLayout makeupLayout;
    LinearLayout askForLayout;
    RelativeLayout headerView;//头布局
    private String city;

    private CheckUpdataHelper updateHelper;// 更新助手
    private ConfirmDialog tipDialog;// 提示对话框
    private ConsultParamEntry consultParam;// 咨询参数
    private RefreshReceiver receiver;

    /**
     * Read by onClick and the ArtificerInfoHolder handler, and each use checks it for null first,
     * because clicks can arrive before a detail has loaded.
     */
    TechnicianDetailEntry detailEntry;
    private TechnicianDetailAdapter adapter;
    private String artificerId;
    Button reloadButton;
    /**
     * Row list shared with the adapter: bindDetail clears and refills this same instance, then
     * passes it to adapter.setEntries.
     */
    private List<TechnicianListDetailEntry> items = new ArrayList<TechnicianListDetailEntry>();

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_technician_detail);
        // context is this activity, so the receiver registered on context later is the one
        // unregistered on this in onDestroy.
        context = TechnicianDetailActivity.this;

        // Paired with EventBus.getDefault().unregister(this) in onDestroy. The two onEventMainThread methods below
        // depend on this pairing, so keep both calls together.
        EventBus.getDefault().register(this);

        // Inflated with no parent so it can become the first list header, and the injected fields
        // resolve inside it.
        headerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.headlayout_technician_detail, null);
        Views.inject(this, headerView);

        // The consultant id drives every request; if it is absent or empty, checkNetworkAndLoad
        // shows an error toast and loads nothing. oneToOneNumber defaults to 0 and is only
        // forwarded to QuestionActivity.
        artificerId = this.getIntent().getStringExtra("soaArtificerId");
        oneToOneNumber = this.getIntent().getIntExtra("oneToOneNumber", 0);
        refreshLayout = (BGARefreshLayout) this.findViewById(R.id.refresh_layout_technician);
        technicianList = (ListView) this.findViewById(R.id.technician_list);
        errorLayout = (RelativeLayout) this.findViewById(R.id.layout_load_error);

        titleText = (TextView) this.findViewById(R.id.common_title);
        backButton = (ImageView) this.findViewById(R.id.back_img_cancel);
        rightButton = (Button) this.findViewById(R.id.common_right_btn);
        xfLayout = (LinearLayout) this.findViewById(R.id.XFlayout);
        askForLayout = (LinearLayout) this.findViewById(R.id.technician_askfor);
        makeupLayout = (LinearLayout) this.findViewById(R.id.technician_makeup);
        tabGroup = (RadioGroup) this.findViewById(R.id.xf_he_radiogroup);
        introductionTab = (RadioButton) this.findViewById(R.id.xf_he_introduction);
        servicesTab = (RadioButton) this.findViewById(R.id.xf_he_services);
        questionsTab = (RadioButton) this.findViewById(R.id.xf_he_questions);
        reloadButton = (Button) findViewById(R.id.error_page_reload);
        reloadButton.setOnClickListener(new TechnicianDetailClickListener(this));
        updateHelper = new CheckUpdataHelper(context);

        // The activity is the refresh delegate, so a pull calls onBGARefreshLayoutBeginRefreshing.
        refreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        titleText.setText(R.string.technician_title);
        backButton.setVisibility(View.VISIBLE);
        rightButton.setTextSize(12);
        rightButton.setTextColor(this.getResources().getColor(R.color.comment_seeimg_color));
        rightButton.setText("我的历史提问");
        // The adapter gets the items list, which stays empty until bindDetail fills it.
        adapter = new TechnicianDetailAdapter(context, items, artificerId);
        // Header order matters: headerView is list position 0 and the stick_action tab bar is
        // position 1, so adapter row i sits at list position i + 2, which the itemCount and
        // questions_ind offsets rely on.
        technicianList.addHeaderView(headerView);
        View hader = View.inflate(context, R.layout.stick_action, null);
        RadioGroup tabGroup1 = (RadioGroup) hader.findViewById(R.id.he_radiogroup);
        heIntroductionTab = (RadioButton) hader.findViewById(R.id.he_introduction);
        heServicesTab = (RadioButton) hader.findViewById(R.id.he_services);
        heQuestionsTab = (RadioButton) hader.findViewById(R.id.he_questions);
        // Copies the check state of the in-layout tabs only once, at creation; later checks in
        // either group are not mirrored by this code.
        heIntroductionTab.setChecked(introductionTab.isChecked());
        heServicesTab.setChecked(servicesTab.isChecked());
        heQuestionsTab.setChecked(questionsTab.isChecked());
        technicianList.addHeaderView(hader);
        // Headers are added before setAdapter, because on older Android versions adding a header
        // after the adapter is set throws IllegalStateException.
        technicianList.setAdapter(adapter);
        backButton.setOnClickListener(this);
        ask_for.setOnClickListener(this);
        makeup_for.setOnClickListener(this);
        have_follow_count.setOnClickListener(this);
        // Both tab sets share one handler; onClick treats each xf_he_* id and its he_* twin alike.
        introductionTab.setOnClickListener(this);
        servicesTab.setOnClickListener(this);
        questionsTab.setOnClickListener(this);
        heIntroductionTab.setOnClickListener(this);
        heServicesTab.setOnClickListener(this);
        heQuestionsTab.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        makeupLayout.setOnClickListener(this);
        askForLayout.setOnClickListener(this);
        technicianList.setOnScrollListener(new TechnicianDetailScrollListener(this));
        // consultParam is loaded before the first request, and the receiver is registered last,
        // after every view and listener is wired.
        loadConsultParam();// 加载咨询参数
        registerPersonalTailorReceiver();// 注册刷新广播
    }

    /**
     * Listens for the PERSONAL_TAILOR action on context; onDestroy unregisters it.
     */
    private void registerPersonalTailorReceiver() {
        receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION");
        context.registerReceiver(receiver, filter);
    }

    /**
     * Any matching broadcast, whatever its extras, reruns the network check and the detail
     * request.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            checkNetworkAndLoad();
        }

    }


    /**
     * Reads the stored consult parameters under fixed keys. A null result is allowed, since
     * onClick checks consultParam for null before reading isUpdate. The first load then starts.
     */
    public void loadConsultParam() {
        consultParam = KVDao.doGetConsultParamEntry("CONSULTPARAM", "KVDAOID");
        checkNetworkAndLoad();
    }

    /**
     * Shows the list when a network is reported and the error layout otherwise; with no network
     * nothing is requested, and the reload button is the way back.
     */
    final void checkNetworkAndLoad() {
        if (HttpUtil.isNetWorking(context)) {
            refreshLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(artificerId)) {
                requestTechnicianDetail();
            } else {
                PrintUtil.showTextToast(context, getResources().getString(R.string.text_load_error_title));
            }

        } else {
            refreshLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 顾问详情
     */
    private void requestTechnicianDetail() {
        // The reply goes to TechnicianDetailResponseListener. endRefreshing runs right after
        // sending, not when the reply arrives, so the pull indicator closes at once.
        ArtificerDetailRequest request = new ArtificerDetailRequest(artificerId);
        NetworkManager.getInstance(context).sendRequest(request, new TechnicianDetailResponseListener(this));
        refreshLayout.endRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull skips the network check in checkNetworkAndLoad and always sends a request.
        requestTechnicianDetail();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so the list never pages.
        return false;
    }

    /**
     * 填充数据
     */
    void bindDetail(TechnicianDetailEntry detail) {
        // Returns with nothing changed when either is null, so the header and rows keep their
        // previous content.
        if (detail == null || detail.artificer == null) {
            return;
        }
        tagsLayout.requestLayout();

        // isFollowing set here decides whether a tap on have_follow_count opens the stylist list
        // or sends a follow request.
        if (detail.artificer.isFavorite) {
            isFollowing = true;
            have_follow_count.setText("更换顾问");
            have_follow_count.setBackground(getResources().getDrawable(R.drawable.bg_shape_black));
        } else {
            isFollowing = false;
            have_follow_count.setText("设为专属顾问");
            have_follow_count.setBackground(getResources().getDrawable(R.drawable.bg_shape_ff6622));
        }

        // Shows the raw score followed by 分, while the rating bar below shows a rounded value.
        rat_result.setText(detail.artificer.score + "分");

        service_type.setVisibility(detail.isService ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(detail.artificer.portrait)) {

            ImageLoader.getInstance().displayImage(detail.artificer.portrait, circleImageView);
        } else {
            circleImageView.setImageResource(R.mipmap.img_default_user_head);
        }

        levelType.setVisibility(TextUtils.isEmpty(detail.artificer.icon) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(detail.artificer.icon)) {

            ImageUtil.displayLevel(levelType, detail.artificer.icon);

        }

        name.setText(detail.artificer.stageName);

        location.setText(detail.artificer.city);
        rating_bar.setVisibility(View.VISIBLE);
        // 非整数评分按半星显示
        double rating_score = detail.artificer.score;
        if ((rating_score % 1) != 0) {

            // Any fractional part becomes exactly one half: 4.3 and 4.9 both show 4.5, while 4.0
            // stays 4.0.
            rating_score = Math.floor(rating_score) + 0.5;
        }

        rating_bar.setRating((float) rating_score);

        // Hidden when the intro is empty; setText still runs so an earlier intro is replaced.
        technicianDes.setVisibility(TextUtils.isEmpty(detail.artificer.intr) ? View.GONE : View.VISIBLE);
        technicianDes.setText(detail.artificer.intr);

        // Clearing first keeps tags from piling up when bindDetail runs again after a refresh.
        tagsLayout.removeAllViews();
        if (detail.artificer.tags != null && detail.artificer.tags.size() > 0) {


            for (String a : detail.artificer.tags) {
                // Each tag gets its own layout params with tagMargin on every side.
                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(tagMargin, tagMargin, tagMargin, tagMargin);

                RelativeLayout.LayoutParams addtaglayoutparas = new RelativeLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView addtag = new TextView(context);
                addtag.setText(a);
                addtag.setBackgroundResource(R.mipmap.icon_tag_bg);
                // Padding is in pixels: 20 left and right, 15 top and bottom.
                addtag.setPadding(20, 15, 20, 15);
                addtag.setTextColor(context.getResources().getColor(R.color.lightGray));
                addtag.setTextSize(10);
                addtag.setGravity(Gravity.CENTER);

                tagsLayout.addView(addtag, lp);
            }
        }


        // Resets the section bookkeeping. itemCount starts at 1 and each gallery row adds 1, so it
        // is always 3 once the works and portraits rows are in, real or empty.
        items.clear();
        works_ind = 0;
        itemCount = 1;
        questions_ind = 0;

        if (detail.works != null && detail.works.size() > 0) {

            // Type 0 rows are galleries, and subType 0 is works. The image and thumbnail lists
            // follow detail.works in order, so index i in both refers to the same work.
            TechnicianListDetailEntry itemType = new TechnicianListDetailEntry();
            itemType.isFirst = true;
            itemType.type = 0;
            itemType.subType = 0;
            List<String> addimages = new ArrayList<String>();
            for (int i = 0; i < detail.works.size(); i++) {
                addimages.add(detail.works.get(i).image);
            }

            List<String> addimageThumb = new ArrayList<String>();
            for (int i = 0; i < detail.works.size(); i++) {
                addimageThumb.add(detail.works.get(i).imageThumb);
            }
            itemType.image = addimages;
            itemType.imageThumb = addimageThumb;
            items.add(itemType);
            itemCount++;
        } else {
            // With no works, an isEmpty placeholder still takes the row, so the row count and
            // itemCount are unchanged.
            TechnicianListDetailEntry addworksType2 = new TechnicianListDetailEntry();
            addworksType2.isFirst = true;
            addworksType2.type = 0;
            addworksType2.subType = 0;
            addworksType2.isEmpty = true;
            items.add(addworksType2);
            itemCount++;
        }

        // subType 1 is portraits. isFirst is set here only when detail.works is null, and both
        // lists are filled from each portrait's image field.
        if (detail.portraits != null && detail.portraits.size() > 0) {
            TechnicianListDetailEntry addportraitsType = new TechnicianListDetailEntry();
            if (null == detail.works) {
                addportraitsType.isFirst = true;
            }
            addportraitsType.type = 0;
            addportraitsType.subType = 1;

            List<String> addimages = new ArrayList<String>();
            for (int i = 0; i < detail.portraits.size(); i++) {

                addimages.add(detail.portraits.get(i).image);
            }

            List<String> addimageThumb = new ArrayList<String>();
            for (int i = 0; i < detail.portraits.size(); i++) {
                addimageThumb.add(detail.portraits.get(i).image);
            }
            addportraitsType.image = addimages;
            addportraitsType.imageThumb = addimageThumb;
            items.add(addportraitsType);
            itemCount++;
        } else {
            // The empty portraits placeholder does not set isFirst.
            TechnicianListDetailEntry addportraitsType2 = new TechnicianListDetailEntry();
            addportraitsType2.type = 0;
            addportraitsType2.subType = 1;
            addportraitsType2.isEmpty = true;
            items.add(addportraitsType2);
            itemCount++;
        }


        // Type 1 rows are services: subType 0 for the one-off consult and 2 for home makeup.
        // questions_ind becomes the value scrollToPosition needs to reach the first answer row,
        // which follows however many service rows are added.
        if (detail.myServices != null) {

            if (null != detail.myServices.onceConsult) {

                // With itemCount at 3 this gives 1 + 3 = 4.
                questions_ind++;
                questions_ind = questions_ind + itemCount;

                TechnicianListDetailEntry onceConsultType = new TechnicianListDetailEntry();
                onceConsultType.isFirst = true;
                onceConsultType.type = 1;
                onceConsultType.subType = 0;
                onceConsultType.price = detail.myServices.onceConsult.price;
                onceConsultType.count = detail.myServices.onceConsult.buyCount;
                onceConsultType.manyi = detail.myServices.onceConsult.satisfaction;
                onceConsultType.content = detail.myServices.onceConsult.content;
                // The consultant id, portrait and name are copied into the row, so the adapter
                // does not need detailEntry.
                onceConsultType.soaartificerId = detail.artificer.soaArtificerId;
                onceConsultType.soaartificerHead = detail.artificer.portrait;
                onceConsultType.soaartificerName = detail.artificer.name;
                items.add(onceConsultType);
            }

            if (null != detail.myServices.homeMakeup) {
                if (null != detail.myServices.onceConsult) {

                    // With one service row, questions_ind is 1 + 3 = 4. setSelection(5) then lands
                    // on adapter index 3, the first answer. If myServices exists but holds neither
                    // service, questions_ind is set to itemCount below.
                    questions_ind++;
                } else {

                    // Home makeup alone gives 1 + 3 = 4, the same offset as a lone consult row.
                    questions_ind++;
                    questions_ind = questions_ind + itemCount;
                }

                // isFirst marks this row as the section start only when no consult row comes
                // before it.
                TechnicianListDetailEntry onceHomeMakeUpType = new TechnicianListDetailEntry();
                if (null == detail.myServices.onceConsult) {

                    onceHomeMakeUpType.isFirst = true;
                }
                onceHomeMakeUpType.type = 1;
                onceHomeMakeUpType.subType = 2;
                onceHomeMakeUpType.price = detail.myServices.homeMakeup.price;
                onceHomeMakeUpType.count = detail.myServices.homeMakeup.buyCount;
                onceHomeMakeUpType.content = detail.myServices.homeMakeup.content;
                onceHomeMakeUpType.appLink = detail.myServices.homeMakeup.appLink;
                onceHomeMakeUpType.city = detail.artificer.city;

                items.add(onceHomeMakeUpType);
            }

            // No service rows at all: questions_ind is 3, so setSelection(4) lands on adapter row
            // 2, the first answer.
            if (null == detail.myServices.onceConsult && null == detail.myServices.homeMakeup) {
                questions_ind = itemCount;
            }

        } else {

            // Without myServices, an empty consult placeholder still takes one row, so the offset
            // is 1 + 3 = 4, as for a real consult row.
            questions_ind++;
            questions_ind = questions_ind + itemCount;

            TechnicianListDetailEntry onceConsultType = new TechnicianListDetailEntry();
            onceConsultType.isFirst = true;
            onceConsultType.type = 1;
            onceConsultType.subType = 0;
            onceConsultType.isEmpty = true;
            items.add(onceConsultType);
        }

        // Type 2 rows are answers, one per consult in order, and only the first gets isFirst.
        // subType and consultType both hold the consult's type, and every row repeats the overall
        // total and the consultant's score.
        if (detail.myAnswers != null && detail.myAnswers.consults.size() > 0) {

            for (int i = 0; i < detail.myAnswers.consults.size(); i++) {
                TechnicianListDetailEntry typeQuestions_subQuestions_sub = new TechnicianListDetailEntry();
                if (i == 0) {
                    typeQuestions_subQuestions_sub.isFirst = true;

                }
                // Each row gets a new tag list filled with addAll, so rows do not share the
                // consult's own list.
                typeQuestions_subQuestions_sub.tagNames = new ArrayList<String>();
                typeQuestions_subQuestions_sub.type = 2;
                typeQuestions_subQuestions_sub.subType = detail.myAnswers.consults.get(i).consultType;
                typeQuestions_subQuestions_sub.price = detail.myAnswers.consults.get(i).price;
                typeQuestions_subQuestions_sub.content = detail.myAnswers.consults.get(i).content;
                typeQuestions_subQuestions_sub.answers = detail.myAnswers.consults.get(i).answers;
                typeQuestions_subQuestions_sub.sameConsultNum = detail.myAnswers.consults.get(i).sameConsultNum;
                typeQuestions_subQuestions_sub.Id = detail.myAnswers.consults.get(i).Id;
                typeQuestions_subQuestions_sub.own = detail.myAnswers.consults.get(i).own;
                typeQuestions_subQuestions_sub.consultType = detail.myAnswers.consults.get(i).consultType;
                typeQuestions_subQuestions_sub.total = detail.myAnswers.total;
                typeQuestions_subQuestions_sub.score = detail.artificer.score;

                typeQuestions_subQuestions_sub.tagNames.addAll(detail.myAnswers.consults.get(i).tagNames);
                items.add(typeQuestions_subQuestions_sub);

            }
            // A type 99 row closes the answer section and is added only when there are answers.
            TechnicianListDetailEntry lookMute = new TechnicianListDetailEntry();
            lookMute.type = 99;
            items.add(lookMute);

        } else {
            // With no answers, one empty type 2 placeholder takes the section's place, and no type
            // 99 row follows.
            TechnicianListDetailEntry typeQuestions_subQuestions_sub = new TechnicianListDetailEntry();
            typeQuestions_subQuestions_sub.type = 2;
            typeQuestions_subQuestions_sub.subType = 1;
            typeQuestions_subQuestions_sub.isFirst = true;
            typeQuestions_subQuestions_sub.isEmpty = true;
            items.add(typeQuestions_subQuestions_sub);
        }

        // Passes the rebuilt list to the adapter so the new rows are shown.
        adapter.setEntries(items);
    }

    /**
     * Set by bindDetail; before the first bind it is 0, so the services tab then reaches
     * setSelection(1), the tab bar header.
     */
    int itemCount = 0;
    int works_ind = 0;

    /**
     * Value the answers tab passes to scrollToPosition: 3 with no service rows, 4 with one row
     * (real or placeholder), 5 with two.
     */
    int questions_ind = 0;

    /**
     * Adds 1 to the given value. With two headers, value p selects adapter row p - 1, so itemCount
     * 3 reaches the first service row at adapter index 2, and 0 reaches the tab bar header.
     */
    private void scrollToPosition(int position) {
        technicianList.setSelection(position + 1);
    }


    /**
     * The soaId argument is always replaced: the stored soa id is used, or the casual member id
     * when that is empty. Nothing happens when appLink is empty, and all five values go into one
     * nativeUrl extra through string2Unicode.
     */
    final void openMakeupService(String appLink, String soaId, String city, String demandId, String price) {
        if (!TextUtils.isEmpty(appLink)) {
            soaId = ShareSaveUtil.doGetSoaID(context);
            if (TextUtils.isEmpty(soaId)) {
                soaId = ShareSaveUtil.doGetCasualMemberId(context);
            }
            Intent intent = new Intent(context, NativeActivity.class);
            intent.putExtra("nativeUrl", ConstantlyUtil.string2Unicode(appLink, soaId, city, demandId, price));
            context.startActivity(intent);
        }
    }

    /**
     * The message is built from the city field, which onClick sets before any branch, and the
     * consultant's city. ChoiceDialogCallback receives the link and that city to handle the
     * continue button, and the dialog is kept in tipDialog.
     */
    private void showCityConfirmDialog(final String appLink, final String artifisantCity) {
        tipDialog = new ConfirmDialog(context, context.getString(R.string.dialog_ask_tip, city, artifisantCity),
                "继续", new ChoiceDialogCallback(this, appLink, artifisantCity));
        tipDialog.show();
    }

    /**
     * True when the shown consultant is the user's followed one, as set by bindDetail or the
     * ArtificerInfoHolder event.
     */
    boolean isFollowing;
    private int oneToOneNumber;

    @Override
    public void onClick(View v) {
        // This login intent is used only by the question branch; other branches build their own.
        // city is reread on every click, with the default city name as fallback.
        Intent intent = new Intent(context, LoginActivity.class);
        city = ShareSaveUtil.doGetString(context, "City", getString(R.string.default_cityname));
        switch (v.getId()) {
            case R.id.back_img_cancel:
                finish();
                break;
            case R.id.common_right_btn:
                // Does nothing until a detail has loaded.
                if (null != detailEntry && null != detailEntry.artificer) {


                    Intent intent2 = new Intent(context, MyQuestionListActivity.class);
                    intent2.putExtra("soaArtificerId", detailEntry.artificer.soaArtificerId);
                    startActivity(intent2);
                }
                break;

            case R.id.xf_he_services:
            case R.id.he_services:
                DataUtil.getInstance().doStatistic(context, "Event_Consultation_Stylist_Profile_Service_ID", null);

                // Scrolls to the first service row, adapter index itemCount - 1, and shows
                // xfLayout.
                scrollToPosition(itemCount);
                xfLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.xf_he_introduction:
            case R.id.he_introduction:
                DataUtil.getInstance().doStatistic(context, "Event_Consultation_Stylist_Profile_About_Stylist_ID", null);

                // setSelection(1) brings the tab bar header to the top.
                scrollToPosition(0);
                break;
            case R.id.xf_he_questions:
            case R.id.he_questions:
                DataUtil.getInstance().doStatistic(context, "Event_Consultation_Stylist_Profile_Answer_ID", null);

                // Checks the loaded detail for answers, so the toast also shows before any load.
                if (null == detailEntry || null == detailEntry.myAnswers || detailEntry.myAnswers.consults.size() <= 0) {
                    PrintUtil.showTextToast(context, "暂无TA的回答");
                } else {
                    scrollToPosition(questions_ind);
                    xfLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.technician_makeup:


                // Home makeup needs a loaded detail, makeupService on the consultant and a
                // homeMakeup entry. Only a false makeupService shows the toast; the other misses
                // do nothing.
                if (null != detailEntry && null != detailEntry.artificer) {
                    if (detailEntry.artificer.makeupService) {
                        if (null != detailEntry.myServices && null != detailEntry.myServices.homeMakeup) {

                            // Rereads city with an empty default, so an empty stored value also
                            // falls back to the default city name.
                            city = ShareSaveUtil.doGetString(context, "City", "");
                            if (TextUtils.isEmpty(city)) {

                                city = context.getString(R.string.default_cityname);
                            }
                            if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {


                                Intent intent2 = new Intent(context, LoginActivity.class);
                                intent2.putExtra("isNeedReturn", true);
                                context.startActivity(intent2);
                            } else {


                                // In the same city the service opens directly, with an empty
                                // demand id and price; in a different city the dialog asks first.
                                if (city.equals(detailEntry.artificer.city)) {

                                    openMakeupService(detailEntry.myServices.homeMakeup.appLink, null, city, "", "");
                                } else {

                                    showCityConfirmDialog(detailEntry.myServices.homeMakeup.appLink, detailEntry.artificer.city);

                                }

                            }
                        }
                    } else {
                        PrintUtil.toast(context, "该顾问没开通此服务哦");
                    }

                }

                break;
            case R.id.technician_askfor:
            case R.id.ask_for:


                DataUtil.getInstance().doStatistic(context, "Event_Consultation_Stylist_Profile_Ask_Question_ID", null);

                // When not logged in, opens login with request code 1101, and onActivityResult
                // reloads the detail on its result.
                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {


                    intent.putExtra("isNeedReturn", true);
                    startActivityForResult(intent, 1101);

                } else {

                    // A pending update blocks asking: the update check runs instead of opening
                    // QuestionActivity.
                    if (consultParam != null && consultParam.isUpdate) {// 有更新
                        updateHelper.checkUpdate();
                    } else {
                        if (null != detailEntry && null != detailEntry.artificer) {

                            Intent intent2 = new Intent(context, QuestionActivity.class);
                            intent2.putExtra("cardType", 0);
                            intent2.putExtra("soaArtificerId", detailEntry.artificer.soaArtificerId);
                            intent2.putExtra("soaArtificerHead", detailEntry.artificer.portrait);
                            intent2.putExtra("soaArtificerName", detailEntry.artificer.name);
                            intent2.putExtra("soaArtificerNickName", detailEntry.artificer.stageName);
                            intent2.putExtra("oneToOneNumber", oneToOneNumber);
                            context.startActivity(intent2);


                        }
                    }
                }


                break;
            case R.id.have_follow_count://设为专属顾问/更换顾问
                // Login is checked first, with the same 1101 request code, so returning from login
                // can reload the follow state.
                if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    intent2.putExtra("isNeedReturn", true);
                    startActivityForResult(intent2, 1101);
                } else {
                    if (isFollowing) {// 更换顾问
                        DataUtil.getInstance().doStatistic(context, "Event_Consultation_My_Followingstylist_ID", null);

                        if (!ShareSaveUtil.doGetBoolean(context, "LoginStatus", false)) {

                            Intent intent2 = new Intent();
                            intent2.setClass(context, LoginActivity.class);
                            intent2.putExtra("isNeedReturn", true);
                            startActivity(intent2);
                        } else {
                            intent = new Intent(context, MyNewStylistActivity.class);
                            context.startActivity(intent);
                        }
                    } else {// 设为专属顾问
                        // Follow is only requested from here; when already following, the branch
                        // above opens the stylist chooser instead.
                        requestFollow();
                    }
                }
                break;
            case R.id.makeup_for:

                DataUtil.getInstance().doStatistic(context, "Event_Consultation_Stylist_Profile_Purchase_Services_ID", null);
                // Same scroll target as the services tab, but xfLayout is left as it is.
                scrollToPosition(itemCount);
                break;
        }
    }

    /**
     * The listener receives both the activity and the request it answers.
     */
    private void requestFollow() {
        FavoriteArtificerRequest request = new FavoriteArtificerRequest(artificerId);
        NetworkManager.getInstance(context).sendRequest(request, new FollowArtificerResponseListener(this, request));
    }

    private void requestUnfollow() {
        UnfavoriteArtificerRequest request = new UnfavoriteArtificerRequest(artificerId);
        NetworkManager.getInstance(context).sendRequest(request, new UnfollowArtificerResponseListener(this, request));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login launches use 1101. A result code of 0, the value of
        // Activity.RESULT_CANCELED, reloads the detail; any other code leaves the page as is.
        if (requestCode == 1101) {
            switch (resultCode) {
                case 0:

                    requestTechnicianDetail();
                    break;

                default:

                    break;

            }
        }
    }

    /**
     * EventBus calls this on the main thread for each ConsultPaidEvent posted while the activity
     * is registered, and it reloads the detail.
     */
    public void onEventMainThread(ConsultPaidEvent event) {
        if (event != null) {
            requestTechnicianDetail();
        }
    }


    /**
     * Updates only the follow button and isFollowing, with no network call: a different id
     * restores the follow state, and a matching id sets the change-stylist state.
     */
    public void onEventMainThread(ArtificerInfoHolder artificerInfoHolde) {
        if (artificerInfoHolde != null) {
            // This local artificerId shadows the field, which keeps the id of the page being
            // shown.
            String artificerId = artificerInfoHolde.artificerInfo.soaArtificerId;
            // Compares the loaded artificer's soaArtificerId with the event's. Assumes
            // artificerInfo is non-null, and artificer is non-null once detailEntry is set. Before
            // the first load, detailEntry is null and the page is marked as followed.
            if (detailEntry != null && !detailEntry.artificer.soaArtificerId.equals(artificerId)) {
                have_follow_count.setText("设为专属顾问");
                have_follow_count.setBackground(getResources().getDrawable(R.drawable.bg_shape_ff6622));
                isFollowing = false;
            } else {
                have_follow_count.setText("更换顾问");
                have_follow_count.setBackground(getResources().getDrawable(R.drawable.bg_shape_black));
                isFollowing = true;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations from onCreate are undone here; the receiver was registered on
        // context, which is this same activity.
        this.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }
}
