/*
 * Base for a payment picker that shows a title over two 130dp tiles, alipayLayout and wxLayout,
 * each holding an image button above a text label. onCreate builds the layout, then calls getInfo
 * and uses its title, so the subclass supplies text through PayDialogInfo. Each tile and its image
 * button carry the same integer tag, and onClick maps that tag to onAlipayClick or onWxPayClick. A
 * click does not close the dialog; the subclass callbacks decide that.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.DimensionUtil;

public abstract class PayDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView titleView;
	private TextView wxLabel;
	private TextView alipayLabel;
	protected LinearLayout rootLayout;
	protected PayDialogInfo info;
	protected RelativeLayout alipayLayout;
	protected ImageButton alipayButton;
	protected RelativeLayout wxLayout;
	protected ImageButton wxButton;
	protected RelativeLayout buttonContainer;

	/**
	 * The private constructor applies the Dialog_Tip theme; this one keeps the dialog cancelable
	 * by back press.
	 */
	public PayDialog(Context context) {
		this(context, (byte) 0);
		setCancelable(true);
	}
	
	private PayDialog(Context context, byte b) {
		super(context, R.style.Dialog_Tip);
	}

	public abstract PayDialogInfo getInfo();
	
	public abstract void onOtherPayClick();
	
	public abstract void onAlipayClick();
	
	public abstract void onWxPayClick();

	@Override
	public void onClick(View view) {
		if (view.getTag() != null) {
			// Each tag value maps to one callback. Because a tile and its inner button share a
			// tag, a tap on either one reaches the same callback; views without a tag are ignored.
			switch (((Integer) view.getTag()).intValue()) {
			case 3181:
				onOtherPayClick();
				break;
			case 3182:
				onWxPayClick();
				break;
			case 3183:
				onAlipayClick();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		rootLayout = new LinearLayout(getContext());
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(ColorPalette.white);
		titleView = new TextView(getContext());
		// Title row is 38dp tall with 22sp text.
		titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dip.toPx(38.0F)));
		titleView.setTextColor(Color.parseColor("#336c72"));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(22.0F);
		ImageView imageview = new ImageView(getContext());
		// 2dp divider with a 12dp gap below it.
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip.toPx(2.0F));
		layoutparams.bottomMargin = DimensionUtil.dip.toPx(12F);
		imageview.setLayoutParams(layoutparams);
		imageview.setBackgroundColor(ColorPalette.steelBlue);
		buttonContainer = new RelativeLayout(getContext());
		buttonContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonContainer.setGravity(Gravity.CENTER);
		// 12dp of space above the tiles and 32dp below them.
		buttonContainer.setPadding(0, DimensionUtil.dip.toPx(12F), 0, DimensionUtil.dip.toPx(32F));
		new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).setMargins(DimensionUtil.dip.toPx(18F), DimensionUtil.dip.toPx(12F), DimensionUtil.dip.toPx(18F), DimensionUtil.dip.toPx(12F));
		rootLayout.addView(titleView);
		rootLayout.addView(imageview);
		rootLayout.addView(buttonContainer);
		// Fixed 350dp width; the two 130dp tiles and the 24dp gap between them take 284dp of it.
		setContentView(rootLayout, new ViewGroup.LayoutParams(DimensionUtil.dip.toPx(350F), ViewGroup.LayoutParams.WRAP_CONTENT));
		// getInfo runs after the frame is set and is read without a null check, so it must return
		// an object.
		info = getInfo();
		titleView.setText(info.title);
		alipayLayout = new RelativeLayout(getContext());
		alipayLayout.setBackgroundResource(R.drawable.selector_dialog_buy);
		alipayLayout.setOnClickListener(this);
		// Same tag as alipayButton below, so both the tile and the button trigger onAlipayClick.
		alipayLayout.setTag(Integer.valueOf(3183));
		alipayLayout.setGravity(Gravity.CENTER);
		// The hand-set ids are what the RelativeLayout rules refer to: 1 lets wxLayout sit to its
		// right, and 11 and 13 let each label sit below its button. They must stay distinct within
		// each container.
		alipayLayout.setId(1);
		RelativeLayout.LayoutParams relativelayout1 = new RelativeLayout.LayoutParams(DimensionUtil.dip.toPx(130F), DimensionUtil.dip.toPx(130F));
		relativelayout1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		buttonContainer.addView(alipayLayout, relativelayout1);
		alipayButton = new ImageButton(getContext());
		alipayButton.setOnClickListener(this);
		alipayButton.setTag(Integer.valueOf(3183));
		alipayButton.setId(11);
		alipayButton.setBackgroundResource(R.drawable.albuyclickbtn);
		RelativeLayout.LayoutParams relativelayout2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativelayout2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Keeps the image horizontally centred in the tile, with the label placed under it by id.
		relativelayout2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		alipayLayout.addView(alipayButton, relativelayout2);
		alipayLabel = new TextView(getContext());
		alipayLabel.setTextSize(14F);
		alipayLabel.setText("支付宝支付");
		alipayLabel.setTextColor(ColorPalette.mediumGray);
		RelativeLayout.LayoutParams relativelayout3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 11 is alipayButton's id, so the label sits directly under that button.
		relativelayout3.addRule(RelativeLayout.BELOW, 11);
		relativelayout3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		alipayLayout.addView(alipayLabel, relativelayout3);
		wxLayout = new RelativeLayout(getContext());
		wxLayout.setBackgroundResource(R.drawable.selector_dialog_buy);
		wxLayout.setOnClickListener(this);
		wxLayout.setTag(Integer.valueOf(3182));
		wxLayout.setGravity(Gravity.CENTER);
		wxLayout.setId(2);
		RelativeLayout.LayoutParams relativelayout4 = new RelativeLayout.LayoutParams(DimensionUtil.dip.toPx(130F), DimensionUtil.dip.toPx(130F));
		// RIGHT_OF the tile with id 1, plus a 24dp left margin, puts this tile beside the first
		// one.
		relativelayout4.addRule(RelativeLayout.RIGHT_OF, 1);
		relativelayout4.setMargins(DimensionUtil.dip.toPx(24F), 0, 0, 0);
		buttonContainer.addView(wxLayout, relativelayout4);
		wxButton = new ImageButton(getContext());
		wxButton.setId(13);
		wxButton.setOnClickListener(this);
		// Same tag as wxLayout, so both the tile and the button trigger onWxPayClick.
		wxButton.setTag(Integer.valueOf(3182));
		wxButton.setBackgroundResource(R.drawable.wxbuyclickbtn);
		RelativeLayout.LayoutParams relativelayout5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativelayout5.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		wxLayout.addView(wxButton, relativelayout5);
		wxLabel = new TextView(getContext());
		wxLabel.setTextSize(14F);
		wxLabel.setTextColor(ColorPalette.mediumGray);
		wxLabel.setText("微信支付");
		RelativeLayout.LayoutParams relativelayout6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 13 is wxButton's id, so the label sits directly under that button.
		relativelayout6.addRule(RelativeLayout.BELOW, 13);
		relativelayout6.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		wxLayout.addView(wxLabel, relativelayout6);
	}

}
