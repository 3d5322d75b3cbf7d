package com.fenneza.fm.dao.payload;

import com.fenneza.fm.model.MessageData;

import java.util.List;

/**
 * 可退订业务的应答：name 是列表版本，list 是已订购的业务
 */
public class ReferralList extends BaseResponse {

	public String name;

	public List<MessageData> list;
}
