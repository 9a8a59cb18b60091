/*
 * Opens the full-screen gallery when an image of a recommended answer is tapped. It passes the
 * tapped position, a flag that shows the save button, and the list of image addresses.
 */
package com.selderia.makeup.consult;

import android.content.Intent;
import android.view.View;

import com.selderia.makeup.activity.CommonGalleryActivity;
import com.selderia.makeup.beans.Thumbnail;

import java.util.ArrayList;
import java.util.List;

// 推荐答案图片点击监听回调
class ThumbnailGalleryClickListener implements ItemClickCallback {
    /** 推荐答案详情页视图 */
    final QuestionDetailPagerFragment pager;

    /** 推荐答案图片点击监听回调 */
    ThumbnailGalleryClickListener(QuestionDetailPagerFragment pager) {
        this.pager = pager;
    }

    @Override
    public void onItemClick(View view, int position) {
        // 打开浏览图片页
        Intent intent = new Intent(this.pager.context, CommonGalleryActivity.class);    // 查看大图
        intent.putExtra("diaryPosition", position);  // 点击位置
        List<String> thubnails = new ArrayList<>();    // 图片地址列表
        // The address list is rebuilt from the answer's images on every tap, so answerDetail and
        // its image list must be non-null at that time.
        for (Thumbnail entry : this.pager.outlineAnswer.answerDetail.image) {
            thubnails.add(entry.image);
        }
        intent.putExtra("showsavebutton", true);  // 显示保存按钮
        // The cast holds because the list was created as an ArrayList.
        intent.putStringArrayListExtra("THUBNAILS", (ArrayList<String>) thubnails);
        this.pager.context.startActivity(intent);   // 执行页面跳转
    }
}
