/*
 * Runs reads and writes against one named table of a given SQLiteOpenHelper. Every call opens the
 * database, runs one statement and closes it in finally, so no connection stays open between
 * calls; exceptions are printed and swallowed, leaving the caller with an empty list or no change.
 */
package cn.cymevik.minixy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TableAccessor {
	private SQLiteOpenHelper dbHelper;
	private String tableName;
	public TableAccessor(SQLiteOpenHelper dbHelper,String tableName){
		this.dbHelper=dbHelper;
	    this.tableName=tableName;
	}
	/**
	 * Flattens the rows into one list of column strings: two columns and three rows give six
	 * values, row by row, so callers regroup them by the column count. A null colomnNames selects
	 * every column.
	 */
	public List query(String[] colomnNames,String whereStr,String[] whereArgs,Context context){
		SQLiteDatabase db=null;
		List list=new ArrayList();
		try {
	        db=dbHelper.getReadableDatabase();
	        Cursor c = db.query(tableName, colomnNames, whereStr, whereArgs,
	        		null, null , null);
	        int colomns=c.getColumnCount();
	        int count = c.getCount();
	        if(count>0){
	            while(c.moveToNext()){
	            	for (int i = 0; i < colomns; i++) {
	                   list.add(c.getString(i));
				     }
			    }
	        }
	        c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db!=null){
				db.close();
			}
		}
		return list;
	}
	
	public void insert(ContentValues cv) {
		SQLiteDatabase db = null;
		try {
			db=dbHelper.getWritableDatabase();
			db.insert(tableName, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}
	
	public void update(ContentValues cv,String whereStr,String[] id){
        SQLiteDatabase db = null;
        try{
        	db=dbHelper.getWritableDatabase();
        	String[] whereArgs=id;
        	// An empty or null id array throws here, and the catch below skips the update.
        	System.out.println("/////////////////////////whereArgs="+id[0]);
        	// r is the number of rows the where clause matched.
        	int r=db.update(tableName, cv, whereStr, whereArgs);
        	if(r==-1){
        		System.out.println("/////////////////数据库更新不成功/////////////////");
        	}else{
        		System.out.println("/////////////////更新了第"+r+"行/////////////////");
        	}
        }catch (Exception e) {
        	e.printStackTrace();
        }finally { 
        	if(db!=null){
        		db.close();
        		}
        }
	}
	
	public void delete(String whereStr,String[] deleteId){
		SQLiteDatabase db=null;
		try {
			db=dbHelper.getWritableDatabase();
			db.delete(tableName, whereStr, deleteId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db!=null){
				db.close();
			}
		}
	}
	
}
