package com.fenneza.fm.dao.buried;

import com.fenneza.fm.common.JsonModel;

import java.io.Serializable;

/**
 * 埋点：事件编号、参数和发生时间
 */
public class BuriedBean extends JsonModel implements Serializable {

	public int event;

	public String args;

	public long time = System.currentTimeMillis();

	public BuriedBean() {
	}

	BuriedBean(int event, Object... values) {
		this.event = event;
		StringBuilder builder = new StringBuilder();
		for (Object value : values) {
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append(value);
		}
		this.args = builder.toString();
	}
}
