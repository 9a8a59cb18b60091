/*
 * Binds individual messages to rows of title, time, text and optional picture. The message's
 * status (0 versus any other value) picks the text colours, and the layout variant returned by
 * MessageHelper.getMessageType picks which of title, text and picture frame show and how the text
 * is styled. The time comes from DateUtils.formatCommonTime, and the picture from the shared
 * ImageLoader, with the view cleared when there is no URL.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.UserPage;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.MessageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageTypeAdapter extends BaseAdapter {
	private Context   context;
	private List<UserPage> items = new ArrayList<UserPage>();
	private String    headerText, footerText;

	public MessageTypeAdapter(Context context, List<UserPage> items, String header, String footer) {
		super();
		this.context = context;
		this.items = items;
		this.headerText = header;
		this.footerText = footer;
	}

	public void setItems(List<UserPage> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_message_type, null);
			mViewHolder = new ViewHolder();
			mViewHolder.titleView = (TextView) convertView.findViewById(R.id.message_list_item_title);
			mViewHolder.timeView = (TextView) convertView.findViewById(R.id.message_list_item_time);
			mViewHolder.contentView = (TextView) convertView.findViewById(R.id.message_list_item_content);
			mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.message_list_item_image);
			mViewHolder.detailButton = (TextView) convertView.findViewById(R.id.tv_goto_detail);
			mViewHolder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.message_list_item_into_detail);
			mViewHolder.pictureFrame = (FrameLayout) convertView.findViewById(R.id.frame_pic_content);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // With a null list getCount is 0, so this index is only reached for a non-empty list.
        if (items.size() > 0) {
            UserPage message = items.get(arg0);
            // Colours are reset on every bind so a recycled row never keeps the previous message's
            // status colours; variants 3 and 4 below override the text colour again.
            if(message.status == 0){
                mViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.black));
                mViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.black));
            }else{
                mViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.overflowTextColor));
                mViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.overflowTextColor));
            }
            // layout variant as reported by MessageHelper.getMessageType
            switch (MessageHelper.getMessageType(message)) {
                // Variant 1: title and text only, picture frame hidden.
                case 1:
                    mViewHolder.titleView.setVisibility(View.VISIBLE);
                    mViewHolder.pictureFrame.setVisibility(View.GONE);
                    mViewHolder.contentView.setVisibility(View.VISIBLE);
                    break;
                // Variant 2: title and picture, text hidden.
                case 2:
                    mViewHolder.titleView.setVisibility(View.VISIBLE);
                    mViewHolder.pictureFrame.setVisibility(View.VISIBLE);
                    mViewHolder.contentView.setVisibility(View.GONE);
                    mViewHolder.imageView.setVisibility(View.VISIBLE);

                    break;
                // Variant 3: title, picture and text, with text coloured by status on a blurred
                // background.
                case 3:
                    mViewHolder.titleView.setVisibility(View.VISIBLE);
                    mViewHolder.pictureFrame.setVisibility(View.VISIBLE);
                    mViewHolder.contentView.setVisibility(View.VISIBLE);
                    if(message.status == 0){
                        mViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.white));
                    }else{
                        mViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.msg_had_read_color));
                    }
                    // Only variants 3 and 4 set a text background; variants 1 and 2 leave whatever
                    // the view already has.
                    mViewHolder.contentView.setBackgroundResource(R.drawable.background_personal_tailor_blur);
                    mViewHolder.imageView.setVisibility(View.VISIBLE);
                    break;
                // Variant 4: the frame shows but its image is hidden, with text on a white
                // background.
                case 4:
                    mViewHolder.titleView.setVisibility(View.VISIBLE);
                    mViewHolder.pictureFrame.setVisibility(View.VISIBLE);
                    mViewHolder.contentView.setVisibility(View.VISIBLE);
                    mViewHolder.contentView.setBackgroundResource(R.color.white);
                    if(message.status == 0){
                        mViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.black));
                    }else{
                        mViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.msg_had_read_color));
                    }
                    mViewHolder.imageView.setVisibility(View.GONE);
                    break;
                // Any other value changes no visibility, so a recycled row keeps the previous
                // message's layout.
                default:
                    break;
            }
            mViewHolder.titleView.setText(message.title);
            mViewHolder.contentView.setText(message.content);
            String time = DateUtils.formatCommonTime(0L, message.timestamp);
            mViewHolder.timeView.setText(time);
            // With no image or an empty URL, any pending load for this recycled view is cancelled
            // and the picture cleared, so an earlier message's image cannot show up here.
            if (message.image != null && !TextUtils.isEmpty(message.image.image)) {
                // Loads with the loader's default options, since none are passed.
                ImageLoader.getInstance().displayImage(message.image.image, mViewHolder.imageView);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(mViewHolder.imageView);
                mViewHolder.imageView.setImageDrawable(null);
            }
        }
		return convertView;
	}

	static class ViewHolder {
		TextView      titleView, contentView, timeView;
		TextView detailButton;
		ImageView     imageView;
		RelativeLayout detailLayout;
		FrameLayout pictureFrame;
	}
}
