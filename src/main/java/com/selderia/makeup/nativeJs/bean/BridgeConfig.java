package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * bri_getConfig: configName names the set of values the page asks for.
 */
public class BridgeConfig implements Serializable {
	public String configName;
	// 不支持的配置时是否检查新版本
	public boolean isUpdate;
}
