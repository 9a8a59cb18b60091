/*
 * Drives the user-centre screen: it shows the signed-in user's avatar, name, level, counts and
 * unread badges, and sends taps on its entries to other screens. onCreateView injects the views
 * and registers a broadcast receiver. onStart, pull-to-refresh and the reload button each either
 * fetch user data over the network when logged in or redraw from local state otherwise. Network
 * replies go through UserInfoCallback, which saves the user entry to KVDao and sets the
 * "LoginStatus" preference before redrawing. refreshUserInfoView reads that stored entry back
 * rather than the response itself. The receiver registered in initViews is unregistered in
 * onDestroyView.
 */
package com.selderia.makeup.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.HomePageActivity;
import com.selderia.makeup.activity.IndividualDataActivity;
import com.selderia.makeup.activity.LoginActivity;
import com.selderia.makeup.activity.MakeUpPhotoActivity;
import com.selderia.makeup.activity.MessageCenterActivity;
import com.selderia.makeup.activity.MyFavoriteMakeUpActivity;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.activity.ScanActivity;
import com.selderia.makeup.activity.SettingActivity;
import com.selderia.makeup.activity.V260Activity.LookMeActivity;
import com.selderia.makeup.badge2.BadgeManager;
import com.selderia.makeup.fragment.BaseFragment;
import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.beans.UserInfoNew;
import com.selderia.makeup.consult.MyQuestionActivity;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.UserInfoRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.HttpUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.selderia.makeup.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 个人主页
 */
