package com.fenneza.fm.dao.payload;

import java.util.List;

/**
 * 活动列表的应答
 */
public class TaskBatchRequest extends BaseResponse {

	public List<ReportRecord2> tasks;
}
