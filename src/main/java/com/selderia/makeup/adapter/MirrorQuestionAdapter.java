/*
 * Binds UploadQuestion items to rows of R.layout.item_questionlist, showing a cover image, the
 * answerTime text, the creation time, the question tag and the answer. Rows are recycled through a
 * holder kept as the view's tag. updateData swaps the list and rebinds. Every row's tap goes
 * through MirrorQuestionClickListener, which opens the detail screen for the question's Id.
 */
package com.selderia.makeup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.customise.Personal;
import com.selderia.makeup.beans.mirror.UploadQuestion;
import com.selderia.makeup.util.DateUtils;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MirrorQuestionAdapter extends BaseAdapter {
    private ArrayList<UploadQuestion> questions;
    Context context;

    private String userId;
    /**
     * Set only by updateData, and only when a non-null Personal is passed; a null keeps the
     * previous value.
     */
    private Personal personal;

    public MirrorQuestionAdapter(Context context, ArrayList<UploadQuestion> list) {
        this.context = context;
        this.questions = list;

        userId = ShareSaveUtil.doGetUserID(context);
    }

    /**
     * newList may be null, in which case getCount reports zero rows.
     */
    public void updateData(ArrayList<UploadQuestion> newList, Personal person) {
        this.questions = newList;
        if (person != null) {
            personal = person;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list; the AdapterView only asks for positions below getCount.
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private DisplayImageOptions imageOptions;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MirrorQuestionHolder holder = null;
        // A fresh row looks up its child views once and stores the holder as the view's tag. A
        // recycled row reads it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_questionlist, null);

            holder = new MirrorQuestionHolder();
            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.layout_mirrorquestion_parent);
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_mirroranswer_question_open);

            holder.countView = (TextView) convertView.findViewById(R.id.tv_mirror_question_count);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_mirror_question_time);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_mirror_question_answer);
            holder.answerView = (TextView) convertView.findViewById(R.id.question_answer);
            convertView.setTag(holder);
        } else {
            holder = (MirrorQuestionHolder) convertView.getTag();
        }
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.cosmetic_load_default)
                .showImageForEmptyUri(R.mipmap.cosmetic_load_default)
                .showImageOnFail(R.mipmap.cosmetic_load_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // A null list or null entry returns the row as inflated or as last bound, unchanged.
        if (questions == null || questions.size() <= 0 || questions.get(position) == null) {
            return convertView;
        }
        UploadQuestion entry = questions.get(position);

        // Every row is clickable. A new listener is made on each bind so the tap follows the
        // question now shown.
        holder.parentLayout.setOnClickListener(new MirrorQuestionClickListener(MirrorQuestionAdapter.this, entry));

        // 图
        if (entry.mirrorImage != null && !TextUtils.isEmpty(entry.mirrorImage.image)) {
            // The loader shows cosmetic_load_default while loading or on failure.
            ImageLoader.getInstance().displayImage(entry.mirrorImage.image, holder.coverView, imageOptions);
        }

        //回答
        holder.countView.setText(entry.answerTime);

        //时间
        if (entry.createTime > 0) {
            holder.timeView.setText(DateUtils.formatCommonTime(0, entry.createTime));
        }

        //题目
        if (entry.questionTag != null) {
            holder.tagView.setText(entry.questionTag);
        }

        //答案
        if (!TextUtils.isEmpty(entry.answer)) {
            holder.answerView.setText(entry.answer);
        }
        return convertView;
    }

    static class MirrorQuestionHolder {
        LinearLayout parentLayout;
        ImageView coverView;

        TextView countView;
        TextView timeView;
        TextView tagView;
        TextView answerView;
    }
}
