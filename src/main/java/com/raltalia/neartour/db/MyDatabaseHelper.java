/*
 * ORMLite open helper for the app database at schema version 4, creating tables for
 * CollectionRoom, User and LocationInfo. An upgrade drops only the CollectionRoom table and
 * re-runs onCreate, so User and LocationInfo rows survive because those tables use
 * create-if-not-exists. DAOs are built on first request and cached in fields.
 */
package com.raltalia.neartour.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.raltalia.neartour.location.LocationInfo;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.utils.Utils;

import java.sql.SQLException;

public class MyDatabaseHelper extends OrmLiteSqliteOpenHelper{
		
	private static final String DATABASE_NAME = "mayiyou.db";
	/**
	 * Raising this number makes existing installs go through onUpgrade on their next open.
	 */
	private static final int DATABASE_VERSION = 4;
	private Dao<CollectionRoom, Integer> collectionRoomDao = null;
	private Dao<User, Integer> userDao = null;
	
	public MyDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	 @Override
    public void close() {
        super.close();
        collectionRoomDao = null;
    }

	/**
	 * Errors from getDao are printed and swallowed, so callers may receive null.
	 */
	public Dao<CollectionRoom, Integer> getCollectionRoomDataDao() {
		try {
			if (collectionRoomDao == null) {
				collectionRoomDao = getDao(CollectionRoom.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return collectionRoomDao;
	}
	
	/**
	 * Unlike the room DAO getter, a failure reaches the caller as an SQLException.
	 */
	public Dao<User, Integer> getUserDao() throws SQLException{
		if (null == userDao) {
			userDao = getDao(User.class);
		}
		return userDao;
	}
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// A plain createTable works here on upgrade because onUpgrade has just dropped this
			// table.
			TableUtils.createTable(connectionSource, CollectionRoom.class);
			TableUtils.createTableIfNotExists(connectionSource, User.class);
			TableUtils.createTableIfNotExists(connectionSource, LocationInfo.class);
		} catch (Exception e) {
			Utils.logd(MyDatabaseHelper.class.getName(), "创建数据库失败");
			e.printStackTrace();
			Log.e("mayi", e.toString());
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true argument ignores errors, such as the table not existing.
			TableUtils.dropTable(connectionSource, CollectionRoom.class, true);
			onCreate(database, connectionSource);
		} catch (Exception e) {
			Utils.logd(MyDatabaseHelper.class.getName(), "更新数据库失败");
			e.printStackTrace();
		}
	}

	/**
	 * Opening the writable database runs onCreate or onUpgrade if they are still pending.
	 */
	public void saveCollectionRoom() {
		getWritableDatabase();
	}
	
}
