/*
 * A static facade over one lazily created TrafficDatabase named "statistics_surface", tied to the
 * application context. Each query opens a readable or writable handle and passes it to the
 * matching static method of TrafficDatabase. Writes of traffic go through the instance method
 * saveTraffic, and order saves are tagged with the current subscriber id.
 */
package com.fenneza.lib.statistics.database;

import android.database.sqlite.SQLiteDatabase;

import com.fenneza.fm.model.Record;
import com.fenneza.fm.model.UsageRecord;
import com.fenneza.lib.statistics.StatisticsContext;
import com.fenneza.lib.statistics.model.AppTrafficItem;
import com.fenneza.lib.statistics.model.DailyTraffic;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.lib.statistics.model.TrafficEntry;
import com.fenneza.lib.statistics.model.TrafficRecord;
import com.fenneza.lib.statistics.PhoneIdentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TrafficStore2 {

	/**
	 * Created on first use by openDatabase and shared by every call afterwards.
	 */
	private static TrafficDatabase database;

	public static ArrayList<DailyTrafficReport> queryAllTraffic() {
		final SQLiteDatabase db = openDatabase().getReadableDatabase();
		return TrafficDatabase.queryMonthlyTraffic(db, "traffic_tab");
	}

	public static ArrayList<DailyTrafficReport> queryDailyTrafficForDay(int day) {
		final SQLiteDatabase db = openDatabase().getReadableDatabase();
		return TrafficDatabase.queryDailyTraffic(db, "traffic_tab", day);
	}

	public static ArrayList<UsageRecord> queryRecentUsage(long afterTimeout) {
		final SQLiteDatabase db = openDatabase().getReadableDatabase();
		return TrafficDatabase.queryRecentPackages(db, afterTimeout);
	}

	public static List<AppTrafficItem> queryPackageUsage(List<String> packageNames) {
		final SQLiteDatabase db = openDatabase().getReadableDatabase();
		return TrafficDatabase.queryPackageTraffic(db, packageNames);
	}

	public static void saveOrder(Record record) {
		final SQLiteDatabase db = openDatabase().getWritableDatabase();
		TrafficDatabase.insertOrder(db, PhoneIdentity.getSubscriberId(), record);
	}

	/**
	 * Synchronized on the class, so two saves cannot interleave their read-then-update steps on
	 * the same row.
	 */
	public synchronized static void saveTraffic(Set<TrafficRecord> records, int connectionType, String imsi) {
		openDatabase().saveTraffic(records, connectionType, imsi);
	}

	public static Map<String, DailyTraffic> queryMonthlyTotals() {
		final SQLiteDatabase db = openDatabase().getReadableDatabase();
		return TrafficDatabase.queryMonthlyTotals(db);
	}

	public static List<TrafficEntry> queryUnuploadedTraffic() {
		return TrafficDatabase.queryUnuploadedTraffic(openDatabase().getReadableDatabase());
	}

	// Opens the database lazily; a database that cannot be opened is deleted and recreated
	private static TrafficDatabase openDatabase() {
		if (database == null) {
			database = new TrafficDatabase(StatisticsContext.getApplication(),
					"statistics_surface");
			try {
				// Opening a writable handle right away brings any open or upgrade failure to the
				// surface here. After deleting the file, the replacement helper is not opened
				// until the first query.
				database.getWritableDatabase();
			} catch (Exception e) {
				StatisticsContext.getApplication().deleteDatabase("statistics_surface");
				database = new TrafficDatabase(StatisticsContext.getApplication(),
						"statistics_surface");
			}
		}
		return database;
	}

}
