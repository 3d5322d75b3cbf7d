/*
 * Plain holder of one app's uid, names and upload and download byte counts.
 */
package com.fenneza.lib.statistics.model;

public final class TrafficEntry {

	public int uid;
	public String name;

	public String title;

	public long uploadBytes;
	public long downloadBytes;

}
