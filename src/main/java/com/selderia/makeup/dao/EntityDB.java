/*
 * Wraps one xUtils DbManager over a SQLite file named after a domain, and stores Entity rows
 * addressed by domain, type and itemId. getEntityDB creates a single shared instance on its first
 * call and opens it; later calls return that instance whatever name they pass. Lookups and
 * replacements filter through where(). Every database error is printed and swallowed, so a failed
 * read returns null.
 */
package com.selderia.makeup.dao;

import com.selderia.common.util.AnimatorUtils;
import com.selderia.common.util.StringUtil;

import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class EntityDB {
	private static final int VERSION = 1;
	private static EntityDB entityDB;

	DbManager.DaoConfig daoConfig;
	DbManager dbManager;

	/**
	 * The name only matters on the first call: after getEntityDB("a"), a later getEntityDB("b")
	 * still uses a.db.
	 */
	public static EntityDB getEntityDB(String Domain) {
		if (entityDB == null) {
			entityDB = new EntityDB();
			entityDB.open(Domain);
		}
		return entityDB;
	}

	public void open(String dbName) {
		// Closing first lets open be called again to switch files without leaving the previous
		// manager open.
		close();
		daoConfig = new DbManager.DaoConfig().setDbName(dbName + ".db").setDbVersion(VERSION);
		dbManager = x.getDb(daoConfig);
	}

	public void close() {
		if (dbManager != null) {
			try {
				dbManager.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dbManager = null;
			daoConfig = null;
		}
	}

	public void clear() {
		try {
			// Drops the whole entity table, so every domain and key in this file is lost, not just
			// some rows.
			dbManager.dropTable(Entity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void save(Entity entity) {
		try {
			dbManager.save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void save(String itemId, String type, String domain, String body) {
		Entity entity = new Entity();
		entity.itemId = itemId;
		entity.domain = domain;
		entity.type = type;
		entity.body = body;
		save(entity);

	}

	public void saveAll(List<Entity> entities) {
		for (Entity entity : entities) {
			save(entity);
		}
	}

	public void replace(Entity entity) {
		try {
			// Deleting the rows that match domain, type and itemId before saving keeps one row per
			// key. A null type or itemId drops that condition, so the delete covers every type or
			// every id in the domain.
			dbManager.delete(Entity.class, where(entity.domain, entity.type, entity.itemId));
			dbManager.save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void replace(String itemId, String type, String domain, String body) {
		Entity entity = new Entity();
		entity.itemId = itemId;
		entity.domain = domain;
		entity.type = type;
		entity.body = body;
		replace(entity);
	}

	public void remove(WhereBuilder where) {
		AnimatorUtils.checkNotNull(where);
		try {
			dbManager.delete(Entity.class, where);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public Entity findOne(String domain, String type, String itemId) {
		Entity entity = null;
		try {
			entity = dbManager.selector(Entity.class).where(where(domain, type, itemId)).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return entity;
	}

	public List<Entity> findAll() {
		List<Entity> list = null;
		try {
			list = dbManager.selector(Entity.class).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<Entity> findAll(WhereBuilder where) {
		List<Entity> list = null;
		try {
			list = dbManager.selector(Entity.class).where(where).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Always filters on domain and adds type and itemId only when they are non-null, so null means
	 * any value; for example ("KV", null, "CITY") matches CITY rows of every type.
	 */
	public WhereBuilder where(String domain, String type, String itemId) {
		AnimatorUtils.checkNotNull(StringUtil.trimmed(domain));
		WhereBuilder where = WhereBuilder.b("domain", "=", domain);
		if (type != null) {
			where.and("type", "=", type);
		}
		if (itemId != null) {
			where.and("itemId", "=", itemId);
		}
		return where;
	}
}
