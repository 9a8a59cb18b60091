/*
 * Wraps one ArtificerInfoEntry as its single field.
 */
package com.selderia.makeup.beans.technician;

import java.io.Serializable;

/**
 * <p>Title：ArtificerBasicInfo</p>
 * <p>Description：化妆师基本信息</p>
 */
public class ArtificerBasicInfo implements Serializable {

	public ArtificerInfoEntry artificer;
}
