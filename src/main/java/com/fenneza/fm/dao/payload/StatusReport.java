package com.fenneza.fm.dao.payload;

/**
 * 银行操作额度的应答（单位KB）：page 每月额度，depth 本月已用，width 每日额度，height 今日已用，
 * index 银行余额，limit 每月额度最多能提升到的值；label 可选数额（M，逗号分隔），
 * summary 提示文案，heading 存入用的下载地址（JSON数组，每项带 url）
 */
public class StatusReport extends BaseResponse {

	public int page;

	public int depth;

	public int width;

	public int height;

	public int index;

	public int limit;

	public String label;

	public String summary;

	public String heading;
}
