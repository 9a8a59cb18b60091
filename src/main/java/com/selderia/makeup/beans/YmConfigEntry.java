/*
 * Client configuration record: id, client type, channel, version, default marker and an attribute
 * map, exposed only through getters. With no setters, its fields can only be filled by reflection.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>Title：YmConfigEntry</p>
 * <p>Description：客户端配置</p>
 */
public class YmConfigEntry implements Serializable {

	private String id;
	private int clientType;
	private String channel;
	private String version;
	/**
	 * Stored as an int, not a boolean.
	 */
	private int isDefault;
	/**
	 * Values are typed as Object, so readers must cast them.
	 */
	private Map<String, Object> attribute;

	public String getId() {
		return id;
	}

	public int getClientType() {
		return clientType;
	}

	public String getChannel() {
		return channel;
	}

	public String getVersion() {
		return version;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public Map<String, Object> getAttribute() {
		return attribute;
	}
}
