/*
 * Version update notice: the version, the change text, the update URL and whether updating is
 * optional.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：UpdateEntry</p>
 * <p>Description：版本更新</p>
 */
public class UpdateEntry implements Serializable {

	public String version;
	public String updateContent;
	public String updateUrl;
	//是否可选更新; false 时强制
	public boolean isUpdate;
}
