package com.fenneza.fm.dao.buried;

import com.fenneza.fm.common.JsonModel;

/**
 * 本地保存、待上传的一条埋点
 */
public class BuriedRecord extends JsonModel {

	public String json;

	public int id;

	public int type;

	public BuriedRecord(String json, int id, int type) {
		this.json = json;
		this.id = id;
		this.type = type;
	}
}
