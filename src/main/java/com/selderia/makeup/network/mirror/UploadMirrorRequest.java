/*
 * Uploads a mirror photo with eye point data for a user and reads back an UploadMirror. getParams
 * supplies the text fields and addFileParts attaches the photo to the multipart body.
 * parseResponse stores the parsed "data" object in the inherited result.
 */
package com.selderia.makeup.network.mirror;

import android.text.TextUtils;

import com.selderia.makeup.beans.mirror.UploadMirror;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片
 */
public class UploadMirrorRequest extends NetResponse {

    private File image;
    private String eyePoints;
    private String userId;

    public UploadMirrorRequest(

            String userId,

            File image,
            String eyes

    ) {

        super("https://api.example/makeup/", "witch_mirror/uploadMirrorImage");

        this.image = image;
        this.eyePoints = eyes;
        this.userId = userId;

    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = super.getParams();

        // The userId key is left out entirely when the id is null or empty.
        if (!TextUtils.isEmpty(userId)) {

            params.put("userId", userId);

        }

        // The eye points string is sent as given, with no emptiness check.
        params.put("modelMeituOpenEyesPoints", eyePoints);

        return params;

    }

    @Override
    public boolean addFileParts(MultipartEntity entity) {

        // The image part is added only for a non-null entity and a non-empty file. File.length()
        // is 0 for a missing file, so that case is skipped too.
        if (null != entity && null != image && 0 < image.length()) {

            entity.addPart("image", new FileBody(image, "image/jpeg"));

        }

        // Returns true even when no part was added.
        return true;

    }

    @Override
    public boolean parseResponse(JSONObject src) throws JSONException {

        JSONObject dataObject = src.getJSONObject("data");

        result = JsonFactory.fromJson(dataObject.toString(), UploadMirror.class);

        return result != null;

    }

}
