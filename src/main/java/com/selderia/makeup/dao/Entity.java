/*
 * Row of the xUtils table "entity": an int key column plus domain, type, itemId and a text body.
 */
package com.selderia.makeup.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "entity")
public class Entity {

	@Column(name = "id", isId = true)
	public int id;

	@Column(name = "domain")
	public String domain;

	@Column(name = "type")
	public String type;

	@Column(name = "itemId")
	public String itemId;

	/**
	 * KVDao writes each stored value here as JSON text.
	 */
	@Column(name = "body")
	public String body;
}
