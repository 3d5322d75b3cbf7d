/*
 * Builds a cancelable dialog entirely in code: a title bar, a divider line, a content text and one
 * confirm button, filled from the ConfirmDialogParams that a subclass returns from createParams.
 * onCreate first assembles the view tree and sets it as the content, then reads the params, so
 * createParams runs once per creation and after the subclass constructor. A tap on the button
 * reaches onConfirm through onClick. The dialog does not close itself on confirm, so the subclass
 * decides when to dismiss it, while back and outside taps still cancel it.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.DimensionUtil;

public abstract class ConfirmDialog2 extends Dialog implements
		View.OnClickListener {

	/**
	 * Tag value that marks the confirm button; onClick reads it back to tell which view was
	 * tapped.
	 */
	private static final int TAG_CONFIRM = 0x0cd9;

	protected ConfirmDialogParams params;

	protected Button confirmButton;
	protected LinearLayout contentLayout;
	protected LinearLayout rootLayout;
	private TextView titleView;

	public ConfirmDialog2(Context context) {
		super(context, R.style.Dialog_Tip);
		this.setCancelable(true);
	}

	public abstract void onConfirm();

	public abstract ConfirmDialogParams createParams();

	public void onClick(View v) {
		// Views without a tag are ignored, and a tag that is not an Integer would fail the cast
		// below.
		if(v.getTag()==null){
			return;
		}
		switch ((Integer)v.getTag()) {
		case TAG_CONFIRM:
			this.onConfirm();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		LinearLayout.LayoutParams titleLineParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimensionUtil.dip.toPx(1f));
		// Spacing under the divider, passed through DimensionUtil.dip.toPx like the other sizes.
		titleLineParam.bottomMargin = DimensionUtil.dip.toPx(12f);
		titleLine.setLayoutParams(titleLineParam);
		titleLine.setBackgroundColor(ColorPalette.steelBlue);
		this.contentLayout = new LinearLayout(this.getContext());
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.setPadding(DimensionUtil.dip.toPx(12f), 0,
				DimensionUtil.dip.toPx(12f), 0);
		// Despite the name, these margins are applied to the button row when it is added to the
		// root.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentParams.setMargins(DimensionUtil.dip.toPx(18f),
				DimensionUtil.dip.toPx(12f), DimensionUtil.dip.toPx(18f),
				DimensionUtil.dip.toPx(12f));

		this.rootLayout.addView(this.titleView);
		this.rootLayout.addView(titleLine);
		this.rootLayout.addView(this.contentLayout);
		// This is used directly as a LayoutParams width, so it is in pixels, unlike the sizes
		// passed through toPx.
		final int buttonWidth=180;

		LinearLayout buttonLayout = new LinearLayout(this.getContext());
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				buttonWidth, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
		this.confirmButton = new Button(this.getContext());
		
		this.confirmButton.setTextSize(14f);
		this.confirmButton.setTextColor(Color.parseColor("#ffffff"));
		this.confirmButton.setBackgroundResource(R.drawable.selector_dialog_right);
		this.confirmButton.setPadding(0,
				DimensionUtil.dip.toPx(3f), 0, DimensionUtil.dip.toPx(3f));

		buttonLayout.addView(confirmButton, buttonLayoutParams);
		this.rootLayout.addView(buttonLayout, contentParams);
		
		
		// The window content gets a fixed width of 285 converted by toPx, and its height follows
		// its contents.
		this.setContentView(this.rootLayout, new ViewGroup.LayoutParams(DimensionUtil.dip.toPx(285),ViewGroup.LayoutParams.WRAP_CONTENT));

		this.params = createParams();
		confirmButton.setOnClickListener(this);
		confirmButton.setTag(TAG_CONFIRM);
		confirmButton.setText(this.params.buttonText);
		titleView.setText(this.params.title);

		final TextView contentView = new TextView(this.getContext());
		contentView.setTextColor(ColorPalette.darkGray);
		contentView.setText(this.params.content);
		final ViewGroup.LayoutParams mainContentParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(mainContentParams);
		// Alignment 2 gives left-aligned text; 1, the default set in ConfirmDialogParams, and any
		// other value center it.
		if (this.params.alignment == 2) {
			contentView.setGravity(Gravity.LEFT);
		} else {
			contentView.setGravity(Gravity.CENTER);
		}
		contentLayout.addView(contentView);
	}
}
