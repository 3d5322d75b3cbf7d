/*
 * A ConfirmDialog whose content asks for a phone number and an SMS code. Tapping the verify button
 * with a number that passes isPhoneValid disables the button, starts CountdownHandler's one-second
 * countdown and asks PushManager to bind the number. A VerifyCallback then reports progress, fills
 * in the received code and finally calls onVerifySuccess. Tapping ok submits the number and code
 * through PhoneNumUploadTask, but only when AppConfig.account is set and both fields pass their
 * checks. The counter, the handler and the view fields are package-private so that
 * CountdownHandler and VerifyCallback can update them directly.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.dao.smsverify.PhoneNumUploadTask;
import com.fenneza.fm.dao.smsverify.VerifyCodeParams;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.DimensionUtil;
import com.fenneza.traffic.surface.common.MaxLengthWatcher;

/**
 * 手机号验证对话框
 */
public abstract class PhoneVerifyDialog extends ConfirmDialog implements DialogInterface.OnDismissListener {

	public PhoneVerifyDialog(Context context, String title) {
		super(context);
		// Stored for getInfo, which uses a default title when this is null or empty.
		this.title = title;
		this.setOnDismissListener(this);
	}

	Button verifyButton;
	// 手机号码
	EditText phoneEdit;
	// 提示
	TextView hintView;
	// 验证码
	EditText codeEdit;
	
	/**
	 * Seconds left before the verify button is enabled again. CountdownHandler decrements it and
	 * restores 60 on reaching zero; VerifyCallback.onFail sets it to 1 so the wait ends on the
	 * next tick.
	 */
	int countdown = 60;
	/**
	 * Bound to the main looper so the countdown updates the button on the UI thread.
	 */
	Handler handler = new CountdownHandler(this, Looper.getMainLooper());
	String title;
	
	/**
	 * Does nothing until createContentView has built hintView during onCreate; after that it makes
	 * the hint visible.
	 */
	protected void showHint(String hint) {
		if (hintView != null) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(hint);
		}
	}
	
	/**
	 * Requires exactly 11 characters starting with 13, 14, 15, 17 or 18. A 10-character entry
	 * fails on length even with a valid prefix; an 11-character entry starting with 16 fails on
	 * prefix.
	 */
	private boolean isPhoneValid() {
		boolean result = false;
		if (phoneEdit != null) {
			String phone = phoneEdit.getText().toString();
			if (!TextUtils.isEmpty(phone) && phone.length() == 11 && (phone.startsWith("13") || phone.startsWith("14") || phone.startsWith("15") || phone.startsWith("18") || phone.startsWith("17"))) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public final ConfirmDialogInfo getInfo() {
		ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		if (TextUtils.isEmpty(title)) {
			info.title = "订购安全认证";
		} else {
			info.title = title;
		}
		return info;
	}

	@Override
	public final void onConfirm(ConfirmDialog dialog) {
		// While AppConfig.account is null nothing is submitted, and the user is asked to get a
		// code first.
		if (AppConfig.account == null) {
			showHint("请先获取验证码");
		} else if ((codeEdit != null && !TextUtils.isEmpty(codeEdit.getText().toString().trim())) && isPhoneValid()) {
			// 提交验证
			VerifyCodeParams params = new VerifyCodeParams();
        	params.phoneNum = phoneEdit.getText().toString();
        	params.code = codeEdit.getText().toString();
            // The dialog stays open here; only the hint changes.
            new PhoneNumUploadTask().execute(params);
            showHint("正在校验...");
		} else {
			showHint("请输入正确的手机号码及验证码");
		}
	}
	
	public abstract void onVerifySuccess();

	@Override
	public final View createContentView() {
		LinearLayout container = new LinearLayout(getContext());
		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setBackgroundColor(ColorPalette.lightGray);
		container.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.rightMargin = DimensionUtil.dip.toPx(3F);
		params.topMargin = DimensionUtil.dip.toPx(3F);
		params.bottomMargin = DimensionUtil.dip.toPx(3F);
		verifyButton = new Button(getContext());
		// This tag lets onClick tell the verify button apart from ok and cancel, whose tags
		// ConfirmDialog.onClick handles.
		verifyButton.setTag(BUTTON_VERIFY_PHONE);
		verifyButton.setBackgroundColor(ColorPalette.white);
		verifyButton.setGravity(Gravity.CENTER);
		verifyButton.setTextSize(12.0F);
		verifyButton.setTextColor(ColorPalette.darkGray);
		verifyButton.setOnClickListener(this);
		verifyButton.setText("获取验证码");
		phoneEdit = new EditText(getContext());
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEdit.setTextSize(16.0F);
		phoneEdit.setGravity(Gravity.CENTER_VERTICAL);
		phoneEdit.addTextChangedListener(new MaxLengthWatcher(phoneEdit));
		phoneEdit.setHint("您的本机号码");
		phoneEdit.setBackgroundColor(ColorPalette.lightGray);
		hintView = new TextView(getContext());
		hintView.setVisibility(View.GONE);
		hintView.setTextSize(12.0F);
		hintView.setTextColor(Color.parseColor("#ce2828"));
		// The phone field spans the full width; the verify button, added after it, draws over its
		// right end.
		layout.addView(phoneEdit, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(verifyButton, params);
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) lp).bottomMargin = DimensionUtil.dip.toPx(12.0F);
		container.addView(layout, lp);
		codeEdit = new EditText(getContext());
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setTextSize(16.0F);
		codeEdit.setGravity(Gravity.CENTER_VERTICAL);
		codeEdit.setBackgroundColor(ColorPalette.lightGray);
		container.addView(codeEdit, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) lp).leftMargin = DimensionUtil.dip.toPx(3F);
		container.addView(hintView, lp);
		codeEdit.setHint("短信中的验证码");
		return container;
	}

	@Override
	public final void onCancel(ConfirmDialog dialog) {
		// An explicit cancel still closes the dialog, because setCancelable(false) only blocks
		// back presses and outside touches.
		dialog.cancel();
	}
	
	private static final int BUTTON_VERIFY_PHONE = 232774;

	@Override
	public void onClick(View v) {
		// ConfirmDialog handles the ok and cancel tags first; the switch below then acts only on
		// the verify button's tag.
		super.onClick(v);
		switch ((Integer) v.getTag()) {
		case BUTTON_VERIFY_PHONE:
			if (isPhoneValid()) {
	            // Shows the full count at once; the first tick, one second later, shows 59.
	            // Disabling the button blocks repeat requests until CountdownHandler enables it
	            // again.
	            verifyButton.setText("(" + countdown + ")秒后重试");
	            verifyButton.setEnabled(false);
	            handler.sendEmptyMessageDelayed(1, 1000);
	            // Binds the typed number; VerifyCallback reports progress back through this
	            // dialog's fields.
	            PushManager.getInstance().bindAccount(new VerifyCallback(this), phoneEdit.getText().toString());
			} else {
				showHint("请输入正确的手机号码");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
	
}
