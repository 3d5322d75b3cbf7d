package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.connectivity.ConnectivityCheck;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.view.dialog.AdjustGapDialog;

/**
 * 更多：账户余额、立即校准、自动校准间隔和其他设置的入口
 */
public class MoreActivity extends BaseHeaderActivity {

	/** 账户信息变了，回到本页时重新加载 */
	public static boolean accountUpdated;

	/** 账户一栏，余额加载成功后可点 */
	public View rootView;

	/** 话费余额，单位分 */
	public int balanceFen;

	TextView summaryText;

	View reviseRow;

	TextView intervalText;

	private View contentRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("更多");
		rootView = contentRoot.findViewById(R.id.more_account);
		summaryText = (TextView) contentRoot.findViewById(R.id.more_revise_summary);
		reviseRow = contentRoot.findViewById(R.id.more_revise);
		intervalText = (TextView) contentRoot.findViewById(R.id.more_interval_value);
		int[] entries = { R.id.more_revise, R.id.more_interval, R.id.more_area, R.id.more_orders, R.id.more_unsubscribe,
				R.id.more_feedback, R.id.more_update, R.id.more_about };
		for (int id : entries) {
			contentRoot.findViewById(id).setOnClickListener(this);
		}
		summaryText.setText(AppPreferences.getLastReviseDescription());
		intervalText.setText(intervalName(AppPreferences.getReviseTimeCycle()));
		executeTask(new AccountInfoTask(this, this));
	}

	@Override
	public final View createContentView() {
		contentRoot = inflater.inflate(R.layout.more_activity, null);
		return contentRoot;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (accountUpdated) {
			accountUpdated = false;
			executeTask(new AccountInfoTask(this, this));
		}
	}

	private static String intervalName(long cycle) {
		if (cycle >= 86400000L * 20) {
			return "从不";
		} else if (cycle >= 86400000L * 7) {
			return "一周";
		} else if (cycle >= 86400000L * 3) {
			return "三天";
		}
		return "每天";
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.more_account:
			startActivity(new Intent(this, AccountActivity.class));
			break;
		case R.id.more_revise:
			reviseRow.setVisibility(View.GONE);
			PushManager.register("moreAudioRevise", new ReviseResultListener(this));
			ConnectivityCheck.check(1);
			break;
		case R.id.more_interval:
			AdjustGapDialog dialog = new AdjustGapDialog(this);
			dialog.setCheckedChangeListener(new CalibrateCycleListener(this, dialog));
			dialog.setClickListener(new DismissClickListener(this, dialog));
			dialog.show();
			break;
		case R.id.more_area:
			startActivity(new Intent(this, AreaActivity.class));
			break;
		case R.id.more_orders:
			startActivity(new Intent(this, FlowOrderActivity.class));
			break;
		case R.id.more_unsubscribe:
			startActivity(new Intent(this, FlowUnsubscribeActivity.class));
			break;
		case R.id.more_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.more_update:
			networkCallback.execute(Boolean.TRUE);
			break;
		case R.id.more_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
	}
}
