/*
 * Creates and versions the SQLite file that DBHelperManager reads and writes. The first open
 * builds both tables with text columns, and the version constant decides when onUpgrade runs.
 */
package com.wellebex.flyfish.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database that holds the sys_info message table and the selectExpress table.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper calls onUpgrade when the version stored in the file is lower than this
	 * number, and onCreate only when the file has no schema yet.
	 */
	private static final int VERSION = 1;
	private static final String DATABASE_NAME = "rsyWellebex.db";
	
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION); 
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except id is text, so sys_isRead holds the strings "true" or "false" that
		// DBHelperManager writes.
		db.execSQL("create table sys_info(id int,sys_id varchar(200),sys_title varchar(200),sys_content varchar(2000),sys_isRead varchar(200),sys_createTime varchar(200),sys_accountSole varchar(200))");
		db.execSQL("create table selectExpress(logisName varchar(200),sortLetters varchar(200),logisCode varchar(200),isSelect varchar(200))");
		}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
