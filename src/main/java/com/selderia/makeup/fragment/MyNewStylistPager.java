/*
 * Runs the user's dedicated stylist page: a pull-to-refresh list whose header shows the stylist's
 * profile and whose rows are the user's consults. createView inflates the layout and header and
 * wires the widgets. bindData then calls loadData, registers a broadcast receiver and sets the row
 * click listener. Pull-down, both EventBus events and the broadcast all call
 * requestConsults(false), while load-more passes true to page from the last consult's createTime.
 * The stylist field is read by paging and by both header buttons, and the EventBus and receiver
 * registrations are undone together in onDestroy.
 */
package com.selderia.makeup.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.v260Beans.ArtificerAndUserEntry;
import com.selderia.makeup.consult.BaseConsultView;
import com.selderia.makeup.consult.MyNewStylistActivity;
import com.selderia.makeup.dialog.ConfirmDialog;
import com.selderia.makeup.event.ArtificerInfoHolder;
import com.selderia.makeup.event.NamedFlagHolder;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.consult.ExclusiveArtificerRequest;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.view.FlowLayout;
import com.selderia.makeup.view.SelfSignListView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @remark 我的专属美妆
 */
public class MyNewStylistPager extends BaseConsultView implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private View headerView;
    BGARefreshLayout refreshLayout;
    View artificerLayout;
    RelativeLayout errorLayout, footerLayout;
    LinearLayout infoLayout, emptyView;

    /**
     * Backing list handed to ConsultAdapter; loadData replaces it with a new empty list on each
     * call, so earlier rows are dropped.
     */
    List<ConsultsEntry> consults;
    ArrayList<ConsultsEntry> allConsults;
    /**
     * Read by load-more paging, the booking button and the change-stylist button; each of those
     * paths checks it for null first.
     */
    ArtificerAndUserEntry stylist;// 当前专属美妆和当前提问信息
    int pageSize = 10;
    int tagMargin = 10;

    SelfSignListView stylistList;

    Button makeupOtoButton, changeStylistButton, reloadButton;

    ConsultAdapter adapter;
    LinearLayout priseLayout;
    TextView introText, favoriteText, cityView, stageNameView, scoreText;
    TextView askButton;
    RatingBar scoreRatingBar;
    FlowLayout tagLayout;

    ImageView serviceView, iconView, infoIcon, favoriteIcon,
            arrowIcon;
    CircleImageView portraitView;


    /**
     * Login flag read from shared preferences in loadData; the booking click reads the preference
     * again rather than this copy.
     */
    private boolean loggedIn;
    private String city;
    private PersonalTailorReceiver receiver;
    private ConfirmDialog tipDialog;
    private BaseConsultView parentPager;
    /**
     * Statistic parameters reused across clicks; the stylistId key is overwritten on each booking
     * tap.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Registering here lets both onEventMainThread methods receive events as soon as the pager
     * exists; onDestroy unregisters.
     */
    public MyNewStylistPager(Context context) {
        super(context);
        EventBus.getDefault().register(this);

    }

    @Override
    public View createView() {
        // Counts a page view each time the view is built, not each time data reloads.
        DataUtil.getInstance().doStatistic(context,
                "Event_Consultation_Pageview_ID",
                null);
        rootView = View.inflate(context, R.layout.fragment_consult_mystylist_new,
                null);
        refreshLayout = (BGARefreshLayout) rootView
                .findViewById(R.id.swipeRefreshLayout);
        askButton = (TextView) rootView
                .findViewById(R.id.tv_fragment_consult_mystylist_pager);
        stylistList = (SelfSignListView) rootView.findViewById(R.id.sty_list);
        headerView = View.inflate(context, R.layout.item_consult_mystylist_new,
                null);
        // The header is added here, before loadData calls setAdapter from bindData, so it sits
        // above the consult rows.
        stylistList.addHeaderView(headerView);
        errorLayout = (RelativeLayout) rootView
                .findViewById(R.id.layout_load_error);
        reloadButton = (Button) rootView.findViewById(R.id.error_page_reload);

        changeStylistButton = (Button) rootView.findViewById(R.id.tv_item_technician_change_technician);
        changeStylistButton.setOnClickListener(this);

        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_hint);
        refreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer, which drives
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        // Base-class flag marking that the widgets now exist.
        initialized = true;
        // Reload on the error page goes through PagerClickListener rather than this pager's
        // onClick.
        reloadButton.setOnClickListener(new PagerClickListener(this));
        artificerLayout = headerView.findViewById(R.id.root_layout);
        portraitView = (CircleImageView) headerView.findViewById(R.id.avatar);

        stageNameView = (TextView) headerView.findViewById(R.id.name);
        serviceView = (ImageView) headerView.findViewById(R.id.service_type);
        iconView = (ImageView) headerView.findViewById(R.id.level_type);

        cityView = (TextView) headerView.findViewById(R.id.location);
        scoreRatingBar = (RatingBar) headerView.findViewById(R.id.rating_bar);
        scoreText = (TextView) headerView.findViewById(R.id.rat_result);

        favoriteText = (TextView) headerView.findViewById(R.id.prise);
        tagLayout = (FlowLayout) headerView.findViewById(R.id.tag);

        introText = (TextView) headerView.findViewById(R.id.desc);
        priseLayout = (LinearLayout) headerView.findViewById(R.id.layout_prise);

        favoriteIcon = (ImageView) headerView.findViewById(R.id.isfavorite_layout);
        infoLayout = (LinearLayout) headerView.findViewById(R.id.utitl_layout);
        makeupOtoButton = (Button) headerView.findViewById(R.id.makeup_oto);
        makeupOtoButton.setOnClickListener(this);
        arrowIcon = (ImageView) headerView.findViewById(R.id.arrow_icon);
        footerLayout = (RelativeLayout) headerView
                .findViewById(R.id.rel_fragment_consult_mystylist_none);

        arrowIcon.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void bindData() {
        // loadData sets the adapter before the row click listener is attached.
        loadData();
        registerReceiver();
        stylistList.setOnItemClickListener(new ConsultItemClickListener(this));

    }

    // 刷新列表
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // Shows the refresh indicator, then asks for the first page again (cursor 0).
        refreshLayout.beginRefreshing();
        requestConsults(false);

    }

    // 最后一条提问有创建时间时加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Returning true tells the layout that a request is under way; the cursor is the last
        // row's createTime, so a last row with createTime 1500 pages from 1500.
        if (stylist != null && stylist.consultList != null
                && stylist.consultList.size() > 0) {
            Long curTime = stylist.consultList.get(stylist.consultList
                    .size() - 1).createTime;

            if (curTime != null && curTime > 0) {
                requestConsults(true);
                return true;
            }
        }
        // Nothing to page from, so the footer is closed at once and false tells the layout no load
        // is running.
        refreshLayout.endLoadingMore();
        return false;
    }

    final void loadData() {
        // Without a network the list is hidden and the error layout with its reload button is
        // shown instead; no request is sent.
        if (HttpUtil.isNetWorking(context)) {
            refreshLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            // A fresh list and adapter on every call, so a reload starts from an empty list.
            consults = new ArrayList<ConsultsEntry>();
            adapter = new ConsultAdapter(context, consults);
            stylistList.setAdapter(adapter);
            loggedIn = ShareSaveUtil.doGetBoolean(context, "LoginStatus",
                    false);
            refreshLayout.beginRefreshing();
            requestConsults(false);
        } else {
            refreshLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * @param loadMore 是否加载，否则刷新
     */
    private void requestConsults(boolean loadMore) {
        // 0 is the cursor for a refresh; load-more replaces it with the last consult's createTime
        // when that is not null.
        Long milliSecond = (long) 0;
        // When loadMore is true this dereferences stylist, so only callers that have already
        // checked it pass true, as the load-more callback does.
        if (loadMore && stylist.consultList != null
                && stylist.consultList.size() > 0) {
            if (stylist.consultList.get(stylist.consultList
                    .size() - 1).createTime != null)
                milliSecond = stylist.consultList.get(stylist.consultList
                        .size() - 1).createTime;
        }
        ExclusiveArtificerRequest exRequest = new ExclusiveArtificerRequest(milliSecond);
        // The pager and the loadMore flag go to the response callback, so it knows which kind of
        // request it answers.
        NetworkManager.getInstance(context).sendRequest(exRequest,
                new ArtificerResponseCallback(this, loadMore));
    }

    /**
     * @param flag 收到事件后刷新
     */
    public void onEventMainThread(NamedFlagHolder flag) {
        // Any non-null event of this type just triggers a refresh; its contents are not read.
        if (flag != null) {
            requestConsults(false);
        }
    }

    /**
     * @param sig 收到事件后刷新
     */
    public void onEventMainThread(ArtificerInfoHolder sig) {
        // Same refresh trigger as the NamedFlagHolder handler; the event's data is ignored.
        if (sig != null) {
            requestConsults(false);
        }
    }

    /**
     * Paired with unregisterReceiver in onDestroy, which uses the receiver stored here.
     */
    private void registerReceiver() {
        receiver = new PersonalTailorReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.intent.action.PERSONAL_TAILOR_ACTION");
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.makeup_oto:
                DataUtil.getInstance().doStatistic(context,
                        "Event_Consultation_Sign_Consultant_OnSiteService_ID",
                        null);

                // Booking needs a loaded stylist; a stylist without makeupService gets only a
                // toast.
                if (stylist != null && stylist.artificer != null) {
                    if (stylist.artificer.makeupService) {
                        // 到家美妆

                        params.put("stylistId",
                                stylist.artificer.soaArtificerId);

                        // This local shadows the field; an empty saved city falls back to the
                        // default city name string.
                        String city = ShareSaveUtil.doGetString(context,
                                "City", "");
                        this.city = (TextUtils.isEmpty(city)) ? context
                                .getString(R.string.default_cityname
                                ) : city;

                        DataUtil.getInstance().doStatistic(context,
                                "Event_Consultation_Stylist_Profile_Order_Makeup_ID",
                                params);
                        // Login is checked fresh from preferences here, so a login made after
                        // loadData is seen.
                        if (ShareSaveUtil.doGetBoolean(context, "LoginStatus",
                                false)) {
                            // Same city opens the stylist's app link directly; for example, a
                            // saved city that differs from the stylist's city shows a confirmation
                            // dialog naming both cities.
                            if (this.city
                                    .equals(stylist.artificer.city)) {
                                openNativeUrl(stylist.artificer.appLink, null,
                                        this.city, "", "");
                            } else {
                                showAskDialog(stylist.artificer.appLink,
                                        stylist.artificer.city);
                            }
                        } else {
                            // Logged-out users go to login with isNeedReturn set.
                            Intent intent = new Intent(context,
                                    LoginActivity.class);
                            intent.putExtra("isNeedReturn", true);
                            context.startActivity(intent);
                        }

                    } else {
                        PrintUtil.toast(context, "该顾问没开通此服务哦");
                    }
                }
                break;
            case R.id.tv_item_technician_change_technician:
                // 更换顾问
                if (stylist != null) {
                    // The stylist's consult card number is passed on as oneToOneNumber.
                    Intent change = new Intent(context, MyNewStylistActivity.class);
                    change.putExtra("oneToOneNumber", stylist.consultCardNum);
                    context.startActivity(change);
                }
                break;
        }
    }

    /**
     * Refreshes on every broadcast matching the filter set up in registerReceiver; the intent's
     * contents are not read.
     */
    private class PersonalTailorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            requestConsults(false);
        }

    }

    /**
     * An empty link does nothing; otherwise the member id is the SOA id, or the casual member id
     * when that is empty, and string2Unicode combines it with the link, city, token and user id.
     */
    final void openNativeUrl(String relativeurl, String entityId, String cityName, String token, String userId) {
        if (!TextUtils.isEmpty(relativeurl)) {
            String soaId = ShareSaveUtil.doGetSoaID(context);
            String memId = TextUtils.isEmpty(soaId) ? ShareSaveUtil
                    .doGetCasualMemberId(context) : soaId;

            Intent intent = new Intent(context, NativeActivity.class);
            intent.putExtra("nativeUrl",
                    ConstantlyUtil.string2Unicode(relativeurl, memId, cityName, token, userId));
            context.startActivity(intent);

        }
    }

    /**
     * The message shows the user's city from the field and the stylist's city; the listener gets
     * the link and stylist city to carry on if the user confirms.
     */
    private void showAskDialog(final String url, final String city) {
        tipDialog = new ConfirmDialog(context, context.getString(
                R.string.dialog_ask_tip, this.city, city), "继续",
                new DialogChoiceListener(this, url, city));
        tipDialog.show();
    }


    class ConsultAdapter extends BaseAdapter {

        List<ConsultsEntry> consults;
        StylistViewHolder holder;

        @Override
        public Object getItem(int position) {
            return getConsult(position);
        }

        public ConsultAdapter(Context context, List<ConsultsEntry> data) {
            consults = data;
        }

        /**
         * With a current list, data replaces it; when the current list is null, an empty list is
         * installed instead and data is not used.
         */
        public void setConsults(List<ConsultsEntry> data) {
            if (consults != null) {
                consults = data;
                notifyDataSetChanged();
            } else {
                consults = new ArrayList<ConsultsEntry>();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null or empty list both count as zero rows.
            return (consults != null && consults.size() > 0) ? consults.size() : 0;
        }

        public ConsultsEntry getConsult(int index) {
            return consults.get(index);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled through the holder stored in the view tag, but the four text views
            // are looked up again on every call.
            final ConsultsEntry consult = getConsult(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_new_question_list, null);

                holder = new StylistViewHolder();

                convertView.setTag(holder);
            } else {
                holder = (StylistViewHolder) convertView.getTag();
            }
            holder.askText = (TextView) convertView
                    .findViewById(R.id.tv_item_question_ask);
            holder.answerText = (TextView) convertView.findViewById(R.id.tv_new_question_answer);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.tv_item_new_question_time);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.tv_item_new_question_price);

            if (consult != null) {

                holder.timeText.setText(""
                        + DateUtils.formatCommonTime(0, consult.createTime));
                // The stored price is divided by 100 for display, so 2000 becomes 20.
                holder.priceText.setText("¥" + consult.price / 100);

                holder.askText.setText("" + consult.content);

                // Status 1 shows a countdown to answerStopTime, while statuses 2 and 3 show fixed
                // closed texts.
                if (consult.status==1) {
                    String strTimeStop = DateUtils.formatCommonTime(0, consult.answerStopTime);
                    String strCurrentTime = DateUtils.formatCommonTime(0, System.currentTimeMillis());
                    // Parsing relies on formatCommonTime(0, …) producing this pattern; otherwise
                    // ParseException leaves the previous text in place.
                    DateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    try {
                        Date beginTime = fmt.parse(strTimeStop);
                        Date nowTime = fmt.parse(strCurrentTime);
                        long day = 0;
                        long hour = 0;
                        long min = 0;
                        // Both times were cut to whole minutes, so diff is a multiple of 60000 ms;
                        // for 7,500,000 ms, hour is 2 and min is 125 − 120 = 5. hour is total
                        // hours, so 26 hours stays 26, and after the stop time both numbers are
                        // negative.
                        long diff = beginTime.getTime() - nowTime.getTime();
                        day = diff / (24 * 60 * 60 * 1000);
                        hour = diff / (60 * 60 * 1000);
                        min = ((diff / (60 * 1000)) - hour * 60);
                        holder.answerText.setText("距关闭还剩" + hour + "小时" + min + "分钟");
                        holder.answerText.setTextColor(context.getResources()
                                .getColor(R.color.hotquestion_lookanswer));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                } else if (consult.status==2) {
                    holder.answerText.setText("已关闭");
                    holder.answerText.setTextColor(context.getResources()
                            .getColor(R.color.hotquestion_lookanswer));

                } else if (consult.status==3) {
                    holder.answerText.setText("问题超时关闭");
                    holder.answerText.setTextColor(context.getResources()
                            .getColor(R.color.hotquestion_lookanswer));

                } else if (consult.status==4) {// 显示解答的第一条消息
                    holder.answerText.setText("");
                    if (consult.answers != null
                            && consult.answers.size() > 0) {
                        if (consult.answers.get(0).answerDetail != null) {
                            holder.answerText
                                    .setText(consult.answers.get(0).answerDetail.content);
                            holder.answerText.setTextColor(context.getResources()
                                    .getColor(R.color.black));

                        }
                    }
                }
            }

            return convertView;
        }

    }


    /**
     * Row view references; the adapter fills askText, answerText, timeText and priceText.
     */
    class StylistViewHolder {

        CircleImageView avatar;
        ImageView serviceIcon, levelIcon, favoriteIcon, arrowIcon;
        View root;
        TextView nameText, locationText, priceText, timeText, answerText, askText;
        RatingBar ratingBar;
        FlowLayout tagLayout;
        LinearLayout priseLayout, utilLayout;
        Button makeupButton, changeButton;
    }

    @Override
    public void onDestroy() {
        // Undoes the receiver registration from bindData and the EventBus registration from the
        // constructor.
        context.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }
}
