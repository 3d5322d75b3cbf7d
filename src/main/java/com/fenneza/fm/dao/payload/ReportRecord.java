package com.fenneza.fm.dao.payload;

/**
 * 验证码请求的应答，fileName 是返回的验证码内容
 */
public class ReportRecord extends BaseResponse {

	public String fileName;
}