public class IndividualFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @InjectView(R.id.individual_set)
    RelativeLayout individualSet;
    @InjectView(R.id.layout_individual_share)
    RelativeLayout individualShare;
    @InjectView(R.id.layout_individual_head)
    RelativeLayout layout_individual_head;
    RelativeLayout layoutHeader;
    @InjectView(R.id.lookme_layout)
    LinearLayout lookmeLayout;
    @InjectView(R.id.look_other_layout)
    LinearLayout look_other_layout;
    private TextView textTitle;
    private LinearLayout walletLayout;
    @InjectView(R.id.layout_makeup_message)
    RelativeLayout msgCenter;

    /**
     * 状态更新广播
     */
    private UserInfoReceiver userInfoReceiver;
    /**
     * Latest network reply. refreshUserInfoView reads only its unread message count, and while it
     * is null the message badge stays hidden.
     */
    private UserInfoNew userInfoNew;
    /**
     * Cached user entry, loaded from KVDao in initViews and replaced after each successful
     * request. onClick takes its Id for analytics and links, and uses an empty string when the
     * entry is null.
     */
    private UserInfoEntry userInfo;
    /**
     * Set in onStart; the pull-to-refresh handler uses it for its network check.
     */
    private Context context;
    /**
     * Kept so initViews can look up the wallet layout, which is not injected.
     */
    private View rootView;
    @InjectView(R.id.my_gold_num)
    TextView myGoldNum;       //总积分
    @InjectView(R.id.text_individual_lookcount)
    TextView text_individual_lookcount;           //  我看过的人数
    @InjectView(R.id.text_individual_readcount)
    TextView text_individual_readcount;           //  看我的人数
    @InjectView(R.id.text_individual_level)
    TextView text_individual_level;           //  等级
    @InjectView(R.id.text_individual_desc)
    TextView text_individual_desc;           //  简介
    @InjectView(R.id.individual_consult_count)
    TextView textConsultUnreadCount;            // 咨询未读
    @InjectView(R.id.individual_msg_count)
    TextView messageCenter;     // 消息未读
    /**
     * Shares its id with messageCenter, so both fields hold the same TextView.
     */
    @InjectView(R.id.individual_msg_count)
    TextView individualMgCount;     // 消息未读


    /**
     * 下拉刷新部分
     */
    @InjectView(R.id.refresh_layout_individual_fragment)
    BGARefreshLayout mSwipeRefreshLayout;    // 下拉刷新控件

    @InjectView(R.id.layout_load_error)
    RelativeLayout loadErrorLayout;           // 加载错误提示

    @InjectView(R.id.img_individual_head)
    CircleImageView mIndividualHead;       // 个人头像

    @InjectView(R.id.img_individual_sex)
    ImageView mIndividualSex;               // 性别

    @InjectView(R.id.text_individual_name)
    TextView mIndividualNickname;           // 昵称

    @InjectView(R.id.layout_purse)
    RelativeLayout mIndividualPurse;            // 我的钱包

    @InjectView(R.id.layout_call_phone)
    RelativeLayout mIndividualCallPhone;          // 拨打电话

    @InjectView(R.id.layout_myfavorite_makeup)
    RelativeLayout mMyfavoriteMakeUp;          // 我的收藏

    /**
     * Built once in initViews so that an empty or failing avatar URI falls back to the default
     * head image.
     */
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = null;

    /**
     * Runs on every start, so returning to the fragment re-fetches user data when logged in and
     * redraws the logged-out defaults otherwise.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 统计
        DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Center_Pageview_ID", null);

        // Stored here because onBGARefreshLayoutBeginRefreshing checks the network with this
        // context.
        context = getActivity();
        if (ShareSaveUtil.doGetBoolean(this.getActivity(), "LoginStatus", false)) {
            requestUserInfo();
        }else{

            refreshUserInfoView();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the inflated root gets no layout params from the container.
        rootView = inflater.inflate(R.layout.fragment_individual, null);
        // Must run before initViews, which reads injected fields such as mSwipeRefreshLayout and
        // textConsultUnreadCount.
        Views.inject(this, rootView);
        initViews();

        return rootView;
    }

    /**
     * Sets up pull-to-refresh, image loading and the unread badges, then registers the receiver;
     * it runs once per created view.
     */
    private void initViews() {
        mSwipeRefreshLayout.setDelegate(this);
        mSwipeRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getActivity(), true));
        walletLayout = (LinearLayout) rootView.findViewById(R.id.ly_my_wallet);

        // Seeds userInfo from storage so that onClick has a user id before any network reply
        // arrives.
        userInfo = KVDao.doGetUserInfoEntity(
                "USERINFOENTITY", "KVDAOID");


        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.img_default_user_head)
                .showImageForEmptyUri(R.mipmap.img_default_user_head)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // 咨询小红点
        BadgeManager.getInstance().getConsult().showBadge(getActivity(), walletLayout, 2, 0, 0);
        // Reads the consult unread count from a shared constant: 3 shows "3", while 0 or a
        // negative value hides the view.
        if (ConstantUtil.isConsultHaveUnReadTips > 0) {
            textConsultUnreadCount.setVisibility(View.VISIBLE);
            textConsultUnreadCount.setText(ConstantUtil.isConsultHaveUnReadTips + "");

        } else {
            textConsultUnreadCount.setVisibility(View.GONE);
        }



        // Registers an UnreadCountBinder holding this fragment as the badge manager's secondary
        // listener.
        BadgeManager.getInstance().setSecondaryListener(new UnreadCountBinder(this));

        // Each call registers a fresh receiver instance, and onDestroyView unregisters it, so
        // creating and destroying the view must stay paired.
        registerUserInfoReceiver();
    }

    /**
     * Redraws the header from local state only; no network request is made here.
     */
    private void refreshUserInfoView() {
        // In the logged-out state it shows the default head, a login or register prompt, zero
        // counts and no level label.
        if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {

            mIndividualHead.setImageResource(R.mipmap.img_default_user_head);
            mIndividualNickname.setText("登录/注册");
            text_individual_readcount.setText("0");
            text_individual_lookcount.setText("0");
            text_individual_level.setVisibility(View.GONE);
        } else {
            // Re-read from storage so the view reflects whatever UserInfoCallback or another
            // screen saved last.
            userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY",
                    "KVDAOID");
            if (userInfo != null) {

                text_individual_level.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(userInfo.avatar)) {

                    mIndividualHead.setImageResource(R.mipmap.img_default_user_head);
                } else {
                    imageLoader.displayImage(userInfo.avatar, mIndividualHead,
                            displayOptions);
                }
                // A gender of 1 picks the male icon; any other value, including 0, picks the
                // female icon.
                mIndividualSex
                        .setImageResource(userInfo.gender == 1 ? R.mipmap.img_male
                                : R.mipmap.img_female);

                PrintUtil.i("================================= DO_SHOW_UP");
                // If the shortened nickname is empty, the mobile number is shown instead.
                String nickName = StringUtils.subUserName(userInfo.nickname);
                mIndividualNickname.setText(TextUtils.isEmpty(nickName) ?
                        userInfo.mobile : nickName);
                PrintUtil.i("================================= DO_SHOW_DOWN");
                myGoldNum.setText("" + userInfo.integralNum);
                text_individual_readcount.setText("" + userInfo.lookMeCount);
                text_individual_lookcount.setText("" + userInfo.lookOtherCount);
                // A level of 5 is displayed as "Lv.5".
                text_individual_level.setText("Lv."+userInfo.level);
                text_individual_desc.setText(userInfo.intro);
            }
            // The message badge appears only for a count above zero, so 2 shows "2". A null reply
            // or a count of 0 hides it.
            if(userInfoNew != null){
                if(userInfoNew.messagesUnreadCount > 0){
                    individualMgCount.setText(""+userInfoNew.messagesUnreadCount);
                    individualMgCount.setVisibility(View.VISIBLE);
                }else{
                    individualMgCount.setVisibility(View.GONE);
                }
            }else{
                individualMgCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles every clickable entry on the screen. It first builds a user id and an analytics map.
     * Any tap made without a network connection only shows a toast, so even the scan and call
     * entries need a connection. Most entries send a logged-out user to LoginActivity with
     * isNeedReturn set instead of opening the target screen.
     */
    @OnClick({R.id.my_point,
            R.id.individual_set, R.id.layout_purse, R.id.layout_individual_head,
            R.id.layout_coupons_label, R.id.layout_myfavorite_makeup,
            R.id.layout_individual_scan_code, R.id.layout_individual_makeup_photo,
            R.id.title_line, R.id.layout_makeup_message, R.id.text_individual_level,
            R.id.error_page_reload, R.id.lookme_layout, R.id.look_other_layout, R.id.layout_my_asks, R.id.layout_myorder_label, R.id.layout_individual_share, R.id.layout_call_phone})
    public void onClick(View v) {
        Intent intent = new Intent();
        // Stays empty when no cached entry exists, so analytics and links then carry an empty
        // userId.
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.Id;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);

        if (!HttpUtil.isNetWorking(getActivity())) {
            PrintUtil
                    .showTextToast(
                            getActivity(),
                            getString(R.string.text_load_error_title));
            return;
        }
        switch (v.getId()) {
            // Opens the user's home page with request code 0, so onActivityResult reloads the
            // header when that screen comes back cancelled.
            case R.id.layout_individual_head:
                if(!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)){
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(),HomePageActivity.class);
                intent.putExtra("otherUserId",userId);
                intent.putExtra("to_edit_type",1);
                startActivityForResult(intent,0);
                break;
            case R.id.title_line:
                // 统计
                DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Center_Profile_ID", map);
                // 跳转到详细资料页面
                if (!ShareSaveUtil.doGetBoolean(
                        getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    this.startActivity(intent);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(),
                            IndividualDataActivity.class);
                    // Request code 0 makes onActivityResult refresh the header when the details
                    // screen returns cancelled.
                    startActivityForResult(intent1, 0);

                }

                break;

            case R.id.text_individual_level:
                // 统计
                DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Center_Grade_ID", map);
                // 跳转到等级详情页
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    this.startActivity(intent);
                } else {
                    intent.setClass(getActivity(), NativeActivity.class);
                    // The level page URL carries the cached userId, which is empty if no entry was
                    // loaded.
                    String url = "https://h5.example/makeup/makeup/user/levelShowView?userId=" + userId;
                    intent.putExtra("nativeUrl", url);
                    startActivity(intent);
                }
                break;

            case R.id.layout_myfavorite_makeup://跳转到我的收藏界面
                Intent intent1 = new Intent();
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent1.setClass(getActivity(), LoginActivity.class);
                    intent1.putExtra("isNeedReturn", true);
                    // This login uses request code 1101, which onActivityResult does not act on.
                    startActivityForResult(intent1, 1101);

                } else {
                    startActivity(new Intent(getActivity(), MyFavoriteMakeUpActivity.class));
                }
                break;

            case R.id.lookme_layout:    // 看我
                // 统计
                DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Center_Lookme_ID", map);
                // 跳转到看我列表
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    this.startActivity(intent);
                } else {
                    // LookMeActivity is opened for both this entry and look_other_layout; the two
                    // are told apart only by QUERY_TYPE, 0 here and 1 there.
                    startActivity(new Intent(getActivity(), LookMeActivity.class).putExtra(ConstantUtil.QUERY_TYPE, 0));
                }
                break;

            case R.id.look_other_layout: //查看别人
                // 统计
                DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Center_See_Other_ID", map);

                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    this.startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LookMeActivity.class).putExtra(ConstantUtil.QUERY_TYPE, 1));
                }
                break;

            case R.id.layout_purse:         // 钱包
                // 统计
                DataUtil.getInstance().doStatistic(getActivity(),
                        "Event_User_Center_Wallet_ID", null);

                Intent intent2 = new Intent();
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent2.setClass(getActivity(), LoginActivity.class);
                    intent2.putExtra("isNeedReturn", true);
                    startActivityForResult(intent2, 1101);

                } else {
                    if (HttpUtil.isNetWorking(getActivity())) {

                        startActivity(new Intent(getActivity(),
                                PurseDetailActivity.class));
                    } else {
                        PrintUtil
                                .showTextToast(
                                        getActivity(),
                                        getString(R.string.text_load_error_title));
                    }

                }

                break;

            case R.id.layout_myorder_label:   // 我的订单
                DataUtil.getInstance().doStatistic(getActivity(),
                        "Event_User_Center_My_Order_ID", map);
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    this.startActivity(intent);
                } else {
                    // openWebUrl appends the user's token to this base URL before opening it.
                    openWebUrl("https://mp.example/shop/wxOrder/indexV2/");
                }

                break;

            case R.id.layout_individual_share://跳转到邀请界面
                DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Center_Invite_ID", null);
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), NativeActivity.class);
                    String url = "https://h5.example/makeup/makeup/user/inviteView?userId=" + userId;
                    intent.putExtra("nativeUrl", url);
                    startActivity(intent);
                }
                break;

            case R.id.my_point://跳转到积分商城

                // 统计
                DataUtil.getInstance().doStatistic(getActivity(),
                        "Event_User_Center_Coin_ID", null);

                intent.setClass(getActivity(), NativeActivity.class);
                // Unlike most entries, this one has no login check and takes the user id from
                // ShareSaveUtil rather than from the cached entry.
                String url = "https://h5.example/makeup/integral/mall?userId=" + ShareSaveUtil.doGetUserID(getActivity());
                intent.putExtra("nativeUrl", url);
                startActivity(intent);

                break;

            case R.id.layout_coupons_label:
                DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Center_My_Coupon_ID", map);
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    this.startActivity(intent);
                } else {

                    openWebUrl("https://mp.example/shop/account/passList/");
                }


                break;

            case R.id.layout_individual_scan_code://扫一扫
                DataUtil.getInstance().doStatistic(getActivity(),
                        "Event_User_Center_Scanqrcode_ID", null);
                startActivity(new Intent(getActivity(), ScanActivity.class));
                break;

            case R.id.individual_set: // 设置页
                // 统计
                DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Setting_ID", map);
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.layout_call_phone: // 客服电话
                // 统计
                DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Customer service_ID", null);
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-555-0100")));

                break;

            case R.id.layout_makeup_message: // 消息中心页
                // 统计
                DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Messagecenter_ID", map);
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    this.startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                }
                break;

            case R.id.layout_individual_makeup_photo: // 我的照片
                // 统计
                DataUtil.getInstance().doStatistic(getActivity(), "Event_User_Center_Photo_ID", map);
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    this.startActivity(intent);
                } else {
                    intent.setClass(getActivity(), MakeUpPhotoActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.layout_my_asks: // 点击我的问答
                if (!ShareSaveUtil.doGetBoolean(getActivity(), "LoginStatus", false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNeedReturn", true);
                    this.startActivity(intent);
                } else {
                    intent.setClass(getActivity(), MyQuestionActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.error_page_reload: // 重新加载
                // When connected, it hides the error page and retries along the same path as
                // onStart; otherwise it keeps the error page visible.
                if (HttpUtil.isNetWorking(getActivity())) {
                    loadErrorLayout.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                    if (ShareSaveUtil.doGetBoolean(
                            getActivity(), "LoginStatus", false)) {
                        requestUserInfo();
                    } else {
                        refreshUserInfoView();
                    }
                } else {
                    loadErrorLayout.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    PrintUtil
                            .showTextToast(
                                    getActivity(),
                                    getString(R.string.text_load_error_title));
                }
                break;
        }
    }

    /**
     * Opens url in NativeActivity with a token appended; an empty url does nothing.
     */
    private void openWebUrl(String url){


        if (!TextUtils.isEmpty(url)) {
            // 获取token
            String token = ShareSaveUtil.doGetSoaID(getActivity());
            // 没有token--access_token，用casual——memberId
            if (TextUtils.isEmpty(token)) {
                token = ShareSaveUtil.doGetCasualMemberId(getActivity());
            }
            Intent intent = new Intent(getActivity(), NativeActivity.class);
            intent.putExtra("nativeUrl", url + token);
            startActivity(intent);
        }


    }
    /**
     * Only request code 0 with RESULT_CANCELED reloads the header from storage; other request
     * codes and results, including 1101, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
            userInfo = KVDao.doGetUserInfoEntity("USERINFOENTITY",
                    "KVDAOID");
            refreshUserInfoView();
        }
    }

    /*
    * 用户信息广播注册
    * */
    private void registerUserInfoReceiver() {
        // Listens for one custom broadcast action, and every matching broadcast triggers a redraw.
        userInfoReceiver = new UserInfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.android.intent.action.INDIVIDUAL_ACTION");
        getActivity().registerReceiver(userInfoReceiver, intentFilter);
    }

    private class UserInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws from storage rather than the network, so a sender must save new data to
            // KVDao before broadcasting.
            refreshUserInfoView();
        }

    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver before the superclass tears down the view, matching the
        // registration made in initViews.
        getActivity().unregisterReceiver(userInfoReceiver);
        super.onDestroyView();

    }

    /**
     * 发送网络请求，更新数据
     */
    private void requestUserInfo() {

        // Shows the refresh indicator; UserInfoCallback ends it when a reply arrives while the
        // activity is still alive.
        mSwipeRefreshLayout.beginRefreshing();
        // The request uses the stored user id, not userInfo.Id.
        String userId = ShareSaveUtil.doGetUserID(this.getActivity());


        UserInfoRequest request = new UserInfoRequest(
                userId);
        // The callback holds the activity only through a WeakReference, so a reply that arrives
        // after the activity has been collected changes nothing.
        NetworkManager.getInstance(getActivity()).sendRequest(request, new IndividualFragment.UserInfoCallback(
                getActivity()));

    }

    /**
     * Entry point for pull-to-refresh. Offline, it shows the error page. Logged out, it ends the
     * spinner at once and redraws the defaults. Logged in, it starts a request.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (HttpUtil.isNetWorking(context)) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            loadErrorLayout.setVisibility(View.GONE);

            if (ShareSaveUtil.doGetBoolean(
                    getActivity(), "LoginStatus", false)) {
                requestUserInfo();
            } else {
                mSwipeRefreshLayout.endRefreshing();
                refreshUserInfoView();
            }
        } else {
            loadErrorLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Returning false declines every load-more request, so the list only supports pull-to-refresh.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    /**
     * Receives the user-info reply. Because it is an inner class, it writes straight into the
     * fragment's fields, views and storage.
     */
    private class UserInfoCallback implements ResponseListener {
        WeakReference<Context> contextRef;

        public UserInfoCallback(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(NetResponse response, Object result,
                               NetError error) {
            // The result object is read as a Boolean success flag.
            handleUserInfoResult(response, (Boolean) result, error);
        }

        @SuppressWarnings({"unchecked"})
        public void handleUserInfoResult(NetResponse response, Boolean result,
                                         NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                // A false result leaves the views and stored data untouched and only ends the
                // refresh.
                if (result) {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    loadErrorLayout.setVisibility(View.GONE);
                    userInfoNew = (UserInfoNew) response.getResult();

                    // When the reply holds no user info, an error toast is shown and userInfo
                    // keeps its earlier value, which is still saved below.
                    if (userInfoNew != null) {
                        userInfo = userInfoNew.user;
                    } else {
                        PrintUtil.showErrorToast(context, error);
                    }
                    if (userInfo != null) {
                        // The entry is published to ConstantUtil, saved to KVDao and marks the
                        // user as logged in, so later redraws and other screens see it.
                        ConstantUtil.userInfoEntry = userInfo;
                        KVDao.doSetValue("USERINFOENTITY",
                                userInfo, "KVDAOID");

                        ShareSaveUtil.doEditBoolean(context, "LoginStatus", true);
                        myGoldNum.setText(context.getResources().getString(
                                R.string.gold_total_num, "" + userInfo.integralNum));
                    }
                    refreshUserInfoView();
                }
                // Runs after both success and failure, but only while the weakly held context is
                // still alive.
                mSwipeRefreshLayout.endRefreshing();
            }

        }
    }
}
