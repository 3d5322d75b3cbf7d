/*
 * Shows a non-cancelable text dialog built from an XML layout. The title, the message or a custom
 * view, and the single button's text come from the TextDialogParams that a subclass returns from
 * createParams. onCreate sets the layout before asking for the params, so fields the subclass sets
 * in its constructor are already in place. A tap on the button goes through onClick to the
 * subclass's dismissDialog, which is the only path in this code that closes the dialog.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;

public abstract class CommonTextDialog extends Dialog implements
		View.OnClickListener {

	Context context;
	TextDialogParams contentParams;

	public CommonTextDialog(Context context) {
		super(context, R.style.Dialog_Tip);
		// With cancelable off, the back key and outside touches do not close the dialog.
		this.setCancelable(false);
		this.context = context;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_left_btn: {
			dismissDialog(this);
		}
			break;
		}
	}

	public abstract void dismissDialog(Dialog dialog);

	/**
	 * 
	 * @return 内容说明文字的对齐方式
	 */
	public int getContentGravity() {
		return Gravity.CENTER;
	}

	public abstract TextDialogParams createParams();

	Button leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_text_dialog);

		// This must return non-null, because every step below dereferences it.
		contentParams = createParams();

		leftButton = (Button) findViewById(R.id.dialog_left_btn);
		leftButton.setOnClickListener(this);
		if(TextUtils.isEmpty(contentParams.buttonText)){
			leftButton.setText("");
		}else{
			leftButton.setText(contentParams.buttonText);
		}

		if (!TextUtils.isEmpty(contentParams.title)) {
			TextView titleView = (TextView) findViewById(R.id.dialog_title);
			titleView.setText(contentParams.title);
			titleView.setVisibility(View.VISIBLE);
		}
		// A custom view takes priority over the message, and getContentGravity applies only to the
		// message.
		if (contentParams.customView != null) {
			RelativeLayout customLayout = (RelativeLayout) findViewById(R.id.dialog_content_custom);
			customLayout.addView(contentParams.customView);
		} else if (!TextUtils.isEmpty(contentParams.message)) {
			TextView contentView = (TextView) findViewById(R.id.dialog_content);
			contentView.setText(contentParams.message);
			contentView.setGravity(getContentGravity());
		}
	}

}
