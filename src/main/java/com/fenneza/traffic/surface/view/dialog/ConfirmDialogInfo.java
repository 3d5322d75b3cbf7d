/*
 * Holds the text ConfirmDialog.onCreate reads from getInfo: title, message and button labels.
 */
package com.fenneza.traffic.surface.view.dialog;

/**
 * 自定义提示框信息设置
 */
public final class ConfirmDialogInfo {
	public String title;
	public String message;
	public String okText;
	public String cancelText;
	final ConfirmDialog owner;

	public ConfirmDialogInfo(ConfirmDialog dialog) {
		owner = dialog;
	}
}
