/*
 * Carries one day's traffic. The four fields tagged with FieldTag ids 1 to 4 hold the date, the
 * quantity and two small parts. ratio, flag, total and formattedSize are left for display code;
 * buildDailyList fills formattedSize.
 */
package com.fenneza.lib.statistics.model;

import com.fenneza.lib.codec.FieldTag;

import java.io.Serializable;

public final class DailyTraffic implements Serializable {
	@FieldTag(id = 2, enabled = true)
	public short shortPart;
	@FieldTag(id = 3, enabled = true)
	public byte bytePart;
	@FieldTag(id = 4, enabled = true)
	public long quantity;
	@FieldTag(id = 1, enabled = true)
	public long date;
	public float ratio;
	public int flag;
	public long total;
	public String formattedSize;


	public DailyTraffic( ){

	}

	public DailyTraffic(short shortPart,byte bytePart,long quantity,long date){
		this.shortPart = shortPart;
		this.bytePart = bytePart;
		this.quantity = quantity;
		this.date = date;
	}

}
