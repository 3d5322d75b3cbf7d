package com.fenneza.fm.dao.payload;

import com.fenneza.fm.dao.remote.payload.DownloadItem;

import java.util.List;

/**
 * 广告视频列表的应答
 */
public class CatalogResult extends BaseResponse {

	public List<DownloadItem> items;
}
