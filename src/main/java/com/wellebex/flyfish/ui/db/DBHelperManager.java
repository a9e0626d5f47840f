/*
 * Reads and writes sys_info message rows and selectExpress rows through one writable
 * SQLiteDatabase. The constructor opens it and CloseDB closes it, so every other call must come
 * between those two. Message rows map to and from SystemInfoDatils. The read flag is stored as the
 * text "true" or "false" and read back through Boolean.parseBoolean. selectById checks whether a
 * message already exists for an account, which lets a caller choose between insertDB and update.
 */
package com.wellebex.flyfish.ui.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellebex.flyfish.ui.model.SortModel;
import com.wellebex.flyfish.ui.model.SystemInfoDatils;

import java.util.ArrayList;
import java.util.List;

public class DBHelperManager { 
	/**
	 * Opened in the constructor and shared by every method; nothing here reopens it after CloseDB.
	 */
	private SQLiteDatabase db;
	private DBHelper dbOpenHandler; 
	
    public DBHelperManager(Context context){ 
    	dbOpenHandler = new DBHelper(context);
    	// getWritableDatabase creates the file and runs DBHelper.onCreate on first use, and throws
    	// if the database cannot be opened for writing.
    	db = dbOpenHandler.getWritableDatabase();
	} 
    
    /** 
     * close database 
     */ 
    public void CloseDB(){ 
        // Any later call on this instance goes to the closed handle.
        db.close(); 
    } 
    /** 
     * delete system message by sys_id 
     * @param id 
     */ 
    public void deleteById(String id){ 
        // Matches on sys_id only, so rows with that id are removed under every account. When no
        // row matches, nothing changes and no error is raised.
        db.execSQL("delete from sys_info where sys_id=?", new Object[]{id});
    } 
    /**
     * Returns this account's messages in cursor order, or an empty list when none match. A NULL
     * sys_isRead becomes the string "null" through String.valueOf, and parseBoolean reads that as
     * false.
     */
    public List<SystemInfoDatils> findAccountByUs(String userSole){ 
		List<SystemInfoDatils> systemInfos = new ArrayList<SystemInfoDatils>(); 
		Cursor cursor = db.rawQuery("select * from sys_info  where sys_accountSole=?", new String[] { userSole }); 
		// The cursor starts before the first row, so moveToNext visits every row and returns false
		// at once on an empty result.
		while(cursor.moveToNext()){ 
			SystemInfoDatils systemInfoDatils = new SystemInfoDatils();
			systemInfoDatils.setId(cursor.getString(cursor.getColumnIndex("sys_id")));
			systemInfoDatils.setTitle(cursor.getString(cursor.getColumnIndex("sys_title")));
			systemInfoDatils.setContent(cursor.getString(cursor.getColumnIndex("sys_content")));
			systemInfoDatils.setRead(Boolean.parseBoolean(String.valueOf(cursor.getString(cursor.getColumnIndex("sys_isRead")))));
			systemInfoDatils.setCreateTime(cursor.getString(cursor.getColumnIndex("sys_createTime")));
			systemInfoDatils.setAccountSole(cursor.getString(cursor.getColumnIndex("sys_accountSole")));
			systemInfos.add(systemInfoDatils); 
		} 
		cursor.close();
		return systemInfos; 
    } 
    
