/*
 * Posts the text of a tip for a section: getParams adds sectionId and content to the base
 * parameters. The class does not override parseResponse, so it reads nothing from the reply
 * itself.
 */
package com.selderia.makeup.network.request.makeup;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 * Posts a tip for a lesson step (sectionId).
 */
public class SkillSendRequest extends NetResponse {
    private String sectionId;
    private String content;

    public SkillSendRequest(String sectionId, String content) {
        super("https://api.cosmetics.example/makeup/makeup/", "lesson/skill/save");
        this.sectionId = sectionId;
        this.content = content;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("sectionId", sectionId);
        // Content is sent unchanged; nothing here checks for empty text or length.
        params.put("content", content);
        return params;
    }
}
