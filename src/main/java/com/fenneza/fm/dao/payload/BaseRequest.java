package com.fenneza.fm.dao.payload;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.common.JsonModel;
import com.fenneza.lib.statistics.PhoneIdentity;

/**
 * 所有请求的公共部分：用户（SIM卡）标识、渠道和一次返回的最大条数
 */
public class BaseRequest extends JsonModel {

	public String imsi = PhoneIdentity.getSubscriberId();

	public String channelCode = AppPreferences.getChannelCode();

	public int maxBuffer = 100;
}
