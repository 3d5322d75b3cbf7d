/*
 * Request model carrying a list of BuriedRecord items under field tag 116000, with the base
 * maxBuffer set to 0.
 */
package com.fenneza.fm.dao.session.request;

import com.fenneza.fm.dao.buried.BuriedRecord;
import com.fenneza.fm.dao.payload.BaseRequest;
import com.fenneza.lib.codec.FieldTag;

import java.util.ArrayList;

public final class BuriedListRequest extends BaseRequest {

	@FieldTag(tag = 116000)
	public ArrayList<BuriedRecord> buriedList;

	public BuriedListRequest(ArrayList<BuriedRecord> buriedList) {
		super.maxBuffer = 0;
		this.buriedList = buriedList;
	}

}
