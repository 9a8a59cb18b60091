/*
 * Response wrapper whose data field holds one MakeupUserListEntry.
 */
package com.selderia.makeup.beans.makeupBag;

import com.selderia.makeup.beans.BaseResponseEntry;

/**
 * <p>Title：MakeupUserListResponse</p>
 * <p>Description：用户化妆包返回</p>
 */
public class MakeupUserListResponse extends BaseResponseEntry {

	public MakeupUserListEntry data;
}
