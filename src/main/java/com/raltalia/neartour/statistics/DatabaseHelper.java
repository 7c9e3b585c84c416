/*
 * Opens the SQLite file that holds pending trace events through OrmLite and creates the TraceEvent
 * table when the file is first created. onUpgrade only logs, so it leaves existing tables
 * unchanged whatever the old and new versions are.
 */
package com.raltalia.neartour.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.raltalia.neartour.utils.Logger;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	
	private static final String DATABASE_NAME = "mayi_trace.sqlite";
	private static final int DATABASE_VERSION = 1;
	
	private Logger logger = new Logger(DatabaseHelper.class);

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	/**
	 * Same version and factory as the default constructor, but with a file name chosen by the
	 * caller.
	 */
	public DatabaseHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}
	
	@Override
	public void close(){
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// A failure to create the table is logged and swallowed rather than thrown, so opening
			// the database still completes.
			TableUtils.createTable(connectionSource, TraceEvent.class);
			logger.i("数据库初始化完成");
		} catch (Exception e) {
			logger.e("创建数据库失败,%s", e.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		logger.i("数据库升级完成");
	}

}
