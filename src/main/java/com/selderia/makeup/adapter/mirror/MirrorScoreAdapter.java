/*
 * Binds mirror score entries to rows showing avatar, name, rank, a one-decimal score and a
 * distance and activity line. When top highlighting is on, the first row is styled differently.
 * setEntries replaces the list and the highlight flag together, then redraws. getView reuses rows
 * through a view holder kept in each row's tag. Each bind attaches a new MirrorClickListener,
 * which uses this adapter's context to navigate or show a toast.
 */
package com.selderia.makeup.adapter.mirror;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.mirror.MirrorScoreEntry;
import com.selderia.makeup.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MirrorScoreAdapter extends BaseAdapter {
    /**
     * Package-visible so MirrorClickListener can build its intent and toast with it.
     */
    Context context;
    private ArrayList<MirrorScoreEntry> entries;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * When true, position 0 gets the color_ff6622 score colour, hides the update-time text and
     * shows the placeholder layout.
     */
    private boolean highlightTop;
    /**
     * Shared by the score and the distance; with the default half-even rounding, 7.25 formats as
     * 7.2.
     */
    final DecimalFormat scoreFormat = new DecimalFormat("0.0");

    public MirrorScoreAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        entries = new ArrayList<>();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.img_default_user_head)
                .showImageForEmptyUri(R.mipmap.img_default_user_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * Null or empty input becomes a new empty list, so getCount never sees null. A non-empty list
     * is kept by reference.
     */
    public void setEntries(ArrayList<MirrorScoreEntry> entries, boolean highlightTop) {
        if (entries != null && entries.size() > 0) {
            this.entries = entries;
        } else {
            this.entries = new ArrayList<>();
        }
        this.highlightTop = highlightTop;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public MirrorScoreEntry getEntry(int position) {
        // Not range-checked, so callers must pass 0 to getCount()-1.
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MirrorViewHolder holder;
        // The first use inflates the row and stores its holder in the tag, and recycled rows read
        // that holder back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mirror_listview, null);
            holder = new MirrorViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MirrorViewHolder) convertView.getTag();
        }
        MirrorScoreEntry entry = entries.get(position);
        // A null entry is skipped, so a recycled row keeps its previous contents and click
        // listener.
        if (entry != null) {
            // Handle only on the first item
            holder.handleLayout.setVisibility(position > 0 ? View.GONE: View.VISIBLE);

            // Display avatar
            if (TextUtils.isEmpty(entry.avatarUrl)) {
                // An empty URL sets the default head directly instead of going through the loader;
                // displayOptions also falls back to it on failure.
                holder.avatar.setImageResource(R.mipmap.img_default_user_head);
            } else {
                imageLoader.displayImage(entry.avatarUrl, holder.avatar, displayOptions);
            }

            // Display name
            holder.nameText.setText(entry.nickname);

            // Display rank number
            holder.rankText.setText("第" + entry.rankNum + "名");

            // Display score
            String scoreStr = scoreFormat.format(entry.score);
            holder.scoreText.setText(scoreStr);
            // The accent colour applies only to the top row when highlightTop is set, and every
            // other row uses color_bd.
            holder.scoreText.setTextColor(highlightTop && position == 0
                    ? context.getResources().getColor(R.color.color_ff6622)
                    : context.getResources().getColor(R.color.color_bd));
            holder.scoreSubText.setTextColor(highlightTop && position == 0
                    ? context.getResources().getColor(R.color.color_ff6622)
                    : context.getResources().getColor(R.color.color_bd));

            // Display distance and last active time
            String desc = entry.distance > 1000 ? "1000+ m"
                    : scoreFormat.format(entry.distance) + "m,活跃于"
                        + DateUtils.formatCommonTime(System.currentTimeMillis(), entry.uploadTime);
            // Distances over 1000 collapse to a fixed label with no time. Otherwise 523.46 becomes
            // 523.5m followed by the activity label and the formatted upload time, and exactly
            // 1000 still prints as 1000.0m.
            holder.updateTimeText.setText(desc);
            // The highlighted top row swaps the update-time text for the placeholder layout, and
            // all other rows do the reverse.
            holder.updateTimeText.setVisibility(highlightTop && position == 0 ? View.GONE: View.VISIBLE);
            holder.placeholderLayout.setVisibility(highlightTop && position == 0 ? View.VISIBLE: View.GONE);

            // Set again on every bind so a recycled row's listener always holds the entry it now
            // shows.
            convertView.setOnClickListener(new MirrorClickListener(this, entry));
        }
        return convertView;
    }

    static class MirrorViewHolder {
        LinearLayout handleLayout;
        CircleImageView avatar;
        TextView nameText;
        TextView rankText;
        TextView scoreText;
        TextView scoreSubText;
        TextView updateTimeText;
        LinearLayout placeholderLayout;

        public MirrorViewHolder(View convertView) {
            this.avatar = (CircleImageView) convertView.findViewById(R.id.item_avatar);
            this.nameText = (TextView) convertView.findViewById(R.id.item_tv_name);
            this.rankText = (TextView) convertView.findViewById(R.id.item_tv_rank);
            this.scoreText = (TextView) convertView.findViewById(R.id.item_tv_score);
            this.scoreSubText = (TextView) convertView.findViewById(R.id.item_tv_score_sub);
            this.updateTimeText = (TextView) convertView.findViewById(R.id.item_tv_updata_time);
            this.handleLayout = (LinearLayout) convertView.findViewById(R.id.handle_iv);
            this.placeholderLayout = (LinearLayout) convertView.findViewById(R.id.zhanwei_layout);
        }
    }
}
