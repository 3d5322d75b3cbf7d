/*
 * Fades the home screen's pager dots, bottom-bar icons, labels and badges as the drawer moves,
 * using one alpha computed from position out of total. It also applies that alpha to the traffic
 * cycle view on the current pager page, initialising that view on first use.
 */
package com.fenneza.traffic.surface.common;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.view.PositionListener;
import com.fenneza.traffic.surface.view.TrafficCycleView;

final class SlidingFadeListener implements PositionListener {

	final SlidingViewInit owner;
	
	SlidingFadeListener(final SlidingViewInit owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPositionChanged(final int position, final int total) {
		// A released owner has no screen left to fade.
		if (owner.activity == null) {
			return;
		}
		// The fade runs three halves as fast as position, so alpha is 0 from about a third of
		// total downward. With total 100: position 100 gives 255; 80 gives 255-76=179; 50 gives
		// 255-190=65; 33 gives 0. Total must be non-zero, or the integer division throws
		// ArithmeticException.
		int alpha = 255 - ((total - position) *
				255 / total) * 3 / 2;
		// Clamps to 0..255; without the clamp, position 0 would give -127.
		if (alpha > 255) {
			alpha = 255;
		}
		if (alpha < 0) {
			alpha = 0;
		}
		// two-digit hex alpha prefixed to the ARGB colour
		final String alphaHex = Integer.toHexString(alpha);
		// For example, alpha 65 is hex "41" and gives "#41FFFFFF", while alpha 5 gives "5", which
		// is padded to "#05FFFFFF".
		final int textColor = Color.parseColor(
				"#" + (alphaHex.length() < 2 ? "0" + alphaHex : alphaHex) + "FFFFFF");
		// Shadow alpha is scaled into 0..76; alpha 65 gives 19, hex "13", so the shadow colour is
		// "#13000000".
		final String shadowHex = Integer.toHexString(
				(int) (alpha / 255.0F * 76.0F));
		final int shadowColor = Color.parseColor(
				"#" + (shadowHex.length() < 2 ? "0" + shadowHex : shadowHex) + "000000" );
		final ImageView pointLeft = (ImageView) 
				owner.activity.findViewById(R.id.traffic_pager_point_left);
		final ImageView pointRight = (ImageView) 
				owner.activity.findViewById(R.id.traffic_pager_point_right);
		if (null != pointLeft.getDrawable()) {
			pointLeft.getDrawable().setAlpha(alpha);
		}
		if (null != pointRight.getDrawable()) {
			pointRight.getDrawable().setAlpha(alpha);
		}
		final TextView monitorTraffic = (TextView) 
				owner.activity.findViewById(R.id.home_bottom_monitor);
		final TextView orderTraffic = (TextView) 
				owner.activity.findViewById(R.id.home_bottom_order_flow);
		final TextView activeTraffic = (TextView) 
				owner.activity.findViewById(R.id.home_bottom_active);
		final TextView accountTraffic = (TextView) 
				owner.activity.findViewById(R.id.home_bottom_account);
		final TextView cleanup = 
				(TextView) owner.activity.findViewById(R.id.home_bottom_cleanup);
		final TextView feedback = 
				(TextView) owner.activity.findViewById(R.id.home_bottom_feedback);
		final TextView flowBank = 
				(TextView) owner.activity.findViewById(R.id.home_bottom_flow_bank);
		final TextView more = 
				(TextView) owner.activity.findViewById(R.id.home_bottom_more);
		// Index 1 of getCompoundDrawables is the top drawable; each of these labels is expected to
		// have one, or a NullPointerException follows.
		monitorTraffic.getCompoundDrawables()[1].setAlpha(alpha);
		orderTraffic.getCompoundDrawables()[1].setAlpha(alpha);
		activeTraffic.getCompoundDrawables()[1].setAlpha(alpha);
		accountTraffic.getCompoundDrawables()[1].setAlpha(alpha);
		cleanup.getCompoundDrawables()[1].setAlpha(alpha);
		feedback.getCompoundDrawables()[1].setAlpha(alpha);
		flowBank.getCompoundDrawables()[1].setAlpha(alpha);
		more.getCompoundDrawables()[1].setAlpha(alpha);
		monitorTraffic.setTextColor(textColor);
		orderTraffic.setTextColor(textColor);
		activeTraffic.setTextColor(textColor);
		accountTraffic.setTextColor(textColor);
		cleanup.setTextColor(textColor);
		feedback.setTextColor(textColor);
		flowBank.setTextColor(textColor);
		more.setTextColor(textColor);
		final TextView orderNew = (TextView)
				owner.activity.findViewById(R.id.home_bottom_order_new);
		orderNew.getBackground().setAlpha(alpha);
		orderNew.setTextColor(textColor);
		// The shadow is set only while alpha is below 72; above that, each label keeps whatever
		// shadow it last had.
		if (alpha < 72) {
			monitorTraffic.setShadowLayer(5.0F, 0, 0, 
					shadowColor);
			orderTraffic.setShadowLayer(5.0F, 0, 0, 
					shadowColor);
			activeTraffic.setShadowLayer(5.0F, 0, 0, 
					shadowColor);
			accountTraffic.setShadowLayer(5.0F, 0, 0, 
					shadowColor);
			cleanup.setShadowLayer(5.0F, 0, 0, 
					shadowColor);
			feedback.setShadowLayer(5.0F, 0, 0, 
					shadowColor);
			flowBank.setShadowLayer(5.0F, 0, 0, 
					shadowColor);
			more.setShadowLayer(5.0F, 0, 0, 
					shadowColor);
			orderNew.setShadowLayer(5.0F, 0, 0, 
					shadowColor);
		}
		((ImageView) owner.activity.findViewById(R.id.active_reddot))
			.getDrawable().setAlpha(alpha);
		
		((ImageView) owner.activity.findViewById(R.id.active_reddot1))
		.getDrawable().setAlpha(alpha);
		
		((ImageView) owner.activity.findViewById(R.id.bank_new))
		.getDrawable().setAlpha(alpha);
		
		final ViewPager viewPager = (ViewPager) 
				owner.activity.findViewById(R.id.viewpager);
		final int currentItem = viewPager.getCurrentItem();
		// The current item is used as a child index, which assumes the pager's children are in
		// item order.
		final View page = viewPager.getChildAt(currentItem);
		final TrafficCycleView trafficView = (TrafficCycleView) page.findViewById(R.id.traffic_pager_cycle);
		// initialize runs once per cycle view; the flag is set here, not inside initialize.
		if (!trafficView.initialized) {
			trafficView.initialize();
			trafficView.initialized = true;
		}
		trafficView.applyAlpha(alpha);
	}

}
