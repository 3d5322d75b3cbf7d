/*
 * Keeps per-app network traffic, order records and a JSON table in one SQLite database, and
 * answers the traffic queries the statistics code needs. saveTraffic is the only write path for
 * traffic: for each app it adds the new download and upload byte counts to the matching row for
 * today, or inserts one through insertTraffic. The static query methods take an already opened
 * database and build SQL text from the filter helpers at the top. Each query closes its cursor in
 * a finally block. Package names stored with a "media:" prefix are merged with their plain names
 * when reports are built.
 */
package com.fenneza.lib.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.model.Record;
import com.fenneza.fm.model.UsageRecord;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.lib.statistics.StatisticsService;
import com.fenneza.lib.statistics.model.AppTrafficItem;
import com.fenneza.lib.statistics.model.DailyTraffic;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.lib.statistics.model.TrafficEntry;
import com.fenneza.lib.statistics.model.TrafficRecord;
import com.fenneza.lib.statistics.traffic.TrafficStatsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema version 20 is passed to the base helper, and any upgrade drops every table, so raising
 * the version erases all stored traffic and orders.
 */
public final class TrafficDatabase extends SQLiteOpenHelper {

	/**
	 * Matches the two columns of buried_tab created in onCreate.
	 */
	private static final String[] columns = {"_id", "JSON"};

	public TrafficDatabase(Context context, String name) {
		super(context, name, null, 20);
	}

	// Rows of the current subscriber started within one day before the given time, excluding known app packages
	private static String buildRecentFilter(final long after) {
		System.currentTimeMillis();
		final StringBuilder whereClause = new StringBuilder();
		whereClause.append(" and PACKAGE_NAME not in (\"");
		for (int i = 0; i < StatisticsService.knownAppPackages.length; ++i) {
			whereClause.append(StatisticsService.knownAppPackages[i]);
			whereClause.append("\"");
			if (i != StatisticsService.knownAppPackages.length - 1) {
				whereClause.append(",\"");
			}
		}
		whereClause.append(")");

		// The returned text starts with START_TIME, and the package exclusion built above already
		// begins with " and ", so it is appended last. With after at noon, rows starting after
		// noon of the previous day are kept.
		return "START_TIME > " + (after - DateUtils.DAY_IN_MILLIS) + " and IMSI=" +
		       PhoneIdentity.getSubscriberId() + " and LOCK_FLAG=0" + whereClause;
	}

	/**
	 * The number of returned args must match the "?" placeholders in buildRecordFilter. With an
	 * empty imsi the filter writes "IMSI is null" and has only the PACKAGE_NAME placeholder, so
	 * only the name is returned. The name falls back to record.name when packageName is empty,
	 * which matches what insertTraffic stores.
	 */
	private static String[] buildRecordArgs(TrafficRecord record, String imsi) {
		final String name = !TextUtils.isEmpty(record.packageName) ? record.packageName : record.name;
		if (TextUtils.isEmpty(imsi)) {
			return new String[]{String.valueOf(name)};
		}
		return new String[]{String.valueOf(name), imsi};
	}

	/**
	 * Selects the single logical row saveTraffic updates: one per package, day start, direction,
	 * connection type, subscriber, free-flow state and lock flag. The package name and IMSI go in
	 * as bound args, while the numeric fields are written into the text.
	 */
	private static String buildRecordFilter(TrafficRecord record, long timestamp, int type, int connectType,
	                                        String imsi, int freeflowState, int flag) {
		final StringBuilder whereClause = new StringBuilder();
		whereClause.append("PACKAGE_NAME=?");
		whereClause.append(" and ");
		whereClause.append("START_TIME");
		whereClause.append("=");
		whereClause.append(timestamp);
		whereClause.append(" and ");
		whereClause.append("TRAFFIC_TYPE");
		whereClause.append("=");
		whereClause.append(type);
		whereClause.append(" and ");
		whereClause.append("CONNECT_TYPE");
		whereClause.append("=");
		whereClause.append(connectType);
		whereClause.append(" and ");
		whereClause.append("IMSI");
		if (TextUtils.isEmpty(imsi)) {
			whereClause.append(" is null ");
		} else {
			whereClause.append("=?");
		}
		whereClause.append(" and ");
		whereClause.append("FREEFLOW_STATE");
		whereClause.append("=");
		whereClause.append(freeflowState);
		whereClause.append(" and ");
		whereClause.append("LOCK_FLAG");
		whereClause.append("=");
		whereClause.append(flag);
		return whereClause.toString();
	}

