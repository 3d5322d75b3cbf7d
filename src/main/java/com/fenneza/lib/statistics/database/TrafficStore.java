/*
 * Static entry point to the traffic database. Every call goes through getDatabase, which lazily
 * creates one shared TrafficDbHelper on the file active_data. It then passes that helper's
 * writable database to the matching TrafficDbHelper query or save method.
 */
package com.fenneza.lib.statistics.database;

import com.fenneza.lib.statistics.StatisticsContext;

public final class TrafficStore {

	private static TrafficDbHelper dbHelper;
	/**
	 * 存放的流量交换总流量
	 */
	public static long getMonthlyTotal() {
		return TrafficDbHelper.queryMonthlyTotal(getDatabase().getWritableDatabase());
	}

	public static long getDayTotal(int day) {
		return TrafficDbHelper.queryDayTotal(getDatabase().getWritableDatabase(), day);
	}
	public static void saveExchangeRecord(long quantity, long timestamp, int index) {
		TrafficDbHelper.saveExchange(getDatabase().getWritableDatabase(), quantity, timestamp, index);
	}
	/**
	 * 流量理财的总额
	 */
	public static long getBankMonthlyTotal() {
		return TrafficDbHelper.queryBankMonthlyTotal(getDatabase().getWritableDatabase());
	}

	
	public static long getBankDayTotal(int day) {
		return TrafficDbHelper.queryBankDayTotal(getDatabase().getWritableDatabase(), day);
	}
	
	public static void saveBankRecord(long quantity, long timestamp, int index) {
		TrafficDbHelper.saveBank(getDatabase().getWritableDatabase(), quantity, timestamp, index);
	}
	
	/**
	 * If the first open fails, the file is deleted and a fresh helper is created without opening
	 * it. The next getWritableDatabase call then rebuilds the tables through onCreate.
	 */
	private static TrafficDbHelper getDatabase() {
		if (dbHelper == null) {
			dbHelper = new TrafficDbHelper(StatisticsContext.getApplication(), "active_data");
			try {
				dbHelper.getWritableDatabase();
			} catch (Exception e) {
				StatisticsContext.getApplication().deleteDatabase("active_data");
				dbHelper = new TrafficDbHelper(StatisticsContext.getApplication(), "active_data");
			}

		}
		return dbHelper;
	}
 


}
