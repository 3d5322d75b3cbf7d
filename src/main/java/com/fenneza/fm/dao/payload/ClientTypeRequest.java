package com.fenneza.fm.dao.payload;

import com.fenneza.fm.common.AppPreferences;

/**
 * 查询校正模式的请求：所在省市和运营商
 */
public class ClientTypeRequest extends BaseRequest {

	public int province = AppPreferences.getProvinceInfo();

	public int city = AppPreferences.getCityInfo();

	public int operation = AppPreferences.getOperationInfo();
}
