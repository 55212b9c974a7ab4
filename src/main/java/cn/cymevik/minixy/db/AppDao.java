/*
 * Stores a list of app records in a local SQLite table and reads them back. The helper creates the
 * apps table on first open, and on any version change drops and recreates it, which loses stored
 * rows. saveApps only appends rows inside one transaction, clearApps empties the table, and
 * loadApps rebuilds AppInfo objects from every row, so a caller wanting a fresh snapshot clears
 * before saving.
 */
package cn.cymevik.minixy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.cymevik.minixy.set.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppDao extends SQLiteOpenHelper{
	static int dbVersion=1;
	static String dbName="Apps.db";
	public AppDao(Context context) {
		super(context, dbName, null, dbVersion);
	}
	
	public void clearApps(){
		getWritableDatabase().delete("apps", null, null);
	}
	/**
	 * Each element must be an AppInfo or the cast throws; saving the same list twice stores
	 * duplicate rows. The summary value goes into the downloadUrl column, and loadApps reads that
	 * column back into summary, so the pair stays consistent.
	 */
	@SuppressWarnings("unchecked")
	public void saveApps(List apps){
		SQLiteDatabase db=getWritableDatabase();
		db.beginTransaction();
		AppInfo app=null;
		for(int i=0;i<apps.size();i++){
			app=(AppInfo)apps.get(i);
			ContentValues cv=new ContentValues();		
			cv.put("id", app.getId());
			cv.put("nameString", app.getName());
			cv.put("imgUrlString", app.getIconUrl());
			cv.put("desString", app.getDescription());
			cv.put("downloadUrl", app.getSummary());
			cv.put("downloaNum", app.getDownloadCount());
			cv.put("packageNameString", app.getPackageName());
			cv.put("isInstall", app.isInstalled());
			db.insert("apps", null, cv);
		}
		// Marking success before endTransaction commits all inserts together; without it
		// endTransaction rolls every insert back.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	public List loadApps(){
		List list=new ArrayList();
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from apps;", null);
		AppInfo app=null;
		if(cursor.moveToFirst()){
			do {
				app=new AppInfo();
				app.setId(cursor.getInt(cursor.getColumnIndex("id")));
				app.setDescription(cursor.getString(cursor.getColumnIndex("desString")));
				app.setSummary(cursor.getString(cursor.getColumnIndex("downloadUrl")));
				app.setDownloadCount(cursor.getString(cursor.getColumnIndex("downloaNum")));
				app.setIconUrl(cursor.getString(cursor.getColumnIndex("imgUrlString")));
				//booleans are stored by SQLite as 1/0
				String installed=cursor.getString(cursor.getColumnIndex("isInstall"));
				// Accepts both "1" and "true", so the flag reads correctly whichever text form the
				// column holds.
				app.setInstalled("1".equals(installed)||Boolean.parseBoolean(installed));
				app.setName(cursor.getString(cursor.getColumnIndex("nameString")));
				app.setPackageName(cursor.getString(cursor.getColumnIndex("packageNameString")));
				list.add(app);
			} while (cursor.moveToNext());
		}	
		cursor.close();
		// Returns an empty list, not null, when the table has no rows.
		return list;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="create table apps(id integer,nameString varchar(100),imgUrlString varchar(100),"
				+"desString varchar(100),downloadUrl varchar(100),downloaNum varchar(100),packageNameString varchar(100),isInstall varchar(10))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE apps");
        //重新创建表
		String sql="create table apps(id integer,nameString varchar(100),imgUrlString varchar(100),"
				+"desString varchar(100),downloadUrl varchar(100),downloaNum varchar(100),packageNameString varchar(100),isInstall varchar(10))";
		db.execSQL(sql);
	}

}
