/*
 * Base for a confirmation popup whose title, message and button labels come from the subclass
 * through getInfo. onCreate lays out a title, a divider and a content area, and adds a cancel/ok
 * row from createButtons when showButtons returns true. Only after that does it call getInfo,
 * label the buttons and pick either a text message or createContentView for the content. Button
 * clicks reach onClick, which maps each button's integer tag to onConfirm or onCancel; onClick
 * itself never closes the dialog. The public constructor makes the dialog ignore back presses and
 * outside touches.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.DimensionUtil;

/**
 * 确认对话框
 */
public abstract class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {
	// 是否靠左对齐
	public boolean leftAlign = false;
	private TextView titleView;
	protected LinearLayout rootLayout;
	/**
	 * Replaced on every onCreate with getInfo's result, which is read without a null check, so
	 * getInfo must not return null.
	 */
	protected ConfirmDialogInfo info;
	protected LinearLayout buttonLayout;
	/**
	 * Both buttons are assigned by createButtons and stay null when showButtons returns false.
	 */
	protected Button cancelButton;
	protected Button okButton;

	public ConfirmDialog(Context context) {
		// The private constructor applies the Dialog_Tip theme; this one then turns off
		// cancelling.
		this(context, (byte) 0);
		this.setCancelable(false);
	}

	private ConfirmDialog(Context context, byte b) {
		super(context, R.style.Dialog_Tip);
	}
	
	/**
	 * 获取对话框信息
	 */
	public abstract ConfirmDialogInfo getInfo();


	/**
	 * 确认动作
	 */
	public abstract void onConfirm(ConfirmDialog dialog);

	/**
	 * 自定义内容View
	 */
	public abstract View createContentView();

	/**
	 * 取消动作
	 */
	public abstract void onCancel(ConfirmDialog dialog);

	/**
	 * Builds a horizontal row with cancel on the left and ok on the right, each with weight 1 and
	 * a 9dp margin on the side facing the other, so they share the width with an 18dp gap. It
	 * assigns cancelButton and okButton as a side effect; onCreate null-checks cancelButton but
	 * uses okButton directly, so an override must still set okButton.
	 */
	public View createButtons() {
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.weight = 1.0F;
		params1.rightMargin = DimensionUtil.dip.toPx(9.0F);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.weight = 1.0F;
		params2.leftMargin = DimensionUtil.dip.toPx(9.0F);
		cancelButton = new Button(getContext());
		cancelButton.setTextSize(14.0F);
		cancelButton.setTextColor(Color.parseColor("#336c72"));
		cancelButton.setBackgroundResource(R.drawable.selector_dialog_left);
		cancelButton.setPadding(0, DimensionUtil.dip.toPx(3.0F), 0, DimensionUtil.dip.toPx(3.0F));
		okButton = new Button(getContext());
		okButton.setTextSize(14.0F);
		okButton.setTextColor(Color.parseColor("#ffffff"));
		okButton.setBackgroundResource(R.drawable.selector_dialog_right);
		okButton.setPadding(0, DimensionUtil.dip.toPx(3.0F), 0, DimensionUtil.dip.toPx(3.0F));
		layout.addView(cancelButton, params1);
		layout.addView(okButton, params2);
		return layout;
	}
	
	/**
	 * Returning false leaves out the button row and all button wiring. onCreate calls this twice,
	 * before and after getInfo, and both answers are expected to match.
	 */
	public boolean showButtons() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Views without a tag are ignored. The tags are the Integer values set on the two buttons
		// in onCreate, so any other tag type would fail the cast.
		if (v.getTag() != null) {
			switch (((Integer) v.getTag()).intValue()) {
			case 3277:
				onConfirm(this);
				break;
			case 3837: 
				onCancel(this);
				break;
			default:
				break;
			}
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
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip.toPx(1.0F));
		// Leaves a 12dp gap between the 1dp divider and the content.
		params1.bottomMargin = DimensionUtil.dip.toPx(12F);
		image.setLayoutParams(params1);
		image.setBackgroundColor(ColorPalette.steelBlue);
		buttonLayout = new LinearLayout(getContext());
		buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// buttonLayout receives the message or the custom content view at the end of onCreate,
		// padded 12dp on the left and right.
		buttonLayout.setPadding(DimensionUtil.dip.toPx(12F), 0, DimensionUtil.dip.toPx(12F), 0);
		LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonsParams.setMargins(
				DimensionUtil.dip.toPx(18.0F), DimensionUtil.dip.toPx(12.0F), DimensionUtil.dip.toPx(18.0F), DimensionUtil.dip.toPx(12.0F));
		rootLayout.addView(titleView);
		rootLayout.addView(image);
		rootLayout.addView(buttonLayout);
		
		if (showButtons()) {
			LinearLayout buttonsLayout = (LinearLayout) createButtons();
			rootLayout.addView(buttonsLayout, buttonsParams);
		}
		// Fixed 285dp width; the height wraps the content.
		setContentView(rootLayout, new ViewGroup.LayoutParams(DimensionUtil.dip.toPx(285.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
		// Called on every onCreate after the layout exists, so a fresh info object is applied each
		// time the dialog is created.
		info = getInfo();
		if (showButtons()) {
			if (cancelButton != null) {
				cancelButton.setOnClickListener(this);
				cancelButton.setTag(Integer.valueOf(3837));
				// A null or empty label falls back to the built-in default text; the ok label does
				// the same below.
				if (TextUtils.isEmpty(info.cancelText)) {
					cancelButton.setText("取消");
				} else {
					cancelButton.setText(info.cancelText);
				}
			}
			okButton.setOnClickListener(this);
			okButton.setTag(Integer.valueOf(3277));
			if (TextUtils.isEmpty(info.okText)) {
				okButton.setText("确定");
			} else {
				okButton.setText(info.okText);
			}
		}
		
		titleView.setText(info.title);
		View contentView;
		// A non-empty message replaces the custom content, and createContentView is then never
		// called. With neither, the (empty) message is shown.
		if (TextUtils.isEmpty(info.message) && (contentView = createContentView()) != null) {
			contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			// leftAlign is read only here, so changing it after onCreate has no effect until the
			// dialog is created again.
			TextView messageView = new TextView(getContext());
			contentView = messageView;
			messageView.setTextColor(ColorPalette.darkGray);
			messageView.setText(info.message);
			messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (leftAlign) {
				messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			} else {
				messageView.setGravity(Gravity.CENTER);
			}
		}
		buttonLayout.addView(contentView);
	}

}
