/*
 * Plain holder for one area row: a numeric code and its name.
 */
package com.fenneza.lib.statistics.database;

public final class Area {

	/**城市或者省ID*/
	public int code;

	/**城市或者省的名称*/
	public String name;

	public Area(){

	}
}
