/*
 * Carries an artificer's id, portrait and stage name as plain public fields.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：ArtificerDataEntry</p>
 * <p>Description：化妆师通话信息</p>
 */
public class ArtificerDataEntry implements Serializable {

	public String _id;
	public String portrait;
	public String stageName;
}
