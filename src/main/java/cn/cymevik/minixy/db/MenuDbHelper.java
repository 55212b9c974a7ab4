/*
 * Opens the MenuItems database and defines its menu_items table, where name is unique, so
 * inserting a name a second time fails. Any version change drops and recreates the table,
 * discarding saved menu rows.
 */
package cn.cymevik.minixy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MenuDbHelper extends SQLiteOpenHelper{
	static String dbName="MenuItems.db";
	static int dbVersion=1;
	private Context context;
	public MenuDbHelper(Context context) {
		super(context, dbName, null, dbVersion);
		this.context=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table menu_items(id integer primary key autoincrement,name varchar(20) unique,url varchar(100),isSelected varchar(10))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE menu_items");
		db.execSQL("create table menu_items(id integer primary key autoincrement,name varchar(20) unique,url varchar(100),isSelected varchar(10))");
	}

}
