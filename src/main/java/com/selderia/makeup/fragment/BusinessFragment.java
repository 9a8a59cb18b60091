/*
 * Shows one business message as a single image page. The entry comes from the fragment arguments,
 * and its image loads through ImageLoader or falls back to a default. While the page is visible to
 * the user and the entry is both user-related and has status on, a MessageReadRequest for its user
 * message id is sent. A tap turns the entry into push_ properties, logs an analytics event and
 * hands the properties to MessageHelper.handlePush before finishing the activity.
 */
package com.selderia.makeup.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selderia.common.util.CollectionUtil;
import com.selderia.makeup.R;
import com.selderia.makeup.beans.BusinessContentEntryData;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.api.activity.MessageReadRequest;
import com.selderia.makeup.util.MessageHelper;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BusinessFragment extends Fragment implements View.OnClickListener {

    private BusinessContentEntryData entry;

    private View rootView;
    private ImageView imageView;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private boolean statusOn = false;
    private boolean userRelated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() is null when no arguments were set, so this fragment must be created with
        // a bundle holding BUSINESS_DATA.
        entry = (BusinessContentEntryData) bundle.getSerializable("BUSINESS_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.business_fragment1, null);
        imageView = (ImageView) rootView.findViewById(R.id.fra1_image);
        imageLoader = ImageLoader.getInstance();
        // One default image stands in while loading, for an empty address and on failure; results
        // are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_feature_icon_default)
                .showImageForEmptyUri(R.mipmap.img_feature_icon_default)
                .showImageOnFail(R.mipmap.img_feature_icon_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .build();
        if (entry.getImage() != null) {
            String img_url = entry.getImage().getImage();
            imageLoader.displayImage(img_url, imageView, displayOptions);
        } else {
            imageView.setImageResource(R.mipmap.img_feature_icon_default);
        }
        // The flags are copied only here, so a setUserVisibleHint call made before the view exists
        // sees both false and sends nothing.
        statusOn = entry.isStatus();
        userRelated = entry.isUserRelated();
        // A page that was already marked visible sends its read request here.
        if (getUserVisibleHint() && userRelated && statusOn) {
            // No callback is passed, so the response is not handled here.
            NetworkManager.getInstance(getActivity()).sendRequest(new MessageReadRequest(entry.getUserMessageId()), null);
        }
        imageView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After super, getUserVisibleHint matches the argument. Together with the onCreateView
        // check, this sends a read request whether visibility arrives before or after the view is
        // built.
        if (getUserVisibleHint() && userRelated && statusOn) {
            String msgId = entry.getUserMessageId();
            MessageReadRequest readMessageRequest = new MessageReadRequest(msgId);
            NetworkManager.getInstance(getActivity()).sendRequest(readMessageRequest, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {

        Map props = new HashMap();
        // Each extra is re-keyed with a push_ prefix, so url -> x becomes push_url -> x. The fixed
        // keys below are written afterwards, so an extra named title is overwritten by the entry's
        // title.
        for (Map.Entry extra : CollectionUtil.toMap(entry.getExtra()).entrySet()) {
            props.put("push_" + (String) extra.getKey(), extra.getValue());
        }
        props.put("push_title", entry.getTitle());
        props.put("push_content", entry.getContent());
        props.put("push_type", String.valueOf(entry.getType()));
        props.put("push_share_type", String.valueOf(entry.getShareType()));
        String soaId = ShareSaveUtil.doGetSoaID(getActivity());
        String userId = ShareSaveUtil.doGetUserID(getActivity());
        // The analytics event records the user id, the entry id as activityId and the share type
        // as activityType.
        Map<String, String> EventMap = new HashMap<String, String>();
        EventMap.put("userId", userId);
        EventMap.put("activityId", entry.getId());
        EventMap.put("activityType", String.valueOf(entry.getShareType()));
        MobclickAgent.onEvent(getActivity(), "Event_Activity_Message_Detail_ID", EventMap);
        MessageHelper.handlePush(getActivity(), props, userId, soaId, false, null);
        // The host activity closes once the push has been handed off.
        getActivity().finish();
    }
}
