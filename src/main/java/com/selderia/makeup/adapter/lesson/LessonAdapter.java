/*
 * Binds a list of MakeupLessonEntry objects to recycled list rows, each showing a thumbnail, name,
 * subheading, view and comment counts, a horizontal strip of comments and up to three tag icons.
 * getView attaches this package's listener classes to each row, and they call back through the
 * package-visible context field, openDetail and the static openComments. openComments sends a
 * comment detail request, and its CommentCallback either opens the comment screen or shows a
 * toast. setEntries swaps the list and redraws.
 */
package com.selderia.makeup.adapter.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.activity.CommentActivity;
import com.selderia.makeup.activity.MakeUpDetailNewActivity;
import com.selderia.makeup.adapter.CommentAdapter;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.beans.mainFragment.LessonTag;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.view.HorizontalListView;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.api.comment.CommentDetailRequest;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.DataUtil;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LessonAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners in this package can start activities and show toasts
     * with it.
     */
    Context context;
    /**
     * May be null, in which case getCount reports 0 rows.
     */
    private ArrayList<MakeupLessonEntry> entries;
    private DisplayImageOptions imageOptions;
    private String userId;

    public LessonAdapter(Context context, ArrayList<MakeupLessonEntry> entries) {
        this.context = context;
        this.entries = entries;
        // Read once from saved user data when the adapter is built.
        userId = ShareSaveUtil.doGetUserID(context);
    }

    public void setEntries(ArrayList<MakeupLessonEntry> tEntries) {
        // The reference is stored as given, without copying, and notifyDataSetChanged makes the
        // list rebind its visible rows from the new list.
        this.entries = tEntries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item ID, so IDs shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views looked up once; a recycled row reuses the
        // ViewHolder stored in its tag, so each field below has to be rebound for the current
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_makeup, null);
            viewHolder = new ViewHolder();

            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_makeup_icon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_makeup_name);
            viewHolder.englishNameText = (TextView) convertView.findViewById(R.id.text_makeup_english_name);
            viewHolder.readCountText = (TextView) convertView.findViewById(R.id.text_read_count);
            viewHolder.commendCountText = (TextView) convertView.findViewById(R.id.text_commend_count);
            viewHolder.commentList = (HorizontalListView) convertView.findViewById(R.id.makeup_main_layout);

            // 标签
            viewHolder.tagOneView = (ImageView) convertView.findViewById(R.id.lesson_tag_one);
            viewHolder.tagTwoView = (ImageView) convertView.findViewById(R.id.lesson_tag_two);
            viewHolder.tagThreeView = (ImageView) convertView.findViewById(R.id.lesson_tag_three);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The same placeholder is used while loading, for an empty address and on failure, and
        // loaded images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_place_holder)
                // 解码过程中图片地址为空
                .showImageForEmptyUri(R.drawable.bg_place_holder)
                // 解码过程中发生错误
                .showImageOnFail(R.drawable.bg_place_holder) // 默认图片
                .cacheInMemory(true)// 启用内存缓存.
                .cacheOnDisc(true)// 启用外存缓存
                .build();

        if (entries != null && entries.size() > 0 && entries.get(position) != null) {
            final MakeupLessonEntry entry = entries.get(position);
            // Listeners are created on every bind, so taps on a recycled row refer to the entry
            // now shown rather than the one the row was first built for.
            viewHolder.commendCountText.setOnClickListener(new CommentClickListener(this, entry));
            viewHolder.iconView.setOnClickListener(new LessonIconClickListener(this, entry, position));

            // The view count is formatted into a string resource, while the comment count is shown
            // as bare digits, for example 12 becomes "12".
            viewHolder.readCountText.setText(context.getResources().getString(R.string.main_lesson_see_count, entry.lookNum + ""));
            viewHolder.commendCountText.setText(entry.commentNum + "");
            // Without a thumbnail URL, any pending load is cancelled, the image is cleared and the
            // placeholder is set as the background instead of loading an image.
            if (entry.thumbnail != null && !TextUtils.isEmpty(entry.thumbnail.image)) {
                ImageLoader.getInstance().displayImage(entry.thumbnail.image, viewHolder.iconView, imageOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.iconView);
                viewHolder.iconView.setImageDrawable(null);
                viewHolder.iconView.setBackgroundResource(R.drawable.bg_place_holder);
            }

            if (entry.name != null) {
                viewHolder.nameText.setText(entry.name);
            }
            if (entry.subheading != null) {
                viewHolder.englishNameText.setText(entry.subheading);
            }

            // The strip gets a fresh CommentAdapter over this entry's comment list; the cast
            // requires entry.comments to be an ArrayList, and an empty or null list hides the
            // strip.
            if (entry.comments != null && entry.comments.size() > 0) {
                viewHolder.commentList.setVisibility(View.VISIBLE);
                CommentAdapter mCommentAdapter = new CommentAdapter(context, (ArrayList<CommentEntity>) entry.comments);
                viewHolder.commentList.setAdapter(mCommentAdapter);
                viewHolder.commentList.setOnItemClickListener(new CommentItemClickListener(this, entry));
            } else {
                viewHolder.commentList.setVisibility(View.GONE);
            }

            List<LessonTag> mLessonTags = entry.tagList;
            // Only the first three tags are shown, one per fixed view, and later tags are skipped.
            // With two tags that have images, index 0 shows the first view, index 1 shows the
            // second and, since the size is 2, hides the third; with a single tag, the second and
            // third views are hidden at index 0.
            if (mLessonTags != null && mLessonTags.size() > 0) {
                for (int tagIndex = 0; tagIndex < mLessonTags.size(); tagIndex++) {
                    LessonTag tag = mLessonTags.get(tagIndex);
                    if (tag != null && tag.image != null && !TextUtils.isEmpty(tag.image.image)) {
                        if (tagIndex == 0) {
                            viewHolder.tagOneView.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(tag.image.image, viewHolder.tagOneView);
                            if (1 == mLessonTags.size()) {
                                viewHolder.tagTwoView.setVisibility(View.GONE);
                                viewHolder.tagThreeView.setVisibility(View.GONE);
                            }
                        } else if (tagIndex == 1) {
                            viewHolder.tagTwoView.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(tag.image.image, viewHolder.tagTwoView);
                            if (2 == mLessonTags.size()) {
                                viewHolder.tagThreeView.setVisibility(View.GONE);
                            }
                        } else if (tagIndex == 2) {
                            viewHolder.tagThreeView.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(tag.image.image, viewHolder.tagThreeView);
                        }
                    }
                }
            } else {
                // With no tags, all three views are hidden so a recycled row shows none of its
                // earlier icons.
                viewHolder.tagOneView.setVisibility(View.GONE);
                viewHolder.tagTwoView.setVisibility(View.GONE);
                viewHolder.tagThreeView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * 跳转到详情
     *
     * @param entry
     */
    final void openDetail(MakeupLessonEntry entry, int position) {
        // Nothing happens for a null entry or one without an id. The id and name are also written
        // to static ConstantUtil fields before the detail screen starts, so code that reads them
        // sees this lesson.
        if (entry != null && entry.id != null) {

            ConstantUtil.makeUpItemID = entry.id;
            ConstantUtil.makeUpItemName = entry.name;

            Intent detailIntent = new Intent(context, MakeUpDetailNewActivity.class);
            // The detail screen receives the row position as "mPosition" and the lesson id as
            // "MakeupItemId".
            detailIntent.putExtra("mPosition", position);
            detailIntent.putExtra("MakeupItemId", entry.id);
            context.startActivity(detailIntent);
            Map<String, String> map = new HashMap<String, String>();
            map.put("makeupTitle", entry.name);
            DataUtil.getInstance().doStatistic(context, "Event_Makeup_Lists_Pageview_ID", null);
        }
    }

    /**
     * Static so the comment item listener can call it with only a context. A null or empty itemId
     * sends no request; otherwise a CommentDetailRequest for that id goes to NetworkManager, and
     * CommentCallback handles the reply.
     */
    public static void openComments(Context context, MakeupLessonEntry entry, String itemId) {
        if (!TextUtils.isEmpty(itemId)) {
            CommentDetailRequest request = new CommentDetailRequest(itemId);
            NetworkManager.getInstance(context).sendRequest(request, new CommentCallback(context, request, entry));
        }
    }

    /**
     * Holds one row's child views so that getView avoids repeated findViewById calls on recycled
     * rows.
     */
    static class ViewHolder {
        ImageView iconView;
        TextView nameText;
        TextView englishNameText;
        TextView readCountText;
        TextView commendCountText;
        HorizontalListView commentList;

        ImageView tagOneView;
        ImageView tagTwoView;
        ImageView tagThreeView;
    }

    /**
     * Receives the comment detail reply. The context is held through a WeakReference so a pending
     * request does not keep it reachable; if it has been collected, the reply is dropped.
     */
    private static class CommentCallback implements ResponseListener<Boolean> {
        WeakReference<Context> contextRef;
        CommentDetailRequest request;
        MakeupLessonEntry entry;

        @Override
        public void onResponse(NetResponse response, Boolean result, NetError error) {
            onCommentLoaded(response, result, error);
        }

        public CommentCallback(Context context, CommentDetailRequest request, MakeupLessonEntry entry) {
            this.contextRef = new WeakReference<Context>(context);
            this.request = request;
            this.entry = entry;
        }

        public void onCommentLoaded(NetResponse response, Boolean result, NetError error) {
            Context context = contextRef.get();
            if (context != null) {
                // On success the response result is cast to CommentEntity and passed as a
                // serializable extra under "current_comment_entity"; FLAG_ACTIVITY_NEW_TASK lets
                // the start succeed from a context that is not an activity. Otherwise a toast
                // shows the error_comment_isdeleted string.
                if (result) {
                    CommentEntity temp = (CommentEntity) response.getResult();
                    Intent intent = new Intent(context, CommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("current_comment_entity", temp);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    PrintUtil.showTextToast(context, context.getResources().getString(R.string.error_comment_isdeleted));
                }
            }
        }
    }
}
