package com.fenneza.fm.dao.smsverify;

import com.fenneza.fm.dao.payload.BaseRequest;

/**
 * 绑定手机号的请求：手机号和短信验证码
 */
public class VerifyCodeParams extends BaseRequest {

	public String phoneNum;

	public String code;
}
