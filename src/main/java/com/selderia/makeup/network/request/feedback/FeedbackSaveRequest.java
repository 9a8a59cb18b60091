/*
 * Submits feedback text to feedback/save, with one optional image attached as a multipart file
 * part. getParams adds content and userId, each only when it is non-empty. addFileParts adds the
 * image under the "image" key. parseResponse converts the "data" object into a Reply kept in
 * result.
 */
package com.selderia.makeup.network.request.feedback;

import android.text.TextUtils;

import com.selderia.makeup.beans.Reply;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交反馈，可附带一张图片
 */
public class FeedbackSaveRequest extends NetResponse {
    private File image;
    private String content;
    private String userId;

    public FeedbackSaveRequest(String content, File image, String userId) {
        super("https://api.cosmetics.example/makeup/", "feedback/save");
        this.image = image;
        this.content = content;
        this.userId = userId;
    }

    public Map<String, String> getParams() {
        Map<String, String> paramsMap = super.getParams();
        if (!TextUtils.isEmpty(content)) {
            paramsMap.put("content", content);
        }
        if (!TextUtils.isEmpty(userId)) {
            paramsMap.put("userId", userId);
        }
        return paramsMap;
    }

    public boolean addFileParts(MultipartEntity parts) {
        // Attaches the file only when both parts and image are non-null and the file length is
        // above zero; File.length() gives 0 for a missing file, so a missing or empty file is
        // skipped.
        if (parts != null && image != null && image.length() > 0) {
            // The part is labelled image/jpeg whatever the file's real format.
            FileBody fileBody = new FileBody(image, "image/jpeg");
            parts.addPart("image", fileBody);
        }
        // Returns true even when nothing was attached.
        return true;
    }

    public boolean parseResponse(JSONObject response) throws JSONException {
        result = JsonFactory.fromJson(response.getJSONObject("data").toString(), Reply.class);
        return true;
    }
}
