package com.fenneza.traffic.surface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneza.lib.prefs.Prefs;

import java.util.List;

/**
 * 静默流量提醒：列出不使用时仍在消耗流量的应用（由 NotifyTrafficReceiver 打开）
 */
public class NotifyPopActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notify_pop);

		// lockFlow 是已格式化的静默流量，如 "1.50M"
		TextView text = (TextView) findViewById(R.id.notify_pop_text);
		text.setText("主人，有应用不使用时消耗掉" + getIntent().getStringExtra("lockFlow") + "哦");

		List apps = (List) getIntent().getSerializableExtra("appList");
		ListView listView = (ListView) findViewById(R.id.notify_pop_list);
		listView.setAdapter(new AppUsageAdapter2(this, this, apps));

		// notify_not_remind 为 true 时才继续提醒，勾选“不再提醒”即存为 false
		CheckBox remind = (CheckBox) findViewById(R.id.notify_pop_remind);
		remind.setChecked(!Prefs.getBoolean("notify_not_remind", true));
		remind.setOnCheckedChangeListener(new NotifyRemindListener(this));

		findViewById(R.id.notify_pop_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
