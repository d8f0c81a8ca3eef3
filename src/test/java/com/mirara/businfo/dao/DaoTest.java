/*
 * Exercises MyCollectionDao and MyPhoneDao against the Robolectric application's database. Each
 * test inserts two rows, reads them back through the returned Cursor, then deletes one by key and
 * finally all. The counts assume the tables start empty in each test's application.
 */
package com.mirara.businfo.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two DAOs on the app's database: insert, find all, find by key, delete by key, delete all. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Test
	public void collectionDao() {
		// The key is the first insert argument, the type id the second and the title the third, as
		// the column checks below show.
		MyCollectionDao dao = new MyCollectionDao(RuntimeEnvironment.getApplication());
		dao.insert("101", "0", "标题一", "getContentInfo");
		dao.insert("102", "1", "标题二", "getContentInfo");
		assertEquals(2, dao.findAllMyCollection().getCount());
		Cursor c = dao.getMyCollectionById("102");
		// moveToNext must be called before reading, since a fresh Cursor sits before its first
		// row.
		assertTrue(c.moveToNext());
		assertEquals("标题二", c.getString(c.getColumnIndex("listTitle")));
		assertEquals("1", c.getString(c.getColumnIndex("typeId")));
		dao.deleteMycollectionById("101");
		// A lookup for a deleted key yields an empty Cursor rather than null, so moveToNext
		// returns false.
		assertFalse(dao.getMyCollectionById("101").moveToNext());
		assertEquals(1, dao.findAllMyCollection().getCount());
		dao.deleteAllMyCollection();
		assertEquals(0, dao.findAllMyCollection().getCount());
	}

	@Test
	public void phoneDao() {
		MyPhoneDao dao = new MyPhoneDao(RuntimeEnvironment.getApplication());
		dao.insert("010-1234", "张三", "商会");
		dao.insert("021-5678", "李四", "展会");
		// The lookup "by name" matches the third insert argument, not the second, so the second
		// insert is the row found.
		Cursor c = dao.getMyPhoneByName("展会");
		assertTrue(c.moveToNext());
		assertEquals("021-5678", c.getString(c.getColumnIndex("number")));
		// Deleting by that same third argument removes the first row, leaving one of two.
		dao.deleteMyPhoneByName("商会");
		assertEquals(1, dao.findAllMyPhone().getCount());
		dao.deleteAllMyPhone();
		assertEquals(0, dao.findAllMyPhone().getCount());
	}
}
