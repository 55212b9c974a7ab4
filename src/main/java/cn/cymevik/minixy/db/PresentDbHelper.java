/*
 * Opens the PresentItems database at version 1 and creates a present_items table of auto-numbered
 * ids and unique names. onUpgrade does nothing, so a version change leaves the table as it was.
 */
package cn.cymevik.minixy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PresentDbHelper extends SQLiteOpenHelper{
	static String dbName="PresentItems.db";
	private Context context;
	private String tableName="present_items";
	public PresentDbHelper(Context context){
		super(context, dbName, null, 1);
		this.context=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " +tableName+
				"(id integer primary key autoincrement," +
				"name varchar(20) unique)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	
}
