/*
 * Binds a list of MirrorAnswerEntry items to rows of R.layout.item_answerlist, reusing recycled
 * rows through a holder kept as the view's tag. Callers swap data with updateData, which also sets
 * whether rows are clickable and how many leading rows are drawn in black. getView reads those
 * three fields on every bind. When editable, a row tap goes through MirrorAnswerClickListener,
 * which uses this adapter's context to open the answer detail screen for the entry's questionId.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.mirror.MirrorAnswerEntry;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MirrorAnswerAdapter extends BaseAdapter {
    Context context;
    private ArrayList<MirrorAnswerEntry> answers;
    private String userId;
    private DisplayImageOptions imageOptions;
    /**
     * Rows whose position is below this count get black text in editable mode. Zero or less turns
     * highlighting off.
     */
    private int highlightCount;
    /**
     * When false, rows are not clickable, the at layout is hidden and all text is black whatever
     * highlightCount says.
     */
    private boolean editable;

    public MirrorAnswerAdapter(Context context, ArrayList<MirrorAnswerEntry> answers) {
        this.context = context;
        this.answers = answers;

        userId = ShareSaveUtil.doGetUserID(context);
    }

    /**
     * Stores the list reference as given and sets all three values together, then asks the
     * AdapterView to rebind the visible rows.
     */
    public void updateData(ArrayList<MirrorAnswerEntry> answers, boolean editable, int highLightCount) {
        this.answers = answers;
        this.editable = editable;
        this.highlightCount = highLightCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the AdapterView draws no rows.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int i) {
        // Assumes a non-null list; the AdapterView only asks for positions below getCount.
        return answers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MirrorAnswerHolder holder = null;
        // A fresh row looks up its child views once and keeps them in a holder set as the view's
        // tag. Recycled rows read that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_answerlist, null);
            holder = new MirrorAnswerHolder();

            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.layout_mirroranswer_parent);
            holder.atLayout = (LinearLayout) convertView.findViewById(R.id.at_layout);
            holder.headView = (CircleImageView) convertView.findViewById(R.id.img_mirroranswer_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_mirroranswer_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_mirroranswer_time);

            holder.questionView = (TextView) convertView.findViewById(R.id.tv_mirroranswer_question);
            holder.middleView = (TextView) convertView.findViewById(R.id.text_middle);
            holder.answerView = (TextView) convertView.findViewById(R.id.tv_mirroranswer_answer);

            convertView.setTag(holder);
        } else {
            holder = (MirrorAnswerHolder) convertView.getTag();
        }
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_default_user_head)
                .showImageForEmptyUri(R.mipmap.img_default_user_head)
                .showImageOnFail(R.mipmap.img_default_user_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // A null list or null entry returns the row as inflated or as last bound, without touching
        // it.
        if (answers == null || answers.size() <= 0 || answers.get(position) == null) {
            return convertView;
        }
        MirrorAnswerEntry entry = answers.get(position);

        // The listener is reset to null when not editable, so a recycled row does not keep an
        // earlier row's click target.
        if (editable) {
            holder.parentLayout.setOnClickListener(new MirrorAnswerClickListener(MirrorAnswerAdapter.this, entry));
        } else {
            holder.parentLayout.setOnClickListener(null);
        }

        holder.atLayout.setVisibility(editable ? View.VISIBLE : View.GONE);

        //头像
        if (entry.user == null) {
            // With no user the default head is set directly. A user with an empty avatar gets
            // the empty-URI image from the loader.
            holder.headView.setImageResource(R.mipmap.img_default_user_head);
        } else {
            // The loader shows the default head while loading and on failure, and caches the image
            // in memory and on disk.
            ImageLoader.getInstance().displayImage(entry.user.avatar, holder.headView, imageOptions);
        }

        //用户名
        if (entry.user != null && !TextUtils.isEmpty(entry.user.nickname)) {
            holder.nameView.setText("" + entry.user.nickname);
        } else {
            // A missing user or an empty nickname shows a fixed placeholder name.
            holder.nameView.setText("用户无昵称");
        }

        //回答时间
        if (entry.answerTime > 0) {
            holder.timeView.setText(DateUtils.formatCommonTime(0, entry.answerTime));
        }

        //题目
        if (entry.mirrorQuestion != null && !TextUtils.isEmpty(entry.mirrorQuestion.questionTag)) {
            holder.questionView.setText(entry.mirrorQuestion.questionTag);
        }

        // Example: with highlightCount 3, positions 0 to 2 are black and position 3 onward uses
        // color_70.
        if (highlightCount > 0 && position < highlightCount) {
            holder.questionView.setTextColor(context.getResources().getColor(R.color.black));
            holder.answerView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.questionView.setTextColor(context.getResources().getColor(R.color.color_70));
            holder.answerView.setTextColor(context.getResources().getColor(R.color.color_70));
        }

        // Runs after the highlight choice so it overrides it: in read-only mode every row is
        // black.
        if (!editable) {
            holder.questionView.setTextColor(context.getResources().getColor(R.color.black));
            holder.answerView.setTextColor(context.getResources().getColor(R.color.black));
        }

        //答案
        if (!TextUtils.isEmpty(entry.answerContent)) {
            // The answer is passed as the format argument of the mirror_mirror_answer string. An
            // empty answer clears the view so a recycled row does not show the previous text.
            holder.answerView.setText(context.getResources().getString(R.string.mirror_mirror_answer, entry.answerContent));
        } else {
            holder.answerView.setText("");
        }
        return convertView;
    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    static class MirrorAnswerHolder {
        LinearLayout parentLayout;
        LinearLayout atLayout;
        CircleImageView headView;
        TextView nameView;
        TextView timeView;

        TextView questionView, middleView, answerView;
    }
}
