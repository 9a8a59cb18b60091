/*
 * Marks one message as read by sending its messageId. It does not override parseResponse, so
 * NetResponse's own implementation handles the reply.
 */
package com.selderia.makeup.network.api.activity;

import com.selderia.makeup.network.NetResponse;

import java.util.Map;

/**
 * 消息设为已读
 */
public class MessageReadRequest extends NetResponse {
	// 消息编号
	private String messageId;

	public MessageReadRequest(String messageId) {
		super("https://service.example/makeup/", "message/user/read");
		this.messageId = messageId;
	}


	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// messageId is put into the map exactly as given to the constructor.
		params.put("messageId", messageId);
		return params;
	}
}
