/*
 * Keeps daily traffic quantities in two SQLite tables of the same shape: exchange_tab keyed by
 * EXCHANGE_INDEX and bank_tab keyed by BANK_INDEX. The save methods upsert one row per index. They
 * look the index up, replace only the quantity when a row exists, and otherwise insert quantity,
 * timestamp and index. The query methods sum EXCHANGE_QUANTITY over rows whose COLUMN_DATE falls
 * in the current calendar month, or equals midnight of a given day of this month. Filters are SQL
 * text built from Calendar values in the default time zone.
 */
package com.fenneza.lib.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

public final class TrafficDbHelper extends SQLiteOpenHelper {

	private static final String[] columns = { "_id", "EXCHANGE_QUANTITY",
			"COLUMN_DATE" };

	/**
	 * The range runs from the first of this month at midnight up to, but not including, the first
	 * of next month. An empty result returns 0, since isAfterLast is true on a cursor with no
	 * rows.
	 */
	protected static long queryMonthlyTotal(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.query("exchange_tab",
					new String[] { "EXCHANGE_QUANTITY" }, monthFilter(), null,
					null, null, null);
			cursor.moveToFirst();
			long result = 0;
			while (!cursor.isAfterLast()) {
				result += cursor.getLong(0);
				cursor.moveToNext();
			}
			return result;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Only rows whose COLUMN_DATE is exactly midnight of the given day match, so a row counts here
	 * only if it was saved with a timestamp normalized the same way.
	 */
	protected static long queryDayTotal(SQLiteDatabase db, int day) {
		Cursor cursor = null;
		try {
			cursor = db.query("exchange_tab",
					new String[] { "EXCHANGE_QUANTITY" }, dayFilter(day), null,
					null, null, null);

			long quantity = 0;
			while (cursor.moveToNext()) {
				quantity += cursor.getLong(0);
			}
			return quantity;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * An existing row keeps its original COLUMN_DATE, and its quantity is replaced rather than
	 * added to. Exceptions are caught and printed here, while saveBank lets them propagate.
	 */
	protected static void saveExchange(SQLiteDatabase writableDatabase,
			long quantity, long timestamp, int index) {
		Cursor cursor = null;
		try {
			cursor = writableDatabase.query("exchange_tab", new String[] { "EXCHANGE_QUANTITY" },
					exchangeIndexFilter(index), null, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				ContentValues cv = new ContentValues();
				cv.put("EXCHANGE_QUANTITY", quantity);
				writableDatabase.update("exchange_tab", cv, exchangeIndexFilter(index), null);
			} else {
				ContentValues cv = new ContentValues();
				cv.put("EXCHANGE_QUANTITY", quantity);
				cv.put("COLUMN_DATE", timestamp);
				cv.put("EXCHANGE_INDEX", index);
				writableDatabase.insert("exchange_tab", null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public TrafficDbHelper(Context context, String table) {
		// The second argument is the database file name. Version 3 makes SQLiteOpenHelper call
		// onUpgrade when it opens an older file.
		super(context, table, null, 3);
	}

	/**
	 * IF NOT EXISTS lets onUpgrade call this again without failing; tables that already exist keep
	 * their rows and columns.
	 */
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS exchange_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT, COLUMN_DATE NUMERIC NOT NULL,EXCHANGE_QUANTITY NUMERIC NOT NULL,EXCHANGE_INDEX NUMERIC NOT NULL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS bank_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT, COLUMN_DATE NUMERIC NOT NULL,EXCHANGE_QUANTITY NUMERIC NOT NULL,BANK_INDEX NUMERIC NOT NULL)");
	}

	
	public static long queryBankMonthlyTotal(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.query("bank_tab",
					new String[] { "EXCHANGE_QUANTITY" }, monthFilter(), null,
					null, null, null);
			cursor.moveToFirst();
			long result = 0;
			while (!cursor.isAfterLast()) {
				result += cursor.getLong(0);
				cursor.moveToNext();
			}
			return result;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	public static long queryBankDayTotal(SQLiteDatabase db, int day) {
		Cursor cursor = null;
		try {
			cursor = db.query("bank_tab",
					new String[] { "EXCHANGE_QUANTITY" }, dayFilter(day), null,
					null, null, null);

			long quantity = 0;
			while (cursor.moveToNext()) {
				quantity += cursor.getLong(0);
			}
			return quantity;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	protected static void saveBank(SQLiteDatabase writableDatabase,
			long quantity, long timestamp, int index) {
		Cursor cursor = null;
		try {
			cursor = writableDatabase.query("bank_tab", new String[] { "EXCHANGE_QUANTITY" },
					bankIndexFilter(index), null, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				ContentValues cv = new ContentValues();
				cv.put("EXCHANGE_QUANTITY", quantity);
				writableDatabase.update("bank_tab", cv, bankIndexFilter(index), null);
			} else {
				ContentValues cv = new ContentValues();
				cv.put("EXCHANGE_QUANTITY", quantity);
				cv.put("COLUMN_DATE", timestamp);
				cv.put("BANK_INDEX", index);
				writableDatabase.insert("bank_tab", null, cv);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}


	/**
	 * An upgrade only creates missing tables; no existing table is altered or dropped.
	 */
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * Example: on any day in March the range is March 1 00:00:00.000 inclusive to April 1
	 * 00:00:00.000 exclusive. Because the month is added before the day is set to 1, December
	 * rolls into January of the next year.
	 */
	private static String monthFilter() {
		Calendar calendar = Calendar.getInstance();
		Calendar endDateCal = Calendar.getInstance();
		endDateCal.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		endDateCal.set(Calendar.DAY_OF_MONTH, 1);
		endDateCal.set(Calendar.HOUR_OF_DAY, 0);
		endDateCal.set(Calendar.SECOND, 0);
		endDateCal.set(Calendar.MINUTE, 0);
		endDateCal.set(Calendar.MILLISECOND, 0);
		return "COLUMN_DATE >= " + calendar.getTimeInMillis()
				+ " and COLUMN_DATE < " + endDateCal.getTimeInMillis();
	}
	
	private static String bankIndexFilter(int index) {
		return "BANK_INDEX=" + index;
	}
	private static String exchangeIndexFilter(int index) {
		return "EXCHANGE_INDEX=" + index;
	}

	/**
	 * The day is set within the current month and year. Calendar is lenient by default, so day 0
	 * gives the last day of the previous month and day 32 rolls into the next month.
	 */
	private static String dayFilter(int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		return "COLUMN_DATE = " + cal.getTimeInMillis();
	}
}
