/*
 * A city, the services available there and whether it is checked in the city list.
 */
package com.selderia.makeup.beans.mainFragment;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MainCityEntity</p>
 * <p>Description：城市</p>
 */
public class MainCityEntity implements Serializable {

	public String city;
	//城市可用服务
	public List<IdNameEntity> serviceType;
	//城市列表中是否选中
	public boolean checked;
}
