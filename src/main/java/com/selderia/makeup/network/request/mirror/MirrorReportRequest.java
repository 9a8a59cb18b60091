/*
 * Uploads a face photo as a multipart request and parses the reply's "data" object into a
 * MirrorAnalysedEntry. getParams supplies the text fields, with userId only when non-empty.
 * addFileParts adds the image as a JPEG part to the entity it is given.
 */
package com.selderia.makeup.network.request.mirror;

import android.text.TextUtils;

import com.selderia.makeup.beans.mirror.MirrorAnalysedEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a face photo to the mirror and gets its report (scores, advice, courses).
 */
public class MirrorReportRequest extends NetResponse {
    private String userId;
    private File image;

    public MirrorReportRequest(String userId, File image) {
        super("https://api.example/makeup/", "witch_mirror/analyse");
        this.userId = userId;
        this.image = image;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // A null or empty userId sends no userId key.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }

    @Override
    public boolean addFileParts(MultipartEntity entity) {
        // The part is added only for a non-null file longer than zero bytes. File.length returns 0
        // for a file that does not exist, so a missing or empty photo sends no image part, yet the
        // method still returns true.
        if (image != null && image.length() > 0) {
            // The part is named "image" and its content type is fixed to image/jpeg, whatever
            // format the file really has.
            entity.addPart("image", new FileBody(image, "image/jpeg"));
        }
        return true;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        // A missing "data" object throws JSONException; otherwise success means JsonFactory
        // returned an entry.
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), MirrorAnalysedEntry.class);
        return result != null;
    }
}
