package com.fenneza.fm.dao.payload;

/**
 * 套餐详情：code2 是套餐名称，message2 是产品简介（HTML），createTime 为 "1" 表示优惠
 */
public class OrderDetail extends BaseResponse {

	public String code2;

	public String message2;

	public String createTime;
}
