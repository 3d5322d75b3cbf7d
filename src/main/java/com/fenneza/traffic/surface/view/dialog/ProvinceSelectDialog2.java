/*
 * Lists provinces as radio buttons in a dialog, using the list and the current choice that the
 * caller passes in. onCreate builds a title bar, a divider and a content area sized from the
 * display, then fills the content area from createProvinceView. When the province setting reads 0
 * and a positive located code is stored, the matching province is taken out of the list and shown
 * first under its own separator. Checking a button calls the abstract onProvinceSelected. Checking
 * a button, or clicking one that is already checked, posts to CancelHandler, which closes the
 * dialog 500 ms later.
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
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.lib.statistics.database.Area;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.DimensionUtil;

import java.util.List;

public abstract class ProvinceSelectDialog2 extends Dialog implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	/**
	 * Bound to the main looper, so the delayed cancel always runs on the UI thread; every message
	 * it receives cancels this dialog.
	 */
	Handler handler = new CancelHandler(this, Looper.getMainLooper());

	BaseActivity activity;
	/**
	 * This is the caller's own list object, so the removal in createProvinceView changes the list
	 * the caller holds.
	 */
	List<Area> provinces;
	Area selectedProvince;

	protected LinearLayout rootLayout;
	private TextView titleView;
	protected LinearLayout contentLayout;

	public ProvinceSelectDialog2(Context context, List<Area> list, Area selected) {
		super(context, R.style.Dialog_Tip);
		setCancelable(true);
		// The context must be a BaseActivity, because the inflater and the window manager come
		// from it; any other context makes this cast throw.
		activity = (BaseActivity) context;
		provinces = list;
		selectedProvince = selected;
	}

	private View createProvinceView() {
		ViewGroup viewGroup = (ViewGroup) activity.getLayoutInflater().inflate(
				R.layout.layout_dialog_province, null);

		RadioGroup radioGroup = (RadioGroup) viewGroup.findViewById(R.id.province_radioGroup);
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int p = AppPreferences.getProvinceIpInfo();
		// position the located province had in the list, or -1 if it was not put on top
		int index = -1;
		// The located province is lifted only when the stored province setting is 0, the located
		// code is positive and a list exists.
		if (AppPreferences.getProvinceInfo() == 0 && p > 0 && provinces != null) {
			TextView separator = (TextView) activity.getLayoutInflater().inflate(
					R.layout.layout_dialog_sepview, null);
			separator.setText("");
			separator.setHeight(DimensionUtil.dip.toPx(18));
			radioGroup.addView(separator, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			for (int i = 0; i < provinces.size(); i++) {
				Area temp = provinces.get(i);
				// Only the first entry whose code equals p is moved; if none matches, index stays
				// -1 and this block adds nothing but the separator.
				if (temp != null && temp.code == p) {
					index = i;
					RadioButton radioButton = (RadioButton) activity.getLayoutInflater().inflate(
							R.layout.layout_dialog_radio, null);
					radioButton.setHeight(DimensionUtil.dip.toPx(60));
					radioButton.setText(temp.name);
					radioButton.setTag(temp);
					radioGroup.addView(radioButton, layoutParams);
					if (selectedProvince != null && temp.code == selectedProvince.code) {
						// check runs before the listeners are attached, so preselecting a button
						// fires neither onProvinceSelected nor the delayed cancel.
						radioGroup.check(radioButton.getId());
					}
					radioButton.setOnCheckedChangeListener(this);
					radioButton.setOnClickListener(this);
					// Removing the entry keeps it from appearing twice, and the break ends the
					// loop so it never goes on over the list it has just shifted.
					provinces.remove(i);
					break;
				}
			}
		}

		TextView separator = (TextView) activity.getLayoutInflater().inflate(
				R.layout.layout_dialog_sepview, null);
		separator.setText("");
		separator.setHeight(DimensionUtil.dip.toPx(18));
		radioGroup.addView(separator, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (provinces != null) {
			for (int i = 0; i < provinces.size(); i++) {
				// In every case the extra separator comes after the first four original entries.
				// For example, if index is 2, three entries remain before remaining position 3. If
				// index is 5 or -1, four entries remain, so the separator goes before position 4.
				if ((i == 3 && index <= 3 && index >= 0) || (i == 4 && index > 3)
						|| (index == -1 && i == 4)) {
					TextView separator2 = (TextView) activity.getLayoutInflater().inflate(
							R.layout.layout_dialog_sepview, null);
					separator2.setText("");
					separator2.setHeight(DimensionUtil.dip.toPx(18));
					radioGroup.addView(separator2, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				Area temp = provinces.get(i);
				// Null entries get no button but still count toward the separator position.
				if (temp != null) {
					RadioButton radioButton = (RadioButton) activity.getLayoutInflater().inflate(
							R.layout.layout_dialog_radio, null);
					radioButton.setHeight(DimensionUtil.dip.toPx(60));
					radioButton.setText(temp.name);
					radioButton.setTag(temp);
					radioGroup.addView(radioButton, layoutParams);
					if (selectedProvince != null && temp.code == selectedProvince.code) {
						radioGroup.check(radioButton.getId());
					}
					radioButton.setOnCheckedChangeListener(this);
					radioButton.setOnClickListener(this);
				}
			}
		}
		return viewGroup;
	}

	/**
	 * Receives the Area that was stored as the tag of the newly checked button.
	 */
	public abstract void onProvinceSelected(Area area);

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Only the button that becomes checked reports; the one losing its check is ignored.
		if (isChecked) {
			onProvinceSelected((Area) v.getTag());
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the button that is already checked changes nothing, so only this path closes the
		// dialog. On a fresh check, both this method and onCheckedChanged post a cancel message.
		if ((v instanceof RadioButton) && ((RadioButton) v).isChecked()) {
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootLayout = new LinearLayout(getContext());
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(ColorPalette.white);

		titleView = new TextView(getContext());
		ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DimensionUtil.dip.toPx(32));
		titleView.setLayoutParams(titleParams);
		titleView.setTextColor(Color.parseColor("#336c72"));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(16f);

		ImageView v2 = new ImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip.toPx(1));
		v2.setLayoutParams(params);
		v2.setBackgroundColor(ColorPalette.steelBlue);

		contentLayout = new LinearLayout(getContext());
		contentLayout
				.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		rootLayout.addView(titleView);
		rootLayout.addView(v2);
		rootLayout.addView(contentLayout);

		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The dialog is 40 dp narrower and 80 dp shorter than the default display.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				display.getWidth() - DimensionUtil.dip.toPx(40), display.getHeight()
						- DimensionUtil.dip.toPx(80));

		setContentView(rootLayout, p);

		titleView.setText("");
		// The province list goes into contentLayout, which already sits below the title and the
		// divider.
		contentLayout.addView(createProvinceView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

}
