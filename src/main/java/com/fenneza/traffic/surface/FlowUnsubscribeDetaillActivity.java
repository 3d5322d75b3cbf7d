/*
 * Shows one plan taken from the "unsubscribePlan" extra and handles its confirm button. onCreate
 * reads the plan and the "from" value and inflates the layout into the root built by
 * createContentView. It then fills in the plan fields, or shows the no-plan view when the extra is
 * missing. On confirm, type 1 plans open a prefilled SMS, and other types only get a toast. The
 * paused flag is false between onResume and onStop.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.model.MessageData;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.TrafficFormatter;

/**
 * 套餐退订详情界面
 * 
 * 
 */
public class FlowUnsubscribeDetaillActivity extends BaseHeaderActivity {

	/**
	 * Assigned only in createContentView, which must have run before onCreate reaches addView.
	 */
	private LinearLayout rootLayout;

	// 用于动态加载布局
	private LayoutInflater layoutInflater;

	/** 界面是否已停止 */
	public boolean paused;

	/** 退订套餐对象 */
	MessageData unsubscribePlan;

	private View planContent;
	private View noPlanView;

	private int fromType;

	@Override
	public final View createContentView() {
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		return rootLayout;
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.flow_unsubscribe_confirm:
			// Only type 1 plans are unsubscribed by SMS. The report runs for every type 1 confirm,
			// whether or not a message screen opened; for any other type the toast asks the user
			// to phone the carrier.
			if(unsubscribePlan.type == 1){
				if (!TextUtils.isEmpty(unsubscribePlan.smsNumber) && !TextUtils.isEmpty(unsubscribePlan.smsBody)) {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// ACTION_SENDTO with an smsto: URI opens a messaging app, and sms_body
					// prefills the text; the user still has to send it.
					intent.setData(Uri.parse("smsto:"+unsubscribePlan.smsNumber));
					intent.putExtra("sms_body", unsubscribePlan.smsBody);
					startActivity(intent);
				}else {
					com.fenneza.traffic.surface.common.ToastUtil.showToast("该套餐没有退订指令，请拨打运营商电话进行退订。");
				}
				//埋点上报退订
				BuriedReporter.reportUnsubscribe(unsubscribePlan.planId, unsubscribePlan.type, unsubscribePlan.smsBody, unsubscribePlan.smsNumber, fromType);
			}else {
				com.fenneza.traffic.surface.common.ToastUtil.showToast("请拨打运营商电话进行退订。");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutInflater = LayoutInflater.from(this);
		setupHeader(false);
		setTitle("套餐详情");
		fromType = getIntent().getIntExtra("from", 2);
		// 获取传递过来的退订套餐
		Bundle bundle = getIntent().getExtras();
		// bundle.get returns null when the extra is absent, which leads to the no-plan view below.
		unsubscribePlan = (MessageData) bundle.get("unsubscribePlan");
		View contentView = layoutInflater.inflate(
				R.layout.flow_unsubscribe_detail_activity, null);
		planContent = contentView.findViewById(R.id.plan_content);
		// 无套餐时的提示视图
		noPlanView = contentView.findViewById(R.id.plan_nodata);
		TextView textView = (TextView) contentView
				.findViewById(R.id.flow_tell_us);
		String str = getString(R.string.unsubscribe_notdo_tell_us);
		Spannable sp = new SpannableString(str);
		FeedbackSpan cs = new FeedbackSpan(this);
		// The span covers the first 11 characters, so the string resource must be at least that
		// long.
		sp.setSpan(cs, 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(sp);
		// 确定按钮
		View button = contentView
				.findViewById(R.id.flow_unsubscribe_confirm);
		button.setOnClickListener(this);
		rootLayout.addView(contentView);

		// 套餐信息
		if (unsubscribePlan != null) {
			TextView sizeText = (TextView) planContent
					.findViewById(R.id.flow_plan_num);
			TextView unitText = (TextView) planContent
					.findViewById(R.id.flow_plan_num_unit);
			TextView nameText = (TextView) planContent
					.findViewById(R.id.flow_plan_title);
			TextView usersText = (TextView) planContent
					.findViewById(R.id.flow_header_plan_price);
			TextView priceText = (TextView) planContent
					.findViewById(R.id.flow_plan_price);
			TextView effectiveText = (TextView) planContent
					.findViewById(R.id.flow_plan_effective);
			TextView ruleText = (TextView) planContent
					.findViewById(R.id.flow_plan_info);
			View discountView = planContent
					.findViewById(R.id.flow_plan_discount);
			// pageSize is scaled by 1024L in long arithmetic, so pageSize 512 becomes 524288 bytes
			// before formatBytesSmart picks the value and the unit.
			FormattedSize fSize = TrafficFormatter
					.formatBytesSmart(unsubscribePlan.pageSize * 1024L);
			sizeText.setText(fSize.value);
			unitText.setText(fSize.unit);
			usersText.setText(String.valueOf(unsubscribePlan.status)
					+ "人已使用");
			nameText.setText(unsubscribePlan.title);
			// Integer division: pageIndex 1990 shows as ￥19.
			priceText.setText("￥" + unsubscribePlan.pageIndex / 100);
			effectiveText.setText("生效时间：" + unsubscribePlan.code);
			// Html.fromHtml turns the <br> into a line break and also parses any markup in
			// introduction.
			ruleText.setText(Html.fromHtml("产品简介：<br>"
					+ unsubscribePlan.introduction));
			// The discount badge shows only when the trimmed extra1 equals "1".
			if ("1".equals(unsubscribePlan.extra1.trim())) {
				discountView.setVisibility(View.VISIBLE);
			} else {
				discountView.setVisibility(View.GONE);
			}
			planContent.setVisibility(View.VISIBLE);
			noPlanView.setVisibility(View.GONE);
		} else {
			planContent.setVisibility(View.GONE);
			noPlanView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		paused = true;
	}
}
