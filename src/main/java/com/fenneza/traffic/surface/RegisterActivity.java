/*
 * Phone number registration screen built in two steps. The obtain-code button checks the number,
 * locks itself, starts a one-second countdown timer and asks PushManager to bind the number
 * through a BindCallback. The bind button then checks, in order, that AppConfig.account is set,
 * that the terms box is ticked, that the code is not blank and that the number is well formed,
 * before uploading the number and code with PhoneNumUploadTask. A back press opens an UnbindDialog
 * instead of closing the screen. The timer, the CountdownHandler on the main looper and the
 * callback all receive this activity.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.dao.smsverify.PhoneNumUploadTask;
import com.fenneza.fm.dao.smsverify.VerifyCodeParams;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.ToastUtil;

import java.util.Timer;

/**
 * 手机号注册界面
 * 
 * 
 */
public class RegisterActivity extends BaseHeaderActivity {

	EditText mobileEdit;
	EditText codeEdit;
	Button obtainCodeButton;
	CheckBox agreeCheckBox;
	Timer codeTimer;
	/**
	 * Accepts only exactly 11 characters starting with 13, 14, 15, 17 or 18. For example,
	 * "13912345678" passes, while "16912345678" fails. The text is not trimmed, so a trailing
	 * space makes the length 12 and the number is rejected.
	 */
	private boolean isMobileValid() {
		boolean ok = false;
		if(mobileEdit != null) {
			String mobileStr = mobileEdit.getText().toString();
			if(!TextUtils.isEmpty(mobileStr)) {
				if(mobileStr.length() == 11 && (mobileStr.startsWith("13") || mobileStr.startsWith("14") 
						|| mobileStr.startsWith("15") || mobileStr.startsWith("18") || mobileStr.startsWith("17"))) {
					ok = true;
				}
			}
		}
		return ok;
	}
	
	@Override
	public View createContentView() {
		View view = inflater.inflate(R.layout.layout_register, null);
		
		mobileEdit = (EditText)view.findViewById(R.id.register_et_mobile);
		codeEdit = (EditText)view.findViewById(R.id.register_et_code);
		
		view.findViewById(R.id.register_btn_binding).setOnClickListener(this);
		view.findViewById(R.id.register_tv_protocol).setOnClickListener(this);
		obtainCodeButton = (Button) view.findViewById(R.id.register_btn_obtain_code);
		obtainCodeButton.setOnClickListener(this);
		
		agreeCheckBox = (CheckBox) view.findViewById(R.id.register_ckbox_agree);
		return view;
	}
	
	@Override
	public void onClickEvent(View view) {
		super.onClickEvent(view);
		
		switch (view.getId()) {
		case R.id.register_btn_obtain_code://获取验证码
			if(isMobileValid()) {
				// The button stays disabled and greyed out from here on, so a second tap cannot
				// start a second timer while a countdown runs.
				obtainCodeButton.setEnabled(false);
				obtainCodeButton.setTextColor(Color.parseColor("#999999"));
				codeTimer = new Timer("obtain_code_timer");
				// A zero delay makes the first tick run at once, and the next ones follow every
				// 1000 ms. Timer runs its tasks on its own background thread, not on the UI
				// thread.
				codeTimer.schedule(new CountdownTask(this), 0, 1000);
				/*
				 * 1,设置监听
				 * 2,请求短信校验
				 */
				PushManager pm = PushManager.getInstance();
				// The number is sent to the bind call as typed, the same text that isMobileValid
				// just accepted.
				pm.bindAccount(new BindCallback(this),mobileEdit.getText().toString());
			} else {
				ToastUtil.showToast("请输入正确的手机号码");
			}
			break;
		
		case R.id.register_btn_binding://绑定
			// Checked first, so the terms and format checks below run only after a code has been
			// requested.
			if(AppConfig.account == null) {// 没有获取到校验码
				ToastUtil.showToast("请先获取验证码");
			} else {//获取到了校验码
				boolean ok = false;
				if(agreeCheckBox.isChecked()) {//确认接受用户条款,已经确认
					ok = true;
				}
				if(!ok) {
					ToastUtil.showToast("请确认同意条款");
					break;
				}
				
				ok = false;
				if(codeEdit == null) {
				} else {
					// The code is trimmed only for the emptiness test, so a code made only of
					// spaces counts as missing.
					String codeStr = codeEdit.getText().toString().trim();
					if(!TextUtils.isEmpty(codeStr)) {
						ok = true;
					}
				}
				
				if(ok) {
					// The number is checked again here because the user may have edited it after
					// requesting the code.
					ok = isMobileValid();
				}
				
				if(ok) {//手机号和验证码格式均已经ok
					VerifyCodeParams params = new VerifyCodeParams();
					params.phoneNum = mobileEdit.getText().toString();
					// Both values are sent untrimmed, exactly as they appear in the fields.
					params.code = codeEdit.getText().toString();
					PhoneNumUploadTask task = new PhoneNumUploadTask();
					task.execute(params);
					ToastUtil.showToast("正在校验...");
				} else {
					ToastUtil.showToast("请输入正确的手机号码及验证码");
				}
			}
			break;
		case R.id.register_tv_protocol://用户使用条约及隐私策略 
			startActivity(new Intent(this, ProtocolActivity.class));
			break;
		}
	}
	 
	/**
	 * 处理返回键按下事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back key event is handled and consumed, which keeps the default
		// close-on-back from running. Repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackClick();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public void onBackClick() {
		// The dialog is shown only while the base class's stopped flag is false.
		if(!stopped) {
			new UnbindDialog(this, this).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("绑定手机号");
	}
	
	/**
	 * Created as a field initializer, so it exists before onCreate runs and is bound to the main
	 * thread's looper.
	 */
	Handler handler = new CountdownHandler(this, Looper.getMainLooper());
	
}
