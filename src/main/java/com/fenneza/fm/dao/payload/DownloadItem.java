package com.fenneza.fm.dao.payload;

import java.io.Serializable;

/**
 * 一个要下载的视频：地址、名称、校验值和大小（字节）
 */
public class DownloadItem implements Serializable {

	public String url;

	public String name;

	public String md5;

	public int size;
}