	/**
	 * Sums traffic per package over roughly the last day for the current subscriber, skipping
	 * locked rows, known app packages and packages whose total is 11 or less. Results come back
	 * largest total first, and an empty list is returned when nothing matches.
	 */
	protected static ArrayList<UsageRecord> queryRecentPackages(SQLiteDatabase db, long afterTimeout) {
		Cursor cursor = null;
		final ArrayList<UsageRecord> recentApps = new ArrayList<UsageRecord>();
		try {
			cursor = db.rawQuery(
					"select sum(QUANTITY),PACKAGE_NAME,min(START_TIME) from traffic_tab where " +
					buildRecentFilter(afterTimeout) + " group by PACKAGE_NAME having sum(QUANTITY)>11" +
					" order by sum(QUANTITY) desc",
					null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					final UsageRecord record = new UsageRecord();
					record.timestamp = cursor.getLong(0);
					record.label = cursor.getString(1);
					recentApps.add(record);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return recentApps;
	}

	protected static ArrayList<DailyTrafficReport> queryMonthlyTraffic(SQLiteDatabase db, String tableName) {
		final ArrayList<DailyTrafficReport> stats = new ArrayList<DailyTrafficReport>();
		Cursor cursor = null;
		try {
			// Column order fixes the cursor indexes read in the loop below, from 0 for
			// PACKAGE_NAME to 6 for LOCK_FLAG.
			final String[] columns = {"PACKAGE_NAME", "TRAFFIC_TYPE", "CONNECT_TYPE",
			                                                   "QUANTITY", "START_TIME", "IMSI",
			                                                   "LOCK_FLAG"};
			// Start of the current month
			final Calendar currentDate = Calendar.getInstance();
			// Start of the next month
			final Calendar nextDate = Calendar.getInstance();
			nextDate.add(Calendar.MONTH, 1);
			// Set Start / End date
			currentDate.set(Calendar.DAY_OF_MONTH, 1);
			currentDate.set(Calendar.HOUR_OF_DAY, 0);
			currentDate.set(Calendar.SECOND, 0);
			currentDate.set(Calendar.MILLISECOND, 0);
			currentDate.set(Calendar.MINUTE, 0);

			nextDate.set(Calendar.DAY_OF_MONTH, 1);
			nextDate.set(Calendar.HOUR_OF_DAY, 0);
			nextDate.set(Calendar.SECOND, 0);
			nextDate.set(Calendar.MILLISECOND, 0);
			nextDate.set(Calendar.MINUTE, 0);

			String selection = ("START_TIME" + " >=" + currentDate.getTimeInMillis() + " and " +
			                    "START_TIME" + " <" + nextDate.getTimeInMillis());
			selection += " and " + "IMSI" + "=" + PhoneIdentity.getSubscriberId();

			cursor = db.query(tableName, columns, selection, null, null, null, "START_TIME" + " asc");
			if (cursor.getCount() > 0) {
				/* Group the rows by package name and IMSI */
				cursor.moveToFirst();

				final Map<String, DailyTrafficReport> lastReport = new HashMap<String, DailyTrafficReport>();
				DailyTrafficReport dr;
				String packageName;
				int trafficType;
				long quantity;
				long timestamp;
				String imsi;
				short connectType;
				int flag;

				while (!cursor.isAfterLast()) {
					packageName = cursor.getString(0);
					// Cuts the 6-character "media:" prefix, so "media:com.x" and "com.x" land in
					// the same report.
					if (packageName.startsWith("media:")) {
						packageName = packageName.substring(6, packageName.length());
					}
					trafficType = cursor.getInt(1);
					connectType = cursor.getShort(2);
					quantity = cursor.getLong(3);
					timestamp = cursor.getLong(4);
					imsi = cursor.getString(5);
					flag = cursor.getInt(6);

					// Reports are keyed by the package name joined to the IMSI. Each row becomes
					// one DailyTraffic entry in that report, in ascending START_TIME order because
					// of the query's ordering.
					dr = lastReport.get(packageName + imsi);
					if (dr == null) {
						dr = new DailyTrafficReport(packageName, imsi);
						lastReport.put(packageName + imsi, dr);
					}

					final DailyTraffic trd = new DailyTraffic(connectType, (byte)trafficType, quantity, timestamp);

					trd.flag = flag;
					// Only unlocked rows (flag 0) get their quantity copied into total. Any
					// unlocked row also sets the report's sortMode to 0.
					if (flag == 0) {
						trd.total = quantity;
					}

					dr.dailyRecords.add(trd);
					if (flag == 0) {
						dr.sortMode = flag;
					}
					cursor.moveToNext();
				}
				// Results come from a HashMap, so their order follows the map and not START_TIME
				// or the package name.
				Collection<DailyTrafficReport> mvds = lastReport.values();
				for (DailyTrafficReport mvd : mvds) {
					stats.add(mvd);
				}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return stats;
	}

	/**
	 * Works like queryMonthlyTraffic but for a single day of the current month. Rows match only
	 * when START_TIME equals exactly that day's midnight, so rows stored with any other timestamp
	 * on that day are not returned.
	 */
	protected static ArrayList<DailyTrafficReport> queryDailyTraffic(SQLiteDatabase db, String table, int day) {
		final ArrayList<DailyTrafficReport> stats = new ArrayList<DailyTrafficReport>();
		Cursor cursor = null;
		try {
			final String[] columns = {"PACKAGE_NAME", "TRAFFIC_TYPE", "CONNECT_TYPE",
			                                                   "QUANTITY", "START_TIME", "IMSI",
			                                                   "LOCK_FLAG"};
			final Calendar start = Calendar.getInstance();
			final Calendar currentDate = Calendar.getInstance();
			// Start of the given day of the current month
			start.set(Calendar.DAY_OF_MONTH, day);
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.MILLISECOND, 0);

			String selection = "START_TIME" + " = " + start.getTimeInMillis();
			selection += " and " + "IMSI" + "=" + PhoneIdentity.getSubscriberId();

			cursor = db.query(table, columns, selection, null, null, null, "START_TIME" + " asc");
			if (cursor.getCount() > 0) {
				/* Group the rows by package name and IMSI */
				cursor.moveToFirst();

				final Map<String, DailyTrafficReport> lastReport = new HashMap<String, DailyTrafficReport>();
				DailyTrafficReport dr;
				String packageName;
				int trafficType;
				long quantity;
				long timestamp;
				String imsi;
				short connectType;
				int flag;

				while (!cursor.isAfterLast()) {
					packageName = cursor.getString(0);
					if (packageName.startsWith("media:")) {
						packageName = packageName.substring(6, packageName.length());
					}
					trafficType = cursor.getInt(1);
					connectType = cursor.getShort(2);
					quantity = cursor.getLong(3);
					timestamp = cursor.getLong(4);
					imsi = cursor.getString(5);
					flag = cursor.getInt(6);

					dr = lastReport.get(packageName + imsi);
					if (dr == null) {
						dr = new DailyTrafficReport(packageName, imsi);
						lastReport.put(packageName + imsi, dr);
					}

					final DailyTraffic trd = new DailyTraffic(connectType, (byte)trafficType, quantity, timestamp);

					trd.flag = flag;
					if (flag == 0) {
						trd.total = quantity;
					}

					dr.dailyRecords.add(trd);
					if (flag == 0) {
						dr.sortMode = flag;
					}

					cursor.moveToNext();
				}
				Collection<DailyTrafficReport> mvds = lastReport.values();
				for (DailyTrafficReport mvd : mvds) {
					stats.add(mvd);
				}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return stats;
	}

	/**
	 * Sums traffic per listed package over the last 48 hours, which is 172800000 ms, and keeps
	 * only positive totals. Package names are bound as "?" args, one per list entry. The method
	 * returns null, not an empty list, when nothing matches.
	 */
	protected static List<AppTrafficItem> queryPackageTraffic(SQLiteDatabase db, List<String> packageName) {
		Cursor cursor = null;
		final StringBuilder whereClause = new StringBuilder();
		final String[] args = new String[packageName.size()];
		whereClause.append(" and PACKAGE_NAME in (");
		for (int i = 0; i < packageName.size(); ++i) {
			whereClause.append("?");
			args[i] = String.valueOf(packageName.get(i));
			if (i != packageName.size() - 1) {
				whereClause.append(",");
			}
		}
		whereClause.append(")");

		final long end = System.currentTimeMillis();
		// Last two days
		final long begin = end - 172800000L;
		try {
			cursor = db.rawQuery(
					"select sum(QUANTITY),PACKAGE_NAME,min(START_TIME) from traffic_tab where START_TIME" +
					" > " + begin + " and START_TIME" + "<=" + end + whereClause.toString() +
					" group by PACKAGE_NAME having sum(QUANTITY)>0", args);
			if (cursor.getCount() <= 0) {
				return null;
			}

			final List<AppTrafficItem> appTrafficItems = new ArrayList<AppTrafficItem>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// The constructor receives the summed quantity (column 0) and the earliest
				// START_TIME (column 2), and the package name becomes the label.
				final AppTrafficItem item = new AppTrafficItem(cursor.getLong(0), cursor.getLong(2));
				item.label = cursor.getString(1);
				appTrafficItems.add(item);
				cursor.moveToNext();
			}
			return appTrafficItems;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Totals the traffic per package across all subscribers, since there is no IMSI filter. Rows
	 * are grouped by package and direction, but the map is keyed by package only, so download and
	 * upload sums, and "media:" duplicates, are added into one DailyTraffic.quantity.
	 */
	public static Map<String, DailyTraffic> queryMonthlyTotals(SQLiteDatabase db) {
		final Calendar currentDate = Calendar.getInstance();
		// Day 0 rolls back to the last day of the previous month, and the hour and minute are set
		// to 0 while seconds and milliseconds keep their current values. For a date in March,
		// start falls just before midnight starting Feb 28 (or 29). Because the month is then read
		// back as February, adding 2 gives April 1 at 00:00 as the end.
		currentDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), 0, 0, 0);
		final long start = currentDate.getTimeInMillis() - 1000L;
		currentDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH) + 2, 1, 0, 0);
		final long end = currentDate.getTimeInMillis();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select sum(QUANTITY),PACKAGE_NAME , TRAFFIC_TYPE"
					+ " from traffic_tab where START_TIME >= " + start + " and "
					+ "START_TIME < " + end
					+ " group by PACKAGE_NAME , TRAFFIC_TYPE", null);

			String packageName;
			DailyTraffic dt;

			final Map<String, DailyTraffic> totals = new HashMap<String, DailyTraffic>();
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					packageName = cursor.getString(1);

					if (packageName.startsWith("media:")) {
						packageName = packageName.substring(6, packageName.length());
					}

					dt = totals.get(packageName);

					if (dt == null) {
						dt = new DailyTraffic();
					}

					dt.quantity += cursor.getLong(0);
					cursor.moveToNext();

					totals.put(packageName, dt);
				}
			}
			return totals;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Writes at most one row: the download count when type is 0, the upload count when type is 1.
	 * Nothing is inserted when that count is 0 or less. An empty imsi leaves IMSI unset, so it is
	 * stored as null, which matches the "is null" branch of buildRecordFilter.
	 */
	private static void insertTraffic(SQLiteDatabase db, String tableName, TrafficRecord record, long timestamp,
	                                  int type, int connectType, String imsi, int freeflowState, int flag) {
		final ContentValues values = new ContentValues();
		values.put("START_TIME", Long.valueOf(timestamp));
		if (!TextUtils.isEmpty(record.packageName)) {
			values.put("PACKAGE_NAME", record.packageName);
		} else {
			values.put("PACKAGE_NAME", record.name);
		}
		values.put("CONNECT_TYPE", Integer.valueOf(connectType));
		values.put("TRAFFIC_TYPE", Integer.valueOf(type));
		values.put("FREEFLOW_STATE", Integer.valueOf(freeflowState));
		values.put("LOCK_FLAG", Integer.valueOf(flag));

		if (!TextUtils.isEmpty(imsi)) {
			values.put("IMSI", imsi);
		}

		if (type == 0 && record.downloadAfter > 0L) {
			values.put("QUANTITY", Long.valueOf(record.downloadAfter));
			db.insert(tableName, null, values);
		}

		if (type == 1 && record.uploadAfter > 0L) {
			values.put("QUANTITY", Long.valueOf(record.uploadAfter));
			db.insert(tableName, null, values);
		}
	}

