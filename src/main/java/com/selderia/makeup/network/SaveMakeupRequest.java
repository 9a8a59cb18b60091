package com.selderia.makeup.network;

import android.content.Context;
import android.text.TextUtils;

import com.selderia.makeup.beans.makeupBag.Tutorial;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves a makeup work: its name, the colour of each drawing method (method Id to colour) and the
 * picture of the result. A tutorialId saves over that work; without one a new work is made.
 */
public class SaveMakeupRequest extends NetResponse {
    private String tutorialId;
    private String methodColorMap;
    private String name;
    private File image;

    public SaveMakeupRequest(Context context, String tutorialId, Map<String, ?> methodColorMap, String name, File image) {
        super("https://api.example/makeup/makeup/", "cosmetics/tutorial/save");
        this.tutorialId = tutorialId;
        this.methodColorMap = JsonFactory.toJson(methodColorMap);
        this.name = name;
        this.image = image;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        if (!TextUtils.isEmpty(tutorialId)) {
            params.put("tutorialId", tutorialId);
        }
        params.put("methodColorMap", methodColorMap);
        params.put("name", name);
        return params;
    }

    @Override
    public boolean addFileParts(MultipartEntity entity) {
        if (image != null && image.length() > 0) {
            entity.addPart("image", new FileBody(image, "image/png"));
        }
        return true;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(json.getJSONObject("data").toString(), Tutorial.class);
        return result != null;
    }
}
