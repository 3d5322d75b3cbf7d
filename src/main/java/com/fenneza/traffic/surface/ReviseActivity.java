/*
 * Manual traffic settings screen. It loads the stored TrafficSnapshot for the current subscriber,
 * or an all-zero one if none is stored. It shows four byte counts as megabyte values in
 * length-limited fields and writes the edited values back through preferences, the reporter and
 * PushManager. The snapshot's rx/tx start fields hold the plan total and plan used, and its rx/tx
 * bytes fields hold the idle-time total and used, both when shown and when saved. A checkbox shows
 * or hides the idle-time rows, and its state is stored in AppPreferences. Every click handled in
 * onClickEvent closes the screen, and only the save and back-button branches write values.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.TrafficFormatter;

public class ReviseActivity extends BaseHeaderActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * The same layout slot, R.id.value, is looked up inside four different row groups, so each
	 * field is reached through its own group view.
	 */
	EditText normalTotalEdit;
	private EditText normalUsedEdit;
	private EditText freeTotalEdit;
	private EditText freeUsedEdit;

	private CheckBox setCheckBox;

	private Button syncButton;

	private Button saveButton;

	private TrafficSnapshot trafficInfo;

	private View freeTotalGroup;

	private View freeUsedGroup;

	private boolean showTitle = false;

	@Override
	public View createContentView() {
		return inflater.inflate(R.layout.revise_layout_main, null);
	}

	/**
	 * Converts bytes to megabytes by dividing twice by 1024, so 52428800 bytes becomes 50. The
	 * focus listener is attached with the original byte value.
	 */
	private void showValue(EditText editText, long value) {
		editText.setOnFocusChangeListener(new AmountFocusListener(this, value,
				editText));
		final double floatVal = value / 1024.0 / 1024.0;
		editText.setText(TrafficFormatter.twoDecimalFormat.format(floatVal));
	}

	/**
	 * Reverses showValue: "50" becomes 50 * 1024 * 1024 = 52428800 bytes, and "1.5" becomes
	 * 1572864. Empty text or a lone "." keeps the default, so clearing a field leaves the stored
	 * value unchanged.
	 */
	private static long parseValue(EditText editText, long defaultVal) {
		String content = editText.getText().toString().trim();
		long newVal;
		if (!TextUtils.isEmpty(content) && !content.equals(".")) {
			newVal = (long) (Double.parseDouble(content) * 1024 * 1024);
		} else {
			newVal = defaultVal;
		}
		return newVal;
	}

	private void saveValues() {
		/* 套餐流量 */
		long normalTotal = parseValue(normalTotalEdit, trafficInfo.getRxStart());

		/* 本月已用 */
		long normalUsed = parseValue(normalUsedEdit, trafficInfo.getTxStart());

		/* 闲时流量 */
		long freeTotal, freeUsed;
		// Idle-time fields are read only while their rows are visible. Otherwise the stored idle
		// values are written back unchanged, even if the fields hold other text.
		if (setCheckBox.isChecked()) {
			freeTotal = parseValue(freeTotalEdit, trafficInfo.getRxBytes());
			freeUsed = parseValue(freeUsedEdit, trafficInfo.getTxBytes());
		} else {
			freeTotal = trafficInfo.getRxBytes();
			freeUsed = trafficInfo.getTxBytes();
		}

		// The free-state preference follows the saved idle total: any positive byte count turns it
		// on, and zero turns it off.
		if (freeTotal > 0) {
			AppPreferences.setFreeSate(true);
		} else {
			AppPreferences.setFreeSate(false);
		}

		// The snapshot takes the values in the order plan total, plan used, idle total, idle used.
		// The reporter takes idle total and idle used first.
		TrafficSnapshot towrite = new TrafficSnapshot(PhoneIdentity.getSubscriberId(), normalTotal, normalUsed, freeTotal, freeUsed);
		BuriedReporter.reportHandleSave(freeTotal, freeUsed, normalTotal,normalUsed);

		AppPreferences.saveReviseTimeStamp(System.currentTimeMillis());

		PushManager pm = PushManager.getInstance();
		// The four values are recorded first, and then the built snapshot is handed to
		// handleTraffic.
		pm.recordTraffic(normalTotal, normalUsed, freeTotal, freeUsed);
		pm = PushManager.getInstance();
		pm.handleTraffic(towrite);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppPreferences.markReviseActivityEntered();

		setupHeader(true);
		setTitle("手动设置流量");
		PushManager pm = PushManager.getInstance();

		final String subscribeId = PhoneIdentity.getSubscriberId();
		// Records are keyed by subscriber id. A missing record falls back to zeros, so every later
		// getter call has an object to read.
		trafficInfo = AppPreferences.loadTrafficRecord(subscribeId);
		if (trafficInfo == null) {
			trafficInfo = new TrafficSnapshot(PhoneIdentity.getSubscriberId(), 0L, 0L, 0L, 0L);
		}

		Intent fromIntent = getIntent();
		showTitle = fromIntent.getBooleanExtra(AppConfig.autoReviseFailedKey,
				false);
		boolean shareActive = getIntent().getBooleanExtra("fromActive", false);// 是否来自于活动
		boolean fromBank = getIntent().getBooleanExtra("frombank", false);
		// Any of the three intent flags reveals the banner. If both share and bank flags are set,
		// the bank text wins because it is assigned last.
		if (showTitle || shareActive || fromBank) {
			findViewById(R.id.revise_layout_title).setVisibility(View.VISIBLE);
			if (shareActive) {
				TextView tvTitle = (TextView) findViewById(R.id.revise_layout_title);
				tvTitle.setText("完善信息，就能参加换话费活动啦！");
			}
			if (fromBank) {
				TextView tvTitle = (TextView) findViewById(R.id.revise_layout_title);
				tvTitle.setText("完善信息，就能参加银行存入啦！");

			}
		}

		ViewGroup normalTotal = (ViewGroup) findViewById(R.id.revise_normal_total);
		final TextView normalTotalNameTxt = (TextView) normalTotal
				.findViewById(R.id.value_name);
		normalTotalNameTxt.setText("套餐流量");
		normalTotalEdit = (EditText) normalTotal.findViewById(R.id.value);
		// Six characters allow values such as "1024.5" or "999999" megabytes. The filter limits
		// only length, not which characters are typed.
		normalTotalEdit
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		showValue(normalTotalEdit, trafficInfo.getRxStart());

		ViewGroup normalUsed = (ViewGroup) findViewById(R.id.revise_normal_used);
		final TextView normalUsedNameTxt = (TextView) normalUsed
				.findViewById(R.id.value_name);
		normalUsedNameTxt.setText("本月已用");
		normalUsedEdit = (EditText) normalUsed.findViewById(R.id.value);
		normalUsedEdit
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		showValue(normalUsedEdit, trafficInfo.getTxStart());

		this.setCheckBox = (CheckBox) findViewById(R.id.set_checkbox);
		// The listener is attached before setChecked below, so a change of state there runs
		// onCheckedChanged, which refills the idle fields and writes the flag back.
		setCheckBox.setOnCheckedChangeListener(this);

		View freeTitle = findViewById(R.id.revise_checkbox);
		final TextView checkboxNameTxt = (TextView) freeTitle
				.findViewById(R.id.set_name);
		checkboxNameTxt.setText("闲时流量设置");

		freeTotalGroup = (ViewGroup) findViewById(R.id.revise_free_total);
		final TextView freeTotalNameTxt = (TextView) freeTotalGroup
				.findViewById(R.id.value_name);
		freeTotalNameTxt.setText("闲时套餐");
		freeTotalEdit = (EditText) freeTotalGroup.findViewById(R.id.value);
		freeTotalEdit
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		showValue(freeTotalEdit, trafficInfo.getRxBytes());

		freeUsedGroup = (ViewGroup) findViewById(R.id.revise_free_used);
		final TextView freeUsedNameTxt = (TextView) freeUsedGroup
				.findViewById(R.id.value_name);
		freeUsedNameTxt.setText("本月已用");
		freeUsedEdit = (EditText) freeUsedGroup.findViewById(R.id.value);
		freeUsedEdit
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		showValue(freeUsedEdit, trafficInfo.getTxBytes());

		if (AppPreferences.isFreeSetFlag()) {
			setCheckBox.setChecked(true);
		} else {
			setCheckBox.setChecked(false);
			// Hidden here explicitly because setChecked(false) notifies the listener only if the
			// box was checked, so the rows might otherwise stay visible.
			freeTotalGroup.setVisibility(View.GONE);
			freeUsedGroup.setVisibility(View.GONE);
			findViewById(R.id.revise_checkbox_sep_1).setVisibility(View.GONE);
			findViewById(R.id.revise_checkbox_sep_2).setVisibility(View.GONE);
		}

		this.syncButton = (Button) findViewById(R.id.sms_rivise_btn);
		syncButton.setOnClickListener(this);

		this.saveButton = (Button) findViewById(R.id.save_btn);
		saveButton.setOnClickListener(this);

		// Giving the container focus at start keeps the first edit field from taking initial
		// focus. Touches on the container go to HideKeyboardTouchListener.
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.requestFocus();
		contentView.setOnTouchListener(new HideKeyboardTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Finishes without calling saveValues.
	 */
	@Override
	public void onBackClick() {
		finish();
	};

	@Override
	public void onBackPressed() {
		// The superclass call already finishes the activity, and finish is then called again. No
		// values are saved on this path.
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClickEvent(View v) {
		final int viewId = v.getId();
		// Save writes the values and also stores the revise state and the click time. The
		// back-button branch writes only the values.
		if (viewId == saveButton.getId()) {
			saveValues();
			AppPreferences.saveReviseSetState();
			AppPreferences.saveLastReviseClickTime(System.currentTimeMillis());
		} else if (v.equals(backButton)) {
			saveValues();
		}
		// Runs for every click, including the sync button, so any handled click closes the screen
		// before the superclass handler runs.
		finish();
		super.onClickEvent(v);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			freeTotalGroup.setVisibility(View.VISIBLE);
			freeUsedGroup.setVisibility(View.VISIBLE);
			findViewById(R.id.revise_checkbox_sep_1).setVisibility(View.VISIBLE);
			findViewById(R.id.revise_checkbox_sep_2).setVisibility(View.VISIBLE);
			// Checking the box reloads the stored idle values into the fields, replacing anything
			// typed before the rows were hidden.
			showValue(freeTotalEdit, trafficInfo.getRxBytes());
			showValue(freeUsedEdit, trafficInfo.getTxBytes());
		} else {
			freeTotalGroup.setVisibility(View.GONE);
			freeUsedGroup.setVisibility(View.GONE);
			findViewById(R.id.revise_checkbox_sep_1).setVisibility(View.GONE);
			findViewById(R.id.revise_checkbox_sep_2).setVisibility(View.GONE);
		}
        
		// Stored on every toggle, so the checkbox state is kept even if the user leaves without
		// saving.
		AppPreferences.saveFreeSetFlag(isChecked);
	}
}
