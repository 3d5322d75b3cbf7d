/*
 * Static entry point for storing and reading statistics records. One helper is created lazily from
 * the application context and shared by all calls, which pass straight through to it.
 */
package com.fenneza.lib.statistics.database;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.fenneza.fm.dao.buried.BuriedRecord;
import com.fenneza.lib.statistics.StatisticsContext;

public final class BuriedDataStore {
	/**统计记录库**/
	private static BuriedDbHelper helper;

	private static BuriedDbHelper getHelper(){
		if(helper == null){
			helper = new BuriedDbHelper(StatisticsContext.getApplication(), "buried_data");
			// Opening once up front detects an unreadable file. If that throws, the file is
			// deleted and a fresh helper is made, so the schema is rebuilt on the next open.
			try{
				helper.getWritableDatabase();
			}catch(Exception e){
				StatisticsContext.getApplication().deleteDatabase("buried_data");
				helper = new BuriedDbHelper(StatisticsContext.getApplication(), "buried_data");
			}
		}
		return helper;
	}
	
	public static ArrayList<BuriedRecord> getRecords(int priority){
		return getHelper().queryRecords(priority);
	}
	
	public static void deleteRecords(List<BuriedRecord> records){
		getHelper();
		BuriedDbHelper.deleteRecords(getHelper().getWritableDatabase(), records);
	}
	
	public static void insertRecord(JSONObject json, int type){
		getHelper();
		BuriedDbHelper.insertRecord(getHelper().getWritableDatabase(), json.toString(), type);
	}

}
