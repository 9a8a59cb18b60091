/*
 * Contract for a stored item: its type, its id and its index names.
 */
package com.selderia.makeup.dao;

public interface DBItem {
	public String itemType();
	public String itemId();
	public String[] itemIndexes();
}
