/*
 * Handles the reply to one image upload from the question page. On success it appends the server's
 * thumbnail and the local file path, then redraws the image grid; on failure it shows an error
 * toast. Each handler is tied to the single local path it was created with.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.Thumbnail;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

// 上传图片响应回调
class ThumbnailUploadResponseHandler implements ResponseListener {
    /** 视图界面 */
    final QuestionActivity activity;
    /** 本地图片地址 */
    final String imagePath;

    /**
     * 上传图片响应回调
     * @param activity 视图界面
     * @param imagePath 本地图片地址
     */
    ThumbnailUploadResponseHandler(QuestionActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onResponse(NetResponse response, Object result, NetError error) {
        handleResponse(response, (Boolean) result, error);
    }

    public void handleResponse(NetResponse response, final Boolean success, final NetError error) {
        // A reply that arrives after the activity is gone is ignored.
        QuestionActivity targetActivity = this.activity.weakSelf.get();
        if (targetActivity != null) {
            if (success) {
                Thumbnail entry = (Thumbnail) response.getResult();
                if (entry != null) {
                    // The thumbnail and its local path are appended here together and in the same
                    // order, and only when the server returned a thumbnail.
                    this.activity.thumbnails.add(entry);
                    this.activity.imagePaths.add(this.imagePath);   /** 添加上传成功的图片地址 */
                    this.activity.imageGrid.setImagePaths(this.activity.imagePaths, true, true, this.activity);
                }
            } else {
                PrintUtil.showErrorToast(this.activity.context, error);
            }
        }
    }
}
