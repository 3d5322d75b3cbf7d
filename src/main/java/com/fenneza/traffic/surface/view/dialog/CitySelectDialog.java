/*
 * Shows a modal list of areas as radio buttons and reports the one the user picks. The constructor
 * stores the list and the current area. onCreate builds a title, a divider and a list container,
 * sizes the window from the display height, then fills it through createListView. Checking a
 * button calls the subclass's onCitySelected and posts a message to DismissHandler, which cancels
 * the dialog 500 ms later; a click on an already checked button posts the same message. The
 * context passed in must be a BaseActivity, because the constructor casts it.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenneza.lib.statistics.database.Area;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.DimensionUtil;

import java.util.List;

/**
 * 城市选择对话框
 */
public abstract class CitySelectDialog extends Dialog implements android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView titleView;
	protected LinearLayout rootLayout;
	protected LinearLayout listLayout;
	/**
	 * Comes from the constructor's context by cast, so a context of any other type throws
	 * ClassCastException there; it supplies the layout inflater and the display size.
	 */
	BaseActivity activity;
	/**
	 * Its code marks which button starts checked; when it is null, no button starts checked.
	 */
	Area selected;
	List<Area> cities;
	/**
	 * Bound to the main looper, so the delayed cancel runs on the UI thread whichever thread posts
	 * it.
	 */
	Handler handler = new DismissHandler(this, Looper.getMainLooper());

	public CitySelectDialog(Context context, List<Area> cityList, Area currentCity) {
		super(context, R.style.Dialog_Tip);
		this.setCancelable(true);
		activity = (BaseActivity) context;
		this.cities = cityList;
		this.selected = currentCity;
	}
	
	/**
	 * Inflates the radio group layout and adds one 60dp-tall button per area, in list order. Each
	 * button is tagged with its Area so onCheckedChanged can recover it; an empty list gives an
	 * empty group.
	 */
	private View createListView() {
		View contentView = ((ViewGroup) activity.getLayoutInflater().inflate(R.layout.layout_dialog_province, null));
		RadioGroup personRadioGroup = (RadioGroup) contentView.findViewById(R.id.province_radioGroup);
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < this.cities.size(); ++i) {
			Area province = this.cities.get(i);
			RadioButton radioButton = (RadioButton) activity.getLayoutInflater().inflate(R.layout.layout_dialog_radio, null);
			radioButton.setHeight(DimensionUtil.dip.toPx(60.0F));
			radioButton.setText(province.name);
			radioButton.setTag(province);
			personRadioGroup.addView((View) radioButton, layoutParams);
			// Areas match by code, not by identity. The button is checked before its listeners are
			// attached, so preselecting fires neither onCitySelected nor a dismissal.
			if (selected != null && province.code == selected.code) {
				personRadioGroup.check(radioButton.getId());
			}
			// Both listeners are needed: onCheckedChanged sees only changes, so re-tapping the
			// preselected button reaches onClick alone.
			radioButton.setOnCheckedChangeListener(this);
			radioButton.setOnClickListener(this);
		}
		return contentView;
	}

	public abstract void onCitySelected(Area city);
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			onCitySelected((Area) buttonView.getTag());
			// The dialog closes 500 ms after the selection, when DismissHandler receives this
			// message.
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	@Override
	public void onClick(View v) {
		// A tap that checks a new button also arrives here, right after onCheckedChanged, so that
		// tap queues two messages and each one calls cancel.
		if (v instanceof RadioButton && ((RadioButton) v).isChecked()) {
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new LinearLayout(getContext());
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(ColorPalette.white);
		titleView = new TextView(getContext());
		titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dip.toPx(32.0F)));
		titleView.setTextColor(Color.parseColor("#336c72"));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(16.0F);
		ImageView image = new ImageView(getContext());
		image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip.toPx(1.0F)));
		image.setBackgroundColor(ColorPalette.steelBlue);
		listLayout = new LinearLayout(getContext());
		listLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootLayout.addView(titleView);
		rootLayout.addView(image);
		rootLayout.addView(listLayout);
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Counts the 60dp rows that fit in the display height less 80dp. Example: at density 2 a
		// 1280px display gives (1280 - 160) / 120 = 9 rows, using integer division.
		int n = display.getHeight() - DimensionUtil.dip.toPx(80.0F);
		int rows = n / DimensionUtil.dip.toPx(60.0F);
		LinearLayout.LayoutParams params;
		// With at least that many areas the window takes a fixed height of display minus 80dp;
		// otherwise its height wraps the list. Width is display minus 40dp in both cases.
		if (this.cities.size() >= rows) {
			params = (LinearLayout.LayoutParams) new LinearLayout.LayoutParams(display.getWidth() - DimensionUtil.dip.toPx(40.0F), display.getHeight() - DimensionUtil.dip.toPx(80.0F));
		} else {
			params = (LinearLayout.LayoutParams) new LinearLayout.LayoutParams(display.getWidth() - DimensionUtil.dip.toPx(40.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		this.setContentView(rootLayout, params);
		titleView.setText("选择地市");
		// The list is built after setContentView, so it lands inside the window already sized
		// above.
		View contentView = createListView();
		listLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

}
