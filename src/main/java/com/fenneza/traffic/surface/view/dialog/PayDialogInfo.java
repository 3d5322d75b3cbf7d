/*
 * Holds the title and subtitle a PayDialog subclass returns from getInfo.
 */
package com.fenneza.traffic.surface.view.dialog;

/**
 * 自定义提示框信息设置
 */
public final class PayDialogInfo {
	public String title;
	public String subtitle;
	final PayDialog owner;

	public PayDialogInfo(PayDialog owner) {
		this.owner = owner;
	}
}
