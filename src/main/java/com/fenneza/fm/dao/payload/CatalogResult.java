package com.fenneza.fm.dao.payload;

import java.util.List;

/**
 * 存入或兑换流量时要下载的视频列表
 */
public class CatalogResult extends BaseResponse {

	public List<DownloadItem> items;
}
