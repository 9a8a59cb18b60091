/*
 * Updates the user's profile: text fields go out as ordinary parameters, the avatar as a multipart
 * file part, and the server's reply is decoded into a UserInfoEntry. Each text field is sent only
 * when non-empty, so passing null or "" leaves it out; e.g. a call with only a nickname sends just
 * that key besides the shared parameters.
 */
package com.selderia.makeup.network.user;

import android.text.TextUtils;

import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.util.JsonFactory;

import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUpdateRequest extends NetResponse {
    private String nickname;
    private String birthday;
    private String gender;
    private String intro;
    private File avatarFile;

    public UserInfoUpdateRequest(String _nickname, String _birthday, String _gender, String _intro, File avatar) {
        super("https://api.makeup.example/makeup/makeup/", "user/updateInfo");
        nickname = _nickname;
        birthday = _birthday;
        gender = _gender;
        intro = _intro;
        avatarFile = avatar;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }

        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }

        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }

        if (!TextUtils.isEmpty(intro)) {
            params.put("intro", intro);
        }

        return params;
    }

    @Override
    public boolean addFileParts(MultipartEntity entity) {
        // A null entity, a null file, or a file whose length() is 0 because it is missing or empty
        // adds no part, so the avatar is left out of the upload.
        if (entity != null && avatarFile != null && avatarFile.length() > 0) {
            // The part is labelled image/jpeg whatever the file's actual format.
            entity.addPart("avatar", new FileBody(avatarFile, "image/jpeg"));
        }

        // Returns true whether or not a part was added.
        return true;
    }

    @Override
    public boolean parseResponse(JSONObject json) throws JSONException {
        result = JsonFactory.fromJson(
                json.getJSONObject("data").toString(),
                UserInfoEntry.class);

        // A null parse result is reported as failure.
        return result == null ? false : true;
    }
}
