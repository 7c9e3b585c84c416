/*
 * Lazily builds one shared manager over the ORMLite helper and keeps at most one stored User:
 * saveUser replaces every row, and getUser reads the first row back.
 */
package com.raltalia.neartour.db;

import android.content.Context;
import android.util.Log;

import com.raltalia.neartour.models.User;

import java.sql.SQLException;
import java.util.List;

public class DBManager {
	private  static DBManager dbManager;
	
	private DBManager(){
		
	}
	
	/**
	 * Only the first call's Context is kept, and later arguments are ignored. Opening the writable
	 * and then the readable database up front runs the helper's onCreate or onUpgrade before any
	 * DAO is used.
	 */
	public static DBManager getInstance(Context mContext){
		if (null == dbManager) {
			dbManager = new DBManager();
			dbManager.mContext = mContext;
			dbManager.dbHelper = new MyDatabaseHelper(mContext);
			dbManager.dbHelper.getWritableDatabase();
			dbManager.dbHelper.getReadableDatabase();
		}
		return dbManager;
	}
	
	private Context mContext;
	private MyDatabaseHelper dbHelper;
	
	public static void saveCllectionRoom(CollectionRoom room){
		
	}
	
	
	/**
	 * Returns null when the table is empty or the query throws.
	 */
	public User getUser(){
		User user = null;
		try {
			List<User> listUsers = dbHelper.getUserDao().queryForAll();
			if (listUsers != null && listUsers.size() > 0) {
				user = listUsers.get(0);
			}
		} catch (SQLException e) {
			
		}
		 
		return user;
	}
	
	
	/**
	 * Every existing row is deleted before the insert, so passing null just clears the stored
	 * user.
	 */
	public void saveUser(User user){
		try {
			List<User> listUsers = dbHelper.getUserDao().queryForAll();
			dbHelper.getUserDao().delete(listUsers);
		} catch (SQLException e) {
			Log.e("mayi", e.toString());
		}
		if (user != null) {
			user.setPk(0L);
			try {
				dbHelper.getUserDao().create(user);
			} catch (SQLException e) {
				Log.e("mayi", e.toString());
			}
		}
	}
}
