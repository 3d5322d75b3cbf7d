/*
 * Holds a subscriber's list of DailyTraffic records and merges runs of equal dates into one total
 * per date. buildDailyList walks dailyRecords in order, summing quantities while the date repeats
 * and emitting a record when the date changes or the list ends. When subscriberId equals
 * StatisticsConfig.channelId and both monthly totals in TrafficStore are 0, each run's sum is cut
 * to 20 percent before formatting. Runs whose size formats as 0.00 MB are dropped.
 */
package com.fenneza.lib.statistics.model;

import android.util.Log;

import com.fenneza.lib.codec.FieldTag;
import com.fenneza.lib.statistics.StatisticsConfig;
import com.fenneza.lib.statistics.database.TrafficStore;
import com.fenneza.traffic.surface.common.TrafficFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DailyTrafficReport implements Serializable {

	@FieldTag(id = 2003)
	public String subscriberId;
	@FieldTag(id = 59)
	public String simOperator;

	public String carrier;
	public String note;
	public int count;
	public long startTime;
	public long endTime;
	public int sortMode;

	@FieldTag(id = 4542)
	public List<DailyTraffic> dailyRecords = new ArrayList<DailyTraffic>();

	public DailyTrafficReport(String subscriberId,String simOperator){
		this.subscriberId = subscriberId;;
		this.simOperator = simOperator;
	}
	/**
	 * Only adjacent records are merged, so a date that appears in two separate runs yields two
	 * entries. Example, with no 20 percent cut: dates A, A, B with quantities 1048576, 524288 and
	 * 2097152 give A at 1.50 and B at 2.00.
	 */
	public List<DailyTraffic> buildDailyList() {
		List<DailyTraffic> result = new ArrayList<DailyTraffic>();
		if( dailyRecords != null && !dailyRecords.isEmpty()){
			long date = dailyRecords.get(0).date;;
			long quantity = 0;
			for (int i =0; i<dailyRecords.size();i++) {
				if (dailyRecords.get(i).date == date) {
					quantity += dailyRecords.get(i).quantity;
					// The last record closes its run here, also when it starts a new date: the else
					// branch sends it back here.
					if(i==dailyRecords.size()-1){
						if(subscriberId.equals(StatisticsConfig.channelId)){
							// Both database sums are read again for every run that closes.
							long total = TrafficStore.getMonthlyTotal();
							long bankTotal = TrafficStore.getBankMonthlyTotal();
							if(total==0&&bankTotal==0){
								quantity  = (long)( quantity*0.2);
							}
						}

						String size = TrafficFormatter.twoDecimalFormat.format(quantity
									/ (1024.0 * 1024.0));
						// The check is on the formatted string, so a run too small to show past
						// 0.00 is skipped along with its date.
						if(!size.equals("0.00")){
							DailyTraffic record = new DailyTraffic();
							record.date = date;
							record.formattedSize = size;
							record.quantity = quantity;
							Log.d("other", "日期1 ="+new Date(record.date).toString());
							Log.d("other", "流量 1="+size);
							result.add(record);
						}
						
					}
				} else {
					if(subscriberId.equals(StatisticsConfig.channelId)){
						long total = TrafficStore.getMonthlyTotal();
					
						long bankTotal = TrafficStore.getBankMonthlyTotal();
						if(total==0&&bankTotal==0){
							quantity  = (long)( quantity*0.2);
						}
					}
						String size = TrafficFormatter.twoDecimalFormat.format(quantity
								/ (1024.0 * 1024.0));
					if(!size.equals("0.00")){
						DailyTraffic record = new DailyTraffic();
						record.date = date;
						record.formattedSize = size;
						record.quantity = quantity;
						Log.d("other", "日期2 ="+new Date(record.date).toString());
						Log.d("other", "流量 2="+size);
						Log.d("other", "流量 2="+subscriberId);
						result.add(record);
					}
						
					// The record that broke the run is read again as the first of the next one.
					quantity = 0;
					date = dailyRecords.get(i).date;
					i--;
				}
			}
		
		}
		return result;
	}

}
