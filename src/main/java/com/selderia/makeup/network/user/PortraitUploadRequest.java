/*
 * Uploads a portrait image as a multipart file part together with an isOpenEyes flag, and decodes
 * the returned "data" object into a PortraitEntry. Unlike most requests here it passes only an
 * endpoint path to NetResponse, leaving the base address to the superclass.
 */
package com.selderia.makeup.network.user;

import com.selderia.makeup.beans.PortraitEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public class PortraitUploadRequest extends NetResponse {
    private boolean isOpenEyes;
    private File portraitFile;

    public PortraitUploadRequest(boolean _isOpenEyes, File portrait) {
        super("portrait/upload");
        isOpenEyes = _isOpenEyes;
        portraitFile = portrait;
    }

    @Override
    public Map<String, String> getParams() {
        //组装共用请求参数
        Map<String, String> params = super.getParams();

        // The flag is sent as the text "true" or "false".
        params.put("isOpenEyes", String.valueOf(isOpenEyes));

        return params;
    }

    @Override
    public boolean addFileParts(MultipartEntity entity) {
        // File.length() is 0 for a missing or empty file, so such a file, like a null one or a
        // null entity, adds no part.
        if (entity != null && portraitFile != null && portraitFile.length() > 0) {
            entity.addPart("portraitFile", new FileBody(portraitFile, "image/jpeg"));
        }

        // Returns true whether or not a part was added.
        return true;
    }

    /**
     * 数据解析
     */
    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(
                json.getJSONObject("data").toString(),
                PortraitEntry.class);

        return result == null ? false : true;
    }
}
