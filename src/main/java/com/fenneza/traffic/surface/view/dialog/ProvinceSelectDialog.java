/*
 * Lists provinces as radio buttons in a dialog sized to the screen width and reports the one the
 * user checks to the subclass through onProvinceSelected. The dialog then closes half a second
 * later. The constructor keeps the list and the current selection. onCreate builds a title, a
 * divider and a list container in code, and createListView fills the container. Both the
 * check-change and click listeners post a delayed message to dismissHandler, whose DismissHandler2
 * cancels the dialog on the main thread.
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
import android.view.ViewGroup.LayoutParams;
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

public abstract class ProvinceSelectDialog extends Dialog implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public ProvinceSelectDialog(final Context context,
			final List<Area> provinces, final Area selectedAreaProvince) {
		super(context, R.style.Dialog_Tip);
		this.setCancelable(true);
		// The context must be a BaseActivity or this cast throws; its window manager and inflater
		// are used when the view is built.
		this.activity=(BaseActivity) context;
		this.provinces = provinces;
		this.selected = selectedAreaProvince;
	}

	List<Area> provinces;
	Area selected;

	BaseActivity activity;
	@Override
	public void onClick(final View v) {
		if (v instanceof RadioButton) {
			final RadioButton rb = (RadioButton) v;
			// A click on a button that is already checked still schedules the close, so picking
			// the current province again ends the dialog without reporting it.
			if (rb.isChecked()) {
				dismissHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
	}

	/**
	 * The handler is bound to the main looper, so the delayed cancel runs on the UI thread
	 * whichever thread posts it.
	 */
	Handler dismissHandler = new DismissHandler2(this,Looper.getMainLooper());

	protected LinearLayout rootLayout;

	public abstract void onProvinceSelected(Area area);

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (isChecked) {
			// Each button carries its Area as a tag, set in createListView.
			final Area area = (Area) buttonView.getTag();
			onProvinceSelected(area);
			dismissHandler.sendEmptyMessageDelayed(0, 500);
		}
	}

	protected LinearLayout listLayout;
	private TextView titleView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.rootLayout = new LinearLayout(this.getContext());
		this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.rootLayout.setGravity(Gravity.CENTER);
		this.rootLayout.setOrientation(LinearLayout.VERTICAL);
		this.rootLayout.setBackgroundColor(ColorPalette.white);
		this.titleView = new TextView(this.getContext());
		this.titleView.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, DimensionUtil.dip.toPx(32f)));
		this.titleView.setTextColor(Color.parseColor("#336c72"));
		this.titleView.setGravity(Gravity.CENTER);
		this.titleView.setTextSize(16f);
		ImageView titleLine = new ImageView(this.getContext());
		titleLine
				.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, DimensionUtil.dip.toPx(1f)));
		titleLine.setBackgroundColor(ColorPalette.steelBlue);
		this.listLayout = new LinearLayout(this.getContext());
		listLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.rootLayout.addView(this.titleView);
		this.rootLayout.addView(titleLine);
		this.rootLayout.addView(listLayout);

		LinearLayout.LayoutParams p=null;
		Display display = activity.getWindowManager().getDefaultDisplay();
		final int height = display.getHeight();
		DimensionUtil.dip.toPx(80f);
		final int buttonHeight = DimensionUtil.dip.toPx(60f);
		// The dialog width is the display width minus 40 passed through toPx.
		final int width=display.getWidth()-DimensionUtil.dip.toPx(40f);
		p = new LinearLayout.LayoutParams(width,
				LayoutParams.WRAP_CONTENT);
		this.setContentView(this.rootLayout, p);

		this.titleView.setText("");
		final View customView = createListView();
		listLayout.addView(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	
	private View createListView(){
		// The layout is inflated without a parent, so its root's layout params come from the
		// addView call in onCreate.
		final ViewGroup listLayout = (ViewGroup) activity.getLayoutInflater()
				.inflate(R.layout.layout_dialog_province, null);
		final RadioGroup buttonList = (RadioGroup) listLayout
				.findViewById(R.id.province_radioGroup);
		// A single LayoutParams instance is shared by every radio button added below.
		final ViewGroup.LayoutParams mainContentParams = new RadioGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < this.provinces.size(); i++) {
			final Area province = this.provinces.get(i);
			RadioButton button = (RadioButton) activity.getLayoutInflater()
					.inflate(R.layout.layout_dialog_radio, null);
			button.setHeight(DimensionUtil.dip.toPx(60f));
			button.setText(province.name);
			button.setTag(province);
			buttonList.addView(button, mainContentParams);
			// A province is matched to the selection by code with ==. check runs after addView
			// because the group gives an id-less RadioButton an id when it is added.
			if (this.selected != null && province.code == selected.code) {
				buttonList.check(button.getId());
			}
			// Listeners are attached after the preselection check, so restoring the current
			// province neither reports it nor closes the dialog.
			button.setOnCheckedChangeListener(this);
			button.setOnClickListener(this);
		}
		return listLayout;
	}
}
