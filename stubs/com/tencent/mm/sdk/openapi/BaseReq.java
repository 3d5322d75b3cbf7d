// Stand-in for the WeChat SDK (com.tencent.mm.sdk): a request sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	/** Names the request; its answer carries the same value. */
	public String transaction;
}
