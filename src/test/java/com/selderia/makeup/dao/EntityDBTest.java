/*
 * Checks EntityDB's rows, each filed by key, type and domain: replace keeps one row per key and
 * type, save adds rows, a null type matches every type, and a blank domain is refused.
 */
package com.selderia.makeup.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityDBTest {

	private EntityDB db;

	@Before
	public void openDatabase() {
		db = new EntityDB();
		// A new database name for each test keeps rows from earlier tests out.
		db.open("entitydb-test-" + System.nanoTime());
	}

	@After
	public void closeDatabase() {
		db.close();
	}

	@Test
	public void replaceKeepsOneRowPerKeyWhileSaveAddsRows() {
		// replace takes key, type, domain and body, while where takes domain, type and key.
		db.replace("user1", "USERINFO", "KV", "{\"v\":1}");
		db.replace("user1", "USERINFO", "KV", "{\"v\":2}");
		assertEquals(1, db.findAll(db.where("KV", "USERINFO", "user1")).size());
		assertEquals("{\"v\":2}", db.findOne("KV", "USERINFO", "user1").body);

		db.save("user1", "USERINFO", "KV", "{\"v\":3}");
		assertEquals(2, db.findAll(db.where("KV", "USERINFO", "user1")).size());
	}

	@Test
	public void aMissingTypeMatchesEveryTypeOfTheKey() {
		db.save("user1", "CITY", "KV", "上海");
		db.save("user1", "LOCATION", "KV", "{}");
		db.save("user2", "CITY", "KV", "北京");

		assertEquals(2, db.findAll(db.where("KV", null, "user1")).size());
		// remove with the same null-type query drops both user1 rows and leaves user2's row.
		db.remove(db.where("KV", null, "user1"));
		assertNull(db.findOne("KV", "CITY", "user1"));
		assertEquals("北京", db.findOne("KV", "CITY", "user2").body);
	}

	@Test(expected = NullPointerException.class)
	public void aBlankDomainIsRefused() {
		// A domain made only of spaces throws NullPointerException when the query is built.
		db.where("  ", "CITY", "user1");
	}
}
