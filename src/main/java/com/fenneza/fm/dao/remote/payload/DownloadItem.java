package com.fenneza.fm.dao.remote.payload;

import java.io.Serializable;

/**
 * 一个广告视频：url 视频地址，name 预览图地址，md5 点击视频打开的地址，size 广告ID
 */
public class DownloadItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String url;

	public String name;

	public String md5;

	public int size;
}
