/*
 * Sends a share text message to a typed phone number. The share button checks the number, sends
 * the body shown in the content view through SmsSender, reports the share and clears the field.
 * The second button only closes the screen. Two button ids from the common layout are reused here:
 * save_btn is relabelled for sharing, and sms_rivise_btn acts as cancel.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenneza.fm.common.sms.SmsSender;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.buried.BuriedSmsShareBean;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.ToastUtil;

public class SmsShareActivity extends BaseHeaderActivity {

	EditText phoneEdit;
	TextView contentText;

	@Override
	public View createContentView() {
		return inflater.inflate(R.layout.share_layout_sms, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupHeader(false);
		setTitle("短信分享");

		phoneEdit = (EditText) findViewById(R.id.share_sms_edit);
		contentText = (TextView) findViewById(R.id.share_sms_content);
		findViewById(R.id.sms_rivise_btn).setOnClickListener(this);

		// The shared layout's save button is relabelled here and handled as the share action in
		// onClickEvent.
		Button btn = (Button) findViewById(R.id.save_btn);
		btn.setText("分享");
		btn.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		super.onClickEvent(view);

		switch (view.getId()) {
		case R.id.save_btn:// 分享

			String mobileStr = phoneEdit.getText().toString().trim();
			boolean ok = false;

			// The number must be exactly 11 characters after trimming and start with 13, 14, 15 or
			// 18. Unlike the registration screen, a 17 prefix is rejected here.
			if (!TextUtils.isEmpty(mobileStr)) {
				if (mobileStr.length() == 11
						&& (mobileStr.startsWith("13")
								|| mobileStr.startsWith("14")
								|| mobileStr.startsWith("15") || mobileStr
									.startsWith("18"))) {
					ok = true;
				}
			}
			if (ok) {
				SmsSender.sendSms(phoneEdit.getText().toString().trim(),
						contentText.getText().toString().trim());
				// The success toast is shown right after sendSms returns, without a separate
				// delivery check.
				ToastUtil.showToast("短信发送成功");
				BuriedSmsShareBean bean = new BuriedSmsShareBean(phoneEdit
						.getText().toString().trim());
				// The report bean carries the trimmed number and is sent with flag 1.
				BuriedReporter.reportWithFlag(bean, 1);
				// Clearing the field lets another number be entered without leaving the screen.
				phoneEdit.setText("");
			} else {
				ToastUtil.showResToast(R.string.num_err);
			}
			break;
		case R.id.sms_rivise_btn:// 取消
			finish();
			break;
		}
	}

}
