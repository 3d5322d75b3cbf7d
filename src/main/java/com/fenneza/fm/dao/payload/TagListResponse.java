package com.fenneza.fm.dao.payload;

import java.util.List;

/**
 * 公告的应答：term 是公告版本
 */
public class TagListResponse extends BaseResponse {

	public String term;

	public List<TagEntry> tags;
}
