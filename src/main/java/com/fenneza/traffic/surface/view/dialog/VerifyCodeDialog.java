/*
 * Asks for a code in an input field inside a ConfirmDialog and passes the trimmed text to the
 * subclass through onCodeSubmitted. createContentView builds the field and a hidden error line and
 * stores both, so onConfirm relies on it having run. Confirming with blank input shows the error
 * line and keeps the dialog open. Otherwise the code is submitted and the dialog is cancelled, and
 * the cancel button simply cancels.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.DimensionUtil;

public abstract class VerifyCodeDialog extends ConfirmDialog {

	public VerifyCodeDialog(final Context context) {
		super(context);
	}

	public abstract void onCodeSubmitted(String code);

	EditText input;
	TextView errorView;

	private String getInputText() {
		// Returns the text without surrounding whitespace, so "  123 " yields "123", or null
		// before the input exists.
		return this.input != null ? input.getText().toString().trim() : null;
	}

	@Override
	public final ConfirmDialogInfo getInfo() {
		final ConfirmDialogInfo info = new ConfirmDialogInfo(
				VerifyCodeDialog.this);
		info.title = "";
		info.cancelText = "";
		info.okText = "";
		return info;
	}

	@Override
	public final void onConfirm(final ConfirmDialog dialog) {
		// Blank and whitespace-only input both count as empty here, because the text is trimmed
		// first.
		if (TextUtils.isEmpty(getInputText())) {
			errorView.setText("");
			errorView
					.setVisibility(View.VISIBLE);
		} else {
			onCodeSubmitted(getInputText());
			this.cancel();
		}
	}

	@Override
	public final View createContentView() {
		LinearLayout rootLayout = new LinearLayout(getContext());
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// 输入框
		RelativeLayout inputLayout = new RelativeLayout(getContext());
		input = new EditText(getContext());
		input.setTextSize(16f);
		input.setGravity(Gravity.CENTER_VERTICAL);
		input.setBackgroundColor(ColorPalette.lightGray);
		input.setHint("短信中的验证码");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DimensionUtil.dip.toPx(3f);
		inputLayout.addView(input, params);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootLayout.addView(inputLayout);
		errorView = new TextView(getContext());
		// The error line starts GONE, so it takes no space until a blank confirm reveals it.
		errorView.setVisibility(View.GONE);
		errorView.setTextSize(12f);
		errorView.setTextColor(Color.parseColor("#f10600"));
		errorView.setPadding(DimensionUtil.dip.toPx(8f), 0, 0, 0);
		rootLayout.addView(errorView);
		rootLayout.setLayoutParams(lp);
		return rootLayout;
	}

	@Override
	public final void onCancel(final ConfirmDialog dialog) {
		this.cancel();
	}
}
