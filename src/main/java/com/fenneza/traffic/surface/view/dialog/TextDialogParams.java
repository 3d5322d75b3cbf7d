/*
 * Holds what CommonTextDialog shows; a non-null customView replaces the message.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.view.View;

public final class TextDialogParams {

	public String title;
	public String message;
	public String buttonText;
	
	public View customView;

	public TextDialogParams() {
	}

}
