/*
 * Builds the month chart for FlowRankActivity on a background thread. It gathers daily records
 * from all stored traffic reports, sorts them by day of month, and merges adjacent same-date
 * records into per-day totals in activity.flowDetails. From these it fills the activity's range,
 * day count, chart arrays and maxTraffic, then posts 10006 to activity.uiHandler, so the UI should
 * read these fields only after that message arrives.
 */
package com.fenneza.traffic.surface;

import android.os.Message;
import android.util.Log;

import com.fenneza.lib.statistics.database.TrafficStore;
import com.fenneza.lib.statistics.database.TrafficStore2;
import com.fenneza.lib.statistics.model.DailyTraffic;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.traffic.surface.common.TrafficFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

final class DataLoadThread extends Thread {
	final FlowRankActivity activity;

	DataLoadThread(final FlowRankActivity rankActivity) {
		super();
		activity = rankActivity;
	}

	public final void run() {
		List monthly = TrafficStore2.queryAllTraffic();
		List records = new ArrayList();
		
		TrafficStore.getMonthlyTotal();
		TrafficStore.getBankMonthlyTotal();
		
		for(DailyTrafficReport report:(List<DailyTrafficReport>)monthly) {
			records.addAll(report.buildDailyList());
		}

		// Orders records by day of month only, ignoring month and time of day, so the merge below
		// sees them in day order.
		Collections.sort(records, new DayOfMonthComparator(this));
		
		long startTime;
		DailyTraffic trafficRecord;
		if(records.size() > 0) {
			trafficRecord = (DailyTraffic)records.get(0);
			startTime = trafficRecord.date;
		} else {
			// With no records the activity is flagged through markTipAboveChart, and the range
			// starts at midnight today.
			FlowRankActivity.markTipAboveChart(activity);
			Calendar cal = Calendar.getInstance();
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			startTime = cal.getTimeInMillis();

		}

		
		// Defaults to the last sorted record's date, or to now when there are none.
		long lastTime = (records.size() > 0) ? ((DailyTraffic)records.get(records.size() - 1)).date : System.currentTimeMillis();

		// Sum consecutive records of the same date into one chart entry
		long record = 0;
		long item = startTime;
		int n = records.size();
		String formatted;
		// item holds the date of the current run and record holds its sum. A run is flushed when
		// the date changes, or at the last record; a record that changed the date is read again
		// as the first of the next run, so a last record of a new date is flushed too.
		for (int cnt = 0; cnt < n; cnt++) {
			if (((DailyTraffic) records.get(cnt)).date == item) {
				record += ((DailyTraffic) records.get(cnt)).quantity;
				if (cnt != records.size() - 1)
					continue;

				lastTime = ((DailyTraffic) records.get(cnt)).date;
				Log.e("lastTime", new StringBuilder().append(lastTime).toString());
			}
			// Example: records dated A, A, B sized 1048576, 524288 and 2097152 give A at 1572864 /
			// 1048576 = 1.50 and B at 2.00.
			formatted = TrafficFormatter.twoDecimalFormat.format((double) record / 1048576d);
			// Totals that round to 0.00 get no chart point.
			if (!formatted.equals("0.00")) {
				DailyTraffic dtr = new DailyTraffic();
				dtr.date = item;
				dtr.formattedSize = formatted;
				// ratio is parsed back from the rounded text, so chart values match the
				// two-decimal labels.
				dtr.ratio = Float.parseFloat(formatted);
				activity.flowDetails.add(dtr);
			}
			trafficRecord = (DailyTraffic) records.get(cnt);
			record = 0;
			if (trafficRecord.date != item)
				cnt--;
			item = trafficRecord.date;
		}
		
		Log.d("other", "一个月所有的数据" + activity.flowDetails.size());

		Calendar calender = Calendar.getInstance();
		calender.setTimeInMillis(startTime);

		// rangeStart and rangeEnd are the days of month of the first and last record;
		// rangeMaxValue is today's day.
		activity.rangeStart = calender.get(Calendar.DAY_OF_MONTH);
		calender = Calendar.getInstance();
		calender.setTimeInMillis(lastTime);
		activity.rangeEnd = calender.get(Calendar.DAY_OF_MONTH);
		calender = Calendar.getInstance();
		activity.rangeMaxValue = calender.get(Calendar.DAY_OF_MONTH);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM");
		final String dateString = year + "/" + month;
		

		
		try
		{
			// Parsing year/month yields the first of the current month, so getActualMaximum
			// returns that month's length, e.g. 29 for a leap February; if parsing fails the
			// calendar stays at now, in the same month.
			calendar.setTime(sd.parse(dateString));
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
		
		
		activity.dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		int itemCount = activity.flowDetails.size();
		itemCount = activity.flowDetails.size();
		// An empty result still gets one zero point dated item (the last run's date, or startTime
		// with no records), so the arrays below are never empty.
		if (itemCount == 0) {
			DailyTraffic dtr = new DailyTraffic();
			dtr.date = item;
			dtr.formattedSize = "0.00";
			dtr.ratio = 0;
			activity.flowDetails.add(dtr);
			itemCount = activity.flowDetails.size();
		}
		activity.chartValues = new double[itemCount];
		activity.chartDays = new int[itemCount];

		calender = Calendar.getInstance();
		for (int i = 0; i < itemCount; i++) {
			activity.chartValues[i] = activity.flowDetails.get(i).ratio;
			calender.setTimeInMillis(activity.flowDetails.get(i).date);
			activity.chartDays[i] = calender.get(Calendar.DAY_OF_MONTH);
			// maxTraffic is only raised here, never reset, so a larger value from an earlier run
			// is kept.
			if (activity.chartValues[i] > activity.maxTraffic) {
				activity.maxTraffic = activity.chartValues[i];
			}
		}
		Message msg = Message.obtain();
		msg.what = 10006;
		activity.uiHandler.sendMessage(msg);
	}
}
