/*
 * Minimal DBItem that holds only a public id and reports its type and index names as null.
 */
package com.selderia.makeup.dao;

public class DBObject implements DBItem {
	public String id;
	public DBObject() {
	}

	public DBObject(String id) {
		this.id = id;
	}

	@Override
	public String itemId() {
		return id;
	}

	@Override
	public String itemType() {
		return null;
	}

	@Override
	public String[] itemIndexes() {
		return null;
	}
}
