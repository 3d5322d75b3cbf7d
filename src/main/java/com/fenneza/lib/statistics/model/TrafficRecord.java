/*
 * Serializable snapshot of an app's upload and download counts before and after a period, with its
 * index, names and its last check and update times. toString prints the before and after pairs on
 * two lines.
 */
package com.fenneza.lib.statistics.model;

import java.io.Serializable;

public final class TrafficRecord implements Serializable {
	public int index;
	public String name;
	public String packageName;

	public long uploadBefore;
	public long downloadBefore;

	public long uploadAfter;
	public long downloadAfter;

	public long lastCheck;
	public long lastUpdate;

	public TrafficRecord() {
		
	}

	public TrafficRecord(int id, String str) {
		this.index = id;
		this.name =str;
	}

	
	public TrafficRecord(String str, long up, long down) {
		this.name = str;
		this.uploadBefore = up;
		this.downloadBefore = down;
	}

	public final String toString() {
		return index+": "+", "+name + "处理前：" + "--上传:"+uploadBefore +"--下行:"+downloadBefore+"\n"
				+"处理后：" + "--上传:"+uploadAfter +"--下行:"+downloadAfter+"\n";
	}
}
