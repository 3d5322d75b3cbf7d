/*
 * Abstract payment-choice dialog built entirely in code: a banner image, a 1dp divider and a white
 * padded pane holding a title line and two 92dp buttons for Alipay and WeChat. Subclasses supply
 * the title through buildContent and handle the two choices. onClick reads each button's Integer
 * tag and routes 3183 to onAlipayClick and 3182 to onWechatClick. buildContent runs inside
 * onCreate after setContentView, so a subclass must be ready to build its content the first time
 * the dialog is shown.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.ColorPalette;
import com.fenneza.traffic.surface.common.DimensionUtil;

public abstract class BuyOptionDialog extends Dialog implements android.view.View.OnClickListener {
    private ImageView bannerView;
    /**
     * Outer vertical container, set as the dialog content at a fixed 300dp width.
     */
    protected LinearLayout contentLayout;
    /**
     * Filled by buildContent during onCreate; null until then.
     */
    protected DialogContent content;

    public abstract DialogContent buildContent();

    public abstract void onAlipayClick(View view);

    public abstract void onWechatClick(View view);

    /**
     * Delegates to the private constructor for the Dialog_Tip style, then allows the dialog to be
     * cancelled.
     */
    public BuyOptionDialog(Context context) {
        this(context, (byte) 0);
        setCancelable(true);
    }

    /**
     * The byte argument only gives this constructor a distinct signature and is not read.
     */
    private BuyOptionDialog(Context context, byte b) {
        super(context, R.style.Dialog_Tip);
    }

    @Override
    public void onClick(View view) {
        // Views without a tag are ignored; a non-Integer tag would throw ClassCastException, and
        // values other than 3182 and 3183 fall through without action.
        if (view.getTag() != null) {
            switch (((Integer) view.getTag()).intValue()) {
                case 3182:
                    onWechatClick(view);
                    break;
                case 3183:
                    onAlipayClick(view);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.contentLayout.setGravity(Gravity.CENTER);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The 00 alpha makes the container itself fully transparent, so only its children draw.
        this.contentLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        this.bannerView = new ImageView(getContext());
        this.bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.bannerView.setBackgroundResource(R.drawable.isget);
        ImageView divider = new ImageView(getContext());
        // The divider spans the full width and is 1dp tall, converted to pixels.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip.toPx(1.0f)));
        divider.setBackgroundColor(ColorPalette.steelBlue);
        RelativeLayout contentPane = new RelativeLayout(getContext());
        contentPane.setBackgroundColor(ColorPalette.white);
        contentPane.setPadding(DimensionUtil.dip.toPx(20.0f), DimensionUtil.dip.toPx(20.0f), DimensionUtil.dip.toPx(20.0f), DimensionUtil.dip.toPx(20.0f));
        LinearLayout.LayoutParams paneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 18dp side margins make the white pane narrower than the banner above it.
        paneParams.setMargins(DimensionUtil.dip.toPx(18.0f), 0, DimensionUtil.dip.toPx(18.0f), 0);
        this.contentLayout.addView(this.bannerView);
        this.contentLayout.addView(divider);
        this.contentLayout.addView(contentPane, paneParams);
        // Content width is fixed at 300dp in pixels while height wraps the children.
        setContentView(this.contentLayout, new ViewGroup.LayoutParams(DimensionUtil.dip.toPx(300.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The skeleton is already in place here, and the returned title feeds the tip text created
        // next.
        this.content = buildContent();
        TextView tip = new TextView(getContext());
        tip.setTextColor(ColorPalette.darkGray);
        tip.setText(this.content.title);
        // Id 4001 lets the button row be positioned BELOW this text inside the RelativeLayout.
        tip.setId(4001);
        tip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This second setTextColor replaces the darkGray set earlier, so #FF5A27 is the colour
        // shown.
        tip.setTextColor(Color.parseColor("#FF5A27"));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        contentPane.addView(tip);
        LinearLayout buttonPane = new LinearLayout(getContext());
        buttonPane.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams buttonPaneLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonPaneLayout.topMargin = DimensionUtil.dip.toPx(14.0f);
        // Places the row 14dp below the title and centred horizontally.
        buttonPaneLayout.addRule(RelativeLayout.BELOW, 4001);
        buttonPaneLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        contentPane.addView(buttonPane, buttonPaneLayout);
        RelativeLayout alipayButton = new RelativeLayout(getContext());
        alipayButton.setBackgroundResource(R.drawable.selector_dialog_buy);
        alipayButton.setOnClickListener(this);
        // Tag 3183 is what onClick maps to onAlipayClick; changing either side breaks the routing.
        alipayButton.setTag(Integer.valueOf(3183));
        alipayButton.setGravity(Gravity.CENTER);
        alipayButton.setId(1);
        buttonPane.addView(alipayButton, new LinearLayout.LayoutParams(DimensionUtil.dip.toPx(92.0f), DimensionUtil.dip.toPx(92.0f)));
        TextView alipayText = new TextView(getContext());
        alipayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        alipayText.setText("支付宝支付");
        alipayText.setTextColor(ColorPalette.mediumGray);
        Drawable alipayDrawable = alipayText.getResources().getDrawable(R.drawable.albuyclickbtn);
        // Compound drawables need explicit bounds; here the icon is drawn 48dp square above the
        // label.
        alipayDrawable.setBounds(0, 0, DimensionUtil.dip.toPx(48.0f), DimensionUtil.dip.toPx(48.0f));
        alipayText.setCompoundDrawables(null, alipayDrawable, null, null);
        RelativeLayout.LayoutParams alipayTextLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        alipayTextLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        alipayButton.addView(alipayText, alipayTextLayout);
        RelativeLayout wechatButton = new RelativeLayout(getContext());
        wechatButton.setBackgroundResource(R.drawable.selector_dialog_buy);
        wechatButton.setOnClickListener(this);
        // Tag 3182 routes this button to onWechatClick.
        wechatButton.setTag(Integer.valueOf(3182));
        wechatButton.setGravity(Gravity.CENTER);
        wechatButton.setId(2);
        LinearLayout.LayoutParams wechatParams = new LinearLayout.LayoutParams(DimensionUtil.dip.toPx(92.0f), DimensionUtil.dip.toPx(92.0f));
        // A 16dp left margin separates the WeChat button from the Alipay button before it.
        wechatParams.setMargins(DimensionUtil.dip.toPx(16.0f), 0, 0, 0);
        buttonPane.addView(wechatButton, wechatParams);
        TextView wechatText = new TextView(getContext());
        wechatText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        wechatText.setTextColor(ColorPalette.mediumGray);
        wechatText.setText("微信支付");
        Drawable wechatDrawable = alipayText.getResources().getDrawable(R.drawable.wxbuyclickbtn);
        wechatDrawable.setBounds(0, 0, DimensionUtil.dip.toPx(48.0f), DimensionUtil.dip.toPx(48.0f));
        wechatText.setCompoundDrawables(null, wechatDrawable, null, null);
        RelativeLayout.LayoutParams wechatTextLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wechatTextLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        wechatButton.addView(wechatText, wechatTextLayout);
    }
}
