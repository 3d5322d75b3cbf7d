/*
 * Device information sent with the session query, one field per FieldTag number.
 */
package com.fenneza.fm.dao.session.request;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.common.DeviceInfo;
import com.fenneza.fm.dao.payload.BaseRequest;
import com.fenneza.lib.codec.FieldTag;
import com.fenneza.lib.statistics.PhoneIdentity;

/**
 * 获取客户端信息时请求的客户端信息模型
 * 
 */
public final class DeviceInfoRequest extends BaseRequest {

	/**
	 * Each field is filled, when the object is built, from the value on its right, which the field
	 * name does not describe. For example, channel carries the manufacturer, version the model and
	 * osType the screen width, while mode is always 0.
	 */
	@FieldTag(tag = 50) public String channel = DeviceInfo.manufacturer;
	@FieldTag(tag = 51) public String version = DeviceInfo.model;
	@FieldTag(tag = 52) public int deviceType = DeviceInfo.sdkVersion;
	@FieldTag(tag = 60) public String sessionKey = PhoneIdentity.getImei();
	@FieldTag(tag = 76) public String model3 = DeviceInfo.macAddress;
	@FieldTag(tag = 54) public short osType = DeviceInfo.screenWidth;
	@FieldTag(tag = 55) public short screen = DeviceInfo.screenHeight;
	@FieldTag(tag = 56) public byte network = DeviceInfo.densityLevel;
	@FieldTag(tag = 80) public short status = DeviceInfo.pageSize;
	@FieldTag(tag = 2003) public String appKey2 = DeviceInfo.packageName;
	@FieldTag(tag = 115000) public String token = AppPreferences
			.getSecChannelCode();
	@FieldTag(tag = 48) public byte mode = 0;

}
