package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;

/**
 * bri_showAlert: type 1 is a toast, 2 a dialog with a cancel button, 3 a dialog with only the
 * confirm button. confirmMethod names the page handler that the confirm button calls.
 */
public class AlertBean implements Serializable {
	public int type;
	public String title;
	public String content;
	public String confirmName;
	public String confirmMethod;
	// 不支持的类型时是否检查新版本
	public boolean isUpdate;
}
