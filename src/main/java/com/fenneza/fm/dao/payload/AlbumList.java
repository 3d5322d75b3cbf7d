package com.fenneza.fm.dao.payload;

import java.util.List;

/**
 * 银行攻略的应答
 */
public class AlbumList extends BaseResponse {

	public List<AlbumItem> albums;
}
