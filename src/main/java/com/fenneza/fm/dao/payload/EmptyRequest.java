package com.fenneza.fm.dao.payload;

/**
 * 只带公共字段（用户、渠道）的请求
 */
public class EmptyRequest extends BaseRequest {
}