	/**
	 * Copies the order and its product fields into order_tab under the given subscriber.
	 * SQLiteDatabase.insert returns -1 on failure, so the result is false only then.
	 */
	public static boolean insertOrder(SQLiteDatabase db, String imsi, Record order) {
		final ContentValues values = new ContentValues();

		values.put("imsi", imsi);
		values.put("createTime", Long.valueOf(order.createTime));
		values.put("state", order.state);
		values.put("name", order.product.name);
		values.put("code", order.product.code);
		values.put("flow", Integer.valueOf(order.product.flow));
		values.put("bzTime", Integer.valueOf(order.product.bzTime));
		values.put("bzEffictiveTime", order.product.bzEffictiveTime);
		values.put("brand", order.product.brand);
		values.put("price", Integer.valueOf(order.product.price));
		values.put("category", Byte.valueOf(order.product.category));
		values.put("callplan", Byte.valueOf(order.product.callplan));
		values.put("smsCmd", order.product.smsCmd);
		values.put("targetNum", order.product.targetNum);
		values.put("secVerifyMode", Byte.valueOf(order.product.secVerifyMode));
		values.put("bzSubscript", order.product.bzSubscript);

		return db.insert("order_tab", null, values) != -1L;
	}

	protected static List<TrafficEntry> queryUnuploadedTraffic(SQLiteDatabase db) {
		List<TrafficEntry> uts = null;
		long currentDate = TrafficStatsHelper.getTodayMillis();
		int lastId = AppPreferences.getLastUploadId();
		Cursor cursor = null;

		try {
			// Picks rows whose _id is above the last uploaded id and below the first _id stamped
			// with today's START_TIME. When today has no rows, IFNULL falls back to the largest
			// _id. For example, with lastId 100 and today's first _id 250, rows 101 to 249 are
			// summed per package, START_TIME and IMSI.
			cursor = db.rawQuery(
					"select sum(QUANTITY),PACKAGE_NAME,START_TIME,max(_id),IMSI from traffic_tab where " +
					" _id< (select IFNULL(min(_id),(select max(_id) from traffic_tab where _id>0))" +
					" from traffic_tab where START_TIME=" + currentDate + " and _id>0) and _id>" + lastId +
					" group by PACKAGE_NAME ,START_TIME,IMSI",
					null);

			// The method returns null, not an empty list, when there are no rows.
			if (cursor.getCount() <= 0) {
				return uts;
			}

			cursor.moveToFirst();
			uts = new ArrayList<TrafficEntry>();

			while (!cursor.isAfterLast()) {
				// Fields are filled in select order: the sum, then the package, then START_TIME
				// into uploadBytes, max(_id) into uid and IMSI into title.
				final TrafficEntry entry = new TrafficEntry();
				entry.downloadBytes = cursor.getLong(0);
				entry.name = cursor.getString(1);
				entry.uploadBytes = cursor.getLong(2);
				entry.uid = cursor.getInt(3);
				entry.title = cursor.getString(4);
				uts.add(entry);
				cursor.moveToNext();
			}
			return uts;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * For each record and each direction with a positive count, the method looks for today's row
	 * through buildRecordFilter. If found, it adds the new bytes to the stored QUANTITY and
	 * updates every row that matches the same filter; otherwise it inserts a new row. Free-flow
	 * state and lock flag are read once per call, so every record in the set is stored under the
	 * same state.
	 */
	protected final void saveTraffic(Set<TrafficRecord> records, int connectType, String imsi) {
		if (records != null && records.size() > 0) {
			final boolean freeMode = AppPreferences.isFreeStateActive();
			final int flag = AppConfig.stateActive;
			final long timestamp = TrafficStatsHelper.getTodayMillis();
			final SQLiteDatabase db = getWritableDatabase();

			int freeflowState;
			Cursor cursor = null;
			for (TrafficRecord record : records) {
				if (freeMode) {
					freeflowState = 1;
				} else {
					freeflowState = 0;
				}

				// Writing Downloaded Bytes
				if (record.downloadAfter > 0L) {
					try {
						cursor = db.query(
								"traffic_tab",
								new String[]{"PACKAGE_NAME", "TRAFFIC_TYPE", "CONNECT_TYPE",
										"QUANTITY", "LOCK_FLAG", "FREEFLOW_STATE"},
								buildRecordFilter(record, timestamp, 0, connectType, imsi, freeflowState, flag),
								buildRecordArgs(record, imsi), null, null, "_id desc");

						// Index 3 is QUANTITY in both projections, even though the later columns
						// are listed in a different order for the upload query.
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							final ContentValues values = new ContentValues();
							// For example, a stored 4000 bytes plus a new downloadAfter of 1500
							// writes 5500.
							values.put("QUANTITY", Long.valueOf(cursor.getLong(3) + record.downloadAfter));

							db.update(
									"traffic_tab",
									values,
									buildRecordFilter(record, timestamp, 0, connectType, imsi, freeflowState,
											flag), buildRecordArgs(record, imsi));
						} else {
							insertTraffic(db, "traffic_tab", record, timestamp, 0, connectType, imsi,
									freeflowState, flag);
						}
					} finally {
						// One cursor variable is reused across iterations, so it is closed after
						// each direction before being reassigned.
						if (cursor != null) {
							cursor.close();
						}
					}
				}

				// Writing Uploaded Bytes
				if (record.uploadAfter > 0L) {
					try {
						cursor = db.query(
								"traffic_tab",
								new String[]{"PACKAGE_NAME", "TRAFFIC_TYPE", "CONNECT_TYPE",
										"QUANTITY", "FREEFLOW_STATE", "LOCK_FLAG"},
								buildRecordFilter(record, timestamp, 1, connectType, imsi, freeflowState, flag),
								buildRecordArgs(record, imsi), null, null, "_id desc");

						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							final ContentValues values = new ContentValues();
							values.put("QUANTITY", Long.valueOf(cursor.getLong(3) + record.uploadAfter));

							db.update(
									"traffic_tab",
									values,
									buildRecordFilter(record, timestamp, 1, connectType, imsi, freeflowState,
											flag), buildRecordArgs(record, imsi));
						} else {
							insertTraffic(db, "traffic_tab", record, timestamp, 1, connectType, imsi,
									freeflowState, flag);
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}

			}
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Traffic rows hold one direction each: TRAFFIC_TYPE 0 is download and 1 is upload, as
		// written by insertTraffic.
		db.execSQL("CREATE TABLE IF NOT EXISTS traffic_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT, PACKAGE_NAME VARCHAR NOT NULL, TRAFFIC_TYPE NOT NULL,CONNECT_TYPE NOT NULL,QUANTITY NOT NULL,START_TIME NUMERIC NOT NULL,IMSI varchar, FREEFLOW_STATE NOT NULL,LOCK_FLAG NOT NULL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS buried_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT, JSON VARCHAR NOT NULL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS 'order_tab' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'imsi' TEXT, 'createTime' INTEGER, 'state' TEXT, 'name' TEXT, 'code' TEXT, 'flow' TEXT, 'bzTime' TEXT, 'bzEffictiveTime' TEXT, 'brand' TEXT, 'price' TEXT, 'category' TEXT, 'callplan' TEXT, 'smsCmd' TEXT, 'targetNum' TEXT, 'secVerifyMode' TEXT, 'bzSubscript' TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// Every existing row is discarded on any version change before the tables are recreated.
		db.execSQL("DROP TABLE IF EXISTS traffic_tab");
		db.execSQL("DROP TABLE IF EXISTS buried_tab");
		db.execSQL("DROP TABLE IF EXISTS order_tab");
		onCreate(db);
	}

}
