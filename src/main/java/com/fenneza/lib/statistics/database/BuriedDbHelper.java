/*
 * Owns the buried_tab table of queued statistics records, each a JSON string with a numeric type
 * and an autoincrement id. Records are inserted one at a time. They are read back newest first
 * under rules that depend on NetworkState.networkType, and deleted by id.
 */
package com.fenneza.lib.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.fenneza.fm.dao.buried.BuriedRecord;
import com.fenneza.lib.net.NetworkState;

import java.util.ArrayList;
import java.util.List;

public final class BuriedDbHelper extends SQLiteOpenHelper{

	private final static String COLUMN_ID = BaseColumns._ID;
	private final static String COLUMN_JSON = "JSON";
	private final static String COLUMN_TYPE = "TYPE";

	private final static String TBNAME = "buried_tab";
	private final static String[] COLUMNS = {
		COLUMN_ID, COLUMN_JSON, COLUMN_TYPE
	};

	public BuriedDbHelper(Context context, String name) {
		// Schema version 1; raising it runs onUpgrade, which discards all stored rows.
		super(context, name, null, 1);
	}
	
	protected static void insertRecord(SQLiteDatabase db, final String json, int type){
		ContentValues values = new ContentValues();
		values.put(COLUMN_JSON, json);
		values.put(COLUMN_TYPE, type);
		db.insert(TBNAME, null, values);
	}

	protected static void deleteRecords(SQLiteDatabase db, final List<BuriedRecord> records){
		if(records.size() > 0){
			StringBuilder bd = new StringBuilder();
			for(int i = 0;i<records.size();i++){
				BuriedRecord record = records.get(i);
				// Builds a clause like "_id=3 or _id=7" for ids 3 and 7; an empty list deletes
				// nothing.
				bd.append(COLUMN_ID).append("=").append(record.id);
				if(i != records.size()-1){
					bd.append(" or ");
				}
			}
			db.delete(TBNAME, bd.toString(), null);
		}
	}
	
	/**
	 * @param priority 是否有权限上传,0:批量数据只能在WIFI环境下才上报
	 */
	protected final ArrayList<BuriedRecord> queryRecords(int priority){
		// Returns null, not an empty list, in three cases: when no row matches; when priority is 1
		// on network type 1 and fewer than three rows match; and when priority is 0 and the
		// network type isn't 2.
		Cursor cursor = null;
		ArrayList<BuriedRecord> records = new ArrayList<BuriedRecord>();
		String restriction = null;
		// With NetworkState.networkType 1, only rows with TYPE >= priority are read. Type 2, and any
		// other value, reads every row.
		if(NetworkState.networkType == 1){
			restriction = COLUMN_TYPE + ">=" + priority;
		}else if(NetworkState.networkType == 2){
			restriction = null;
		}
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query(TBNAME, COLUMNS,
					restriction, null, null, null, COLUMN_ID + " desc");
			if(cursor.getCount() > 0){
				//然后这里还需要加验证，就是在mobile情况下，批量数只有大于或等于3条才上传
				if(priority == 1 && NetworkState.networkType == 1){
					if(cursor.getCount() < 3){
						return null;
					}
				}else if(priority == 0 && NetworkState.networkType != 2){
					return null;
				}
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// On network type 1 at most 30 records are returned; for example, 45 matching
					// rows give the 30 with the highest ids.
					if(NetworkState.networkType == 1 && records.size() == 30){
						break;
					}
					int id = cursor.getInt(0);
					String json = cursor.getString(1);
					int type = cursor.getInt(2);
					BuriedRecord record = new BuriedRecord(json,id, type);
					records.add(record);
					cursor.moveToNext();
				}
			}else{
				return null;
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return records;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TBNAME +
				" (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+COLUMN_TYPE+" NUMERIC NOT NULL,"+
				COLUMN_JSON + " VARCHAR NOT NULL" +
				")");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table, so queued records are lost rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS "+TBNAME);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TBNAME +
				" (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+COLUMN_TYPE+" NUMERIC NOT NULL,"+
				COLUMN_JSON + " VARCHAR NOT NULL" +
				")");
	}
	
}
