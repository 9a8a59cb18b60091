package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * bri_callMethod: the native method to run and its parameters.
 */
public class CallMethod implements Serializable {
	public String methodName;
	public MobClick params;
	// 不支持的方法时是否检查新版本
	public boolean isUpdate;
}
