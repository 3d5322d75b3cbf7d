package com.fenneza.fm.dao.payload;

import java.util.List;

/**
 * 收支记录的应答
 */
public class ListResponse extends BaseResponse {

	public List<FileInfo> entries;
}
