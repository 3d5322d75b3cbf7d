/*
 * Builds one app's per-day chart for FlowRankDetailActivity off the main thread. It copies
 * report.dailyRecords into filteredRecords, keeping only flag 0 when filterByFlag is set, and
 * merges adjacent records of the same date into chartRecords. It then sets the range, month
 * length, chart arrays, maxValue and maxIndex on the activity, and posts 10001 to
 * activity.uiHandler, where DetailHandler builds the chart view from these fields.
 */
package com.fenneza.traffic.surface;

import android.os.Message;

import com.fenneza.lib.statistics.StatisticsConfig;
import com.fenneza.lib.statistics.database.TrafficStore;
import com.fenneza.lib.statistics.model.DailyTraffic;
import com.fenneza.traffic.surface.common.TrafficFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DetailDataThread extends Thread {
	final FlowRankDetailActivity activity;

	DetailDataThread(final FlowRankDetailActivity flowRankDetailActivity) {
		super();
		this.activity = flowRankDetailActivity;
	}

	public final void run() {
		DailyTraffic dtr;

		// Both lists are cleared first, so a rerun rebuilds them instead of appending to the
		// previous results.
		activity.filteredRecords.clear();
		activity.chartRecords.clear();

		if (activity.filterByFlag) {
			int size = activity.report.dailyRecords.size();
			for (int i = 0; i < size; i++) {
				if (activity.report.dailyRecords.get(i).flag == 0)
					activity.filteredRecords.add(activity.report.dailyRecords.get(i));
			}
		} else {
			int size = activity.report.dailyRecords.size();
			for (int i = 0; i < size; i++)
				activity.filteredRecords.add(activity.report.dailyRecords.get(i));
		}

		// With no records the range fields and dayCount keep their previous values, and the chart
		// arrays below are sized zero.
		if (activity.filteredRecords != null && activity.filteredRecords.size() > 0) {
			long record = 0;
			long startTime = activity.filteredRecords.get(0).date;
			long itemQuantity = startTime;
			long lastTime = activity.filteredRecords.size() > 0 ? 
					activity.filteredRecords.get(activity.filteredRecords.size() - 1).date : System.currentTimeMillis();

			String formatted;
			int size = activity.filteredRecords.size();

			// itemQuantity holds the date of the current run, and only adjacent records with that
			// date are summed. The run is flushed when the date changes, or at the last record,
			// also when that record starts a new date.
			for (int i = 0; i < size; i++)
				if (activity.filteredRecords.get(i).date == itemQuantity) {
					record += activity.filteredRecords.get(i).quantity;
					if (i != activity.filteredRecords.size() - 1)
						continue;

					lastTime = activity.filteredRecords.get(i).date;
					// Without any monthly totals the channel app's own traffic is scaled down
					if (activity.report.subscriberId.equals(StatisticsConfig.channelId)) {
						long monthlyTotal = TrafficStore.getMonthlyTotal();
						long bankTotal = TrafficStore.getBankMonthlyTotal();
						if (monthlyTotal == 0 && bankTotal == 0) {
							// Example: 5242880 scaled by 0.2 becomes 1048576, shown as 1.00.
							record = (long) (record * 0.2);
						}
					}

					// Example: 1572864 / 1048576 = 1.5, formatted as 1.50; a total that rounds to
					// 0.00 gets no chart point.
					formatted = TrafficFormatter.twoDecimalFormat.format((double) record / 1048576d);

					if (!formatted.equals("0.00")) {
						dtr = new DailyTraffic();
						dtr.date = itemQuantity;
						dtr.formattedSize = formatted;
						dtr.ratio = Float.parseFloat(formatted);
						if (activity.filterByFlag) {
							// When filterByFlag is set, filteredRecords holds only flag-0 records,
							// so the point is added in both branches.
							if (activity.filteredRecords.get(i).flag == 0) {
								activity.chartRecords.add(dtr);
							}
						} else {
							activity.chartRecords.add(dtr);
						}

					}
				} else {
					// A date change flushes the finished run with the same scaling, formatting and
					// zero check as the last-record path.
					if (activity.report.subscriberId.equals(StatisticsConfig.channelId)) {
						long monthlyTotal = TrafficStore.getMonthlyTotal();
						long bankTotal = TrafficStore.getBankMonthlyTotal();
						if (monthlyTotal == 0 && bankTotal == 0) {
							record = (long) (record * 0.2);
						}
					}

					formatted = TrafficFormatter.twoDecimalFormat.format((double) record / 1048576d);
					if (!formatted.equals("0.00")) {
						dtr = new DailyTraffic();
						dtr.date = itemQuantity;
						dtr.formattedSize = formatted;
						dtr.ratio = Float.parseFloat(formatted);
						if (activity.filterByFlag) {
							if (activity.filteredRecords.get(i).flag == 0) {
								activity.chartRecords.add(dtr);
							}
						} else {
							activity.chartRecords.add(dtr);
						}
					}
					// Reads the current record again as the first of the next run.
					record = 0;
					itemQuantity = activity.filteredRecords.get(i).date;
					i--;
				}

			Calendar calender = Calendar.getInstance();
			calender.setTimeInMillis(startTime);
			// rangeStart and rangeEnd are the days of month of the first and last filtered record;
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
				// gives that month's length; on a parse failure the calendar keeps now, which is
				// in the same month.
				calendar.setTime(sd.parse(dateString));
			}
			catch(Exception e)
			{
			    e.printStackTrace();
			}
			
			activity.dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		// The arrays mirror chartRecords one to one: chartValues[i] is that point's two-decimal
		// value and chartDays[i] its day of month.
		int size = activity.chartRecords.size();
		activity.chartValues = new double[size];
		activity.chartDays = new int[size];

		Calendar calender = Calendar.getInstance();
		for (int i = 0; i < size; i++) {
			activity.chartValues[i] = activity.chartRecords.get(i).ratio;
			calender.setTimeInMillis(activity.chartRecords.get(i).date);
			activity.chartDays[i] = calender.get(Calendar.DAY_OF_MONTH);
			// maxValue is not reset here; the strict comparison keeps the first index of equal
			// maxima, and maxIndex moves only when a point beats the stored maxValue.
			if (activity.chartValues[i] > activity.maxValue) {
				activity.maxValue = activity.chartValues[i];
				activity.maxIndex = i;
			}
		}

		Message msg = Message.obtain();
		msg.what = 10001;
		activity.uiHandler.sendMessage(msg);
	}
}
