/*
 * Uploads a question with an optional photo, a description and tags, then parses the "data" reply
 * into an UploadQuestion. The constructor maps its arguments onto fields. getParams sends the four
 * text fields, and addFileParts attaches the photo under "mirrorImage".
 */
package com.selderia.makeup.network.mirror;

import com.selderia.makeup.beans.mirror.UploadQuestion;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传提问
 */
public class UploadQuestionRequest extends NetResponse {

    private String userId;

    private File mirrorImage;
    private String questionDesc;
    private String questionTag;
    private String answer;

    /**
     * The argument order differs from the field order: the image comes first, and menuTag is
     * stored as the value sent under the "answer" key.
     */
    public UploadQuestionRequest(
            File image, String uId, String desc, String questionTag, String menuTag

    ) {

        super("https://api.example/makeup/", "share_mirror/uploadQuestion");

        this.mirrorImage = image;
        this.questionDesc = desc;
        this.questionTag = questionTag;
        this.answer = menuTag;
        this.userId = uId;

    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        // All four values are put without checks, unlike UploadMirrorRequest, which skips an empty
        // userId.
        params.put("userId", userId);
        params.put("questionDesc", questionDesc);
        params.put("questionTag", questionTag);
        params.put("answer", answer);

        return params;

    }

    @Override
    public boolean addFileParts(MultipartEntity entity) {

        // The photo is attached only when the entity is non-null and the file exists with non-zero
        // length. Otherwise the question goes out without an image part.
        if (null != entity && null != mirrorImage && 0 < mirrorImage.length()) {

            entity.addPart("mirrorImage", new FileBody(mirrorImage, "image/jpeg"));

        }

        // Returns true whether or not the photo was attached.
        return true;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        JSONObject dataObject = src.getJSONObject("data");

        result = JsonFactory.fromJson(dataObject.toString(), UploadQuestion.class);

        return result != null;

    }

}
