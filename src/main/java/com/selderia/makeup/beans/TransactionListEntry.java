/*
 * One transaction row: raw creation time, its display string, type text and amount as float.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：TransactionListEntry</p>
 * <p>Description：交易记录</p>
 */
public class TransactionListEntry implements Serializable {

	public long createTime;
	public String createTimeStr;
	public String typeStr;
	public float moneyFloat;
}
