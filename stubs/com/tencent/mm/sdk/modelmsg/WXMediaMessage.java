// Stand-in for the WeChat SDK (com.tencent.mm.sdk): a message to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public final WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
