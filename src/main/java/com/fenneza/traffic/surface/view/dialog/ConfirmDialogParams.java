/*
 * Plain holder for the title, content, button text and alignment that ConfirmDialog2 shows;
 * alignment starts at 1.
 */
package com.fenneza.traffic.surface.view.dialog;

public final class ConfirmDialogParams{

	public String title;
	public String content;
	public String buttonText;
	/**
	 * 对齐方式 左对齐:2 居中:1
	 */
	public int alignment;

	final ConfirmDialog2 dialog;

	public ConfirmDialogParams(final ConfirmDialog2 dialog) {
		this.dialog = dialog;
		alignment = 1;
	}
}
