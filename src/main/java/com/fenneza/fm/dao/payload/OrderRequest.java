package com.fenneza.fm.dao.payload;

/**
 * 应用下载赠送的上报：mode 1 下载完成、2 安装后打开
 */
public class OrderRequest extends BaseRequest {

	public String userId;

	public String groupId;

	public String token;

	public int amount;

	public byte mode;

	public OrderRequest(String userId, String groupId, String token, int amount, byte mode) {
		this.userId = userId;
		this.groupId = groupId;
		this.token = token;
		this.amount = amount;
		this.mode = mode;
	}
}
