package com.fenneza.fm.dao.payload;

import com.skymobi.model.AppInfo;

import java.util.List;

/**
 * 下载送流量应用列表的应答（流量单位KB）：sort 为 1 表示暂无任务；keyword 是新列表的版本，
 * 为空表示本地缓存仍可用；pageSize 是每月可赠送的额度，page 是本月已赠送的流量
 */
public class ItemListResponse extends BaseResponse {

	public int sort;

	public String keyword;

	public List<AppInfo> results;

	public int pageSize;

	public int page;
}
