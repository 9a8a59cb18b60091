/*
 * Horizontal pager adapter that shows a group's contests as cards, each 0.4 of the pager width. A
 * last entry with an empty contestId, in a list of more than one, is drawn as a "more" card wired
 * to MoreClickListener. Every other entry shows its first thumbnail and a "From" line built with
 * ConstantlyUtil.mobilePhone, and is wired to ContestClickListener. Both listeners read context,
 * sourceId, statisticsParams, contests and moreUrl from this adapter's fields and call
 * openNativeUrl, which starts NativeActivity.
 */
package com.selderia.makeup.nativeJs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.NativeActivity;
import com.selderia.makeup.nativeJs.bean.Contest;
import com.selderia.makeup.util.ConstantlyUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPagerAdapter extends PagerAdapter {
	Context context;
	private DisplayImageOptions imageOptions;
	String sourceId;

	ArrayList<Contest> contests;

	/**
	 * 打点统计参数 hashmap
	 */
	HashMap<String, String> statisticsParams = new HashMap<String, String>();;
	private String label;
	String makeupName;
	String moreUrl;

	public ViewPagerAdapter(Context context, ArrayList<Contest> contests, String makeupName, String sourceId,String moreUrl) {
		this.context = context;
		this.contests = contests;
		this.makeupName = makeupName;
		this.sourceId = sourceId;
		this.moreUrl = moreUrl;
	}

	@Override
	public int getCount() {
		// A null list yields no pages.
		return contests == null ? 0 : contests.size();
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// Works because instantiateItem returns the page view itself as its key.
		return arg0.equals(arg1);
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps the PagerAdapter default, so a data change does not make the pager rebuild pages
		// it already holds.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
    public float getPageWidth(int position) {
        // Each card takes 0.4 of the width, so about two and a half cards are visible at once.
        return 0.4f;
    }


	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		PagerItemHolder holder = new PagerItemHolder();

		final View view;
		// Example: with 4 entries whose last contestId is empty, positions 0 to 2 are contest
		// cards and position 3 is the "more" card. A single entry with an empty id is still drawn
		// as a normal card.
		if(contests.size() > 1 && position == (contests.size() -1) && TextUtils.isEmpty(contests.get(contests.size()-1).contestId)){
		    view = LayoutInflater.from(context).inflate(R.layout.item_beauty_record_more, null);
		}else{
		    view = LayoutInflater.from(context).inflate(R.layout.item_beauty_record, null);
		}
		// Repeats the test above so the views looked up match the layout that was inflated.
		if(contests.size() > 1 && position == (contests.size() -1) && TextUtils.isEmpty(contests.get(contests.size()-1).contestId)){
		    holder.moreLayout = (RelativeLayout) view.findViewById(R.id.more_item);
	        holder.moreLayout.setOnClickListener(new MoreClickListener(this) );
		}else{
    		holder.rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
    		holder.imageView = (ImageView) view.findViewById(R.id.native_image_one);
    		holder.contentText = (TextView) view.findViewById(R.id.native_content_one);
    		
    		/***********ImageLoader************/
    		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.cosmetic_load_default)
    				.showImageForEmptyUri(R.mipmap.cosmetic_load_default)
    				.showImageOnFail(R.mipmap.cosmetic_load_default).cacheInMemory(true).cacheOnDisc(true)
    				.build();
    		/***********ImageLoader End***********/
    		final Contest contest = contests.get(position);
    		if(contest != null){
    			// The image and the "From" text are set only when there is at least one thumbnail
    			// and a non-empty mobile; otherwise the new card keeps its layout defaults.
    			if (contest.thumbs != null && contest.thumbs.length > 0) {
    				if (!TextUtils.isEmpty(contest.mobile)) {
    					ImageLoader.getInstance().displayImage(contest.thumbs[0], holder.imageView, imageOptions);
    					holder.contentText.setText("From  " + ConstantlyUtil.mobilePhone(contest.mobile));
    				}
    			}
    		}
    
    		// The position is passed along so the listener can look up the contest again when the
    		// card is tapped.
    		holder.rootLayout.setOnClickListener(new ContestClickListener(this, contest, position));
		}
		container.addView(view, null);
		return view;
	}

	static class PagerItemHolder {

		ImageView imageView;
		TextView contentText;
		RelativeLayout rootLayout;
        RelativeLayout moreLayout;
	}

	/**********
	 * 跳转到指定的链接
	 *********/
	final void openNativeUrl(String url, String source, String sourceId, String contestId, String comment) {
		// A null or empty url does nothing.
		if (!TextUtils.isEmpty(url)) {
			String soaID = ShareSaveUtil.doGetSoaID(context);
			// Uses the stored SOA id when present, otherwise the casual member id.
			String casualMemberId = TextUtils.isEmpty(soaID) ? ShareSaveUtil.doGetCasualMemberId(context) : soaID;
			Intent intent = new Intent(context, NativeActivity.class);
			intent.putExtra("nativeUrl", ConstantlyUtil.string2Unicode(url, casualMemberId, sourceId, contestId, comment));
			context.startActivity(intent);
		}
	}

}
