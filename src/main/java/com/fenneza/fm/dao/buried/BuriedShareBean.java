package com.fenneza.fm.dao.buried;

/**
 * 分享的埋点：分享方式（1 朋友圈，2 好友）和来源
 */
public class BuriedShareBean extends BuriedBean {

	public int shareType;

	public int source;

	public BuriedShareBean(int shareType) {
		this(shareType, 1);
	}

	public BuriedShareBean(int shareType, int source) {
		super(BuriedReporter.EVENT_SHARE);
		this.shareType = shareType;
		this.source = source;
	}
}
