package com.fenneza.fm.dao.payload;

import java.io.Serializable;

/**
 * 所有应答的公共部分：2000 表示成功
 */
public class BaseResponse implements Serializable {

	public int code;

	public String message;
}
