/*
 * A service type reduced to its int id.
 */
package com.selderia.makeup.beans.mainFragment;

import java.io.Serializable;

/**
 * <p>Title：IdNameEntity</p>
 * <p>Description：城市服务类型, id 1 为美妆服务</p>
 */
public class IdNameEntity implements Serializable {

	public int id;
}