	/**
	 * Same row mapping as findAccountByUs, but over all accounts.
	 */
	public List<SystemInfoDatils> findAll(){ 
		List<SystemInfoDatils> systemInfos = new ArrayList<SystemInfoDatils>(); 
		Cursor cursor = db.rawQuery("select * from sys_info ",null); 
		while(cursor.moveToNext()){ 
			SystemInfoDatils systemInfoDatils = new SystemInfoDatils();
			systemInfoDatils.setId(cursor.getString(cursor.getColumnIndex("sys_id")));
			systemInfoDatils.setTitle(cursor.getString(cursor.getColumnIndex("sys_title")));
			systemInfoDatils.setContent(cursor.getString(cursor.getColumnIndex("sys_content")));
			systemInfoDatils.setRead(Boolean.parseBoolean(String.valueOf(cursor.getString(cursor.getColumnIndex("sys_isRead")))));
			systemInfoDatils.setCreateTime(cursor.getString(cursor.getColumnIndex("sys_createTime")));
			systemInfoDatils.setAccountSole(cursor.getString(cursor.getColumnIndex("sys_accountSole")));
			systemInfos.add(systemInfoDatils); 
		} 
		cursor.close();
		return systemInfos; 
    } 
    public long getCount(){ 
        long result; 
        // count(*) always yields exactly one row, so moveToFirst succeeds and getLong(0) is 0 for
        // an empty table.
        Cursor cursor = db.rawQuery("select count(*) from sys_info ",null); 
        cursor.moveToFirst(); 
        result = cursor.getLong(0); 
        cursor.close();
        return result; 
    } 
    /** 
     * insert system message 
     * @param person 
     */ 
    public void insertDB(SystemInfoDatils person){ 
        // Adds a row without checking for an existing sys_id, and the id column stays NULL. isRead
        // is written as "true" or "false" for the read methods to parse back.
        db.execSQL("insert into sys_info (sys_id,sys_title,sys_content,sys_isRead,sys_createTime,sys_accountSole) values(?,?,?,?,?,?)", new Object[]{person.getId(),person.getTitle(),person.getContent(),String.valueOf(person.isRead()),person.getCreateTime(),person.getAccountSole()}); 
    } 
    /** 
     * insert selected express 
     * @param sortModel 
     */ 
    public void insertExpress(SortModel sortModel){ 
        // Adds one row per call; no method in this class reads selectExpress back.
        db.execSQL("insert into selectExpress (logisName,sortLetters,logisCode,isSelect) values(?,?,?,?)", new Object[]{sortModel.getLogisName(),sortModel.getSortLetters(),sortModel.getLogisCode(),sortModel.isSelect()}); 
    } 
    /**
     * @return whether a message with this id exists for the account
     */
    public boolean selectById(String id,String acounSole){
    	// Filters on both sys_id and account, so the same id under another account does not count
    	// as a match.
    	Cursor cursor = db.rawQuery("select * from sys_info where sys_id=?  and sys_accountSole=?", new String[] { id,acounSole });
		SystemInfoDatils systemInfo = null;
		boolean isHaaveNer = true;
		// 判断游标是否为空
		if (cursor.moveToFirst() ) {
			systemInfo = new SystemInfoDatils();
			systemInfo.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("sys_id"))));
			systemInfo.setTitle(cursor.getString(cursor.getColumnIndex("sys_title")));
			systemInfo.setContent(cursor.getString(cursor.getColumnIndex("sys_content")));
			systemInfo.setRead(Boolean.parseBoolean(String.valueOf(cursor.getString(cursor.getColumnIndex("sys_isRead")))));
			systemInfo.setAccountSole(String.valueOf(cursor.getInt(cursor.getColumnIndex("sys_accountSole"))));
		}
		cursor.close();
		if(systemInfo==null){
			  isHaaveNer = false;
		}
		return isHaaveNer;
		
    }
    /** 
     * update system message 
     * @param person 
     */ 
    public void update(SystemInfoDatils person){ 
        // This matches on sys_id and sys_accountSole, so only this account's row with that id is
        // overwritten.
        db.execSQL("update sys_info set sys_title=?,sys_content=?, sys_isRead=?, sys_createTime=?,sys_accountSole=? where sys_id=? and sys_accountSole=?" ,
        		new Object[]{person.getTitle(),person.getContent(),String.valueOf(person.isRead()),person.getCreateTime(),person.getAccountSole(),person.getId(),person.getAccountSole()}); 
    } 
}
