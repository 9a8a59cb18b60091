package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * bri_openModal: the native screen to show and its parameters.
 */
public class OpenModal implements Serializable {
	public String modalName;
	public ModalParams params;
	// 不支持的界面时是否检查新版本
	public boolean isUpdate;
}
