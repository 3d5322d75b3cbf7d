/*
 * Shows the home's feedback button again when the feedback view is hidden, so the button returns
 * after the overlay closes.
 */
package com.fenneza.traffic.surface.loading;

import android.view.View;

import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.common.FeedbackViewInit;

final class HomeFeedbackView extends FeedbackViewInit {
	final TrafficHome home;

	HomeFeedbackView(TrafficHome trafficHome, BaseActivity baseActivity) {
		super(baseActivity);
		this.home = trafficHome;
	}

	@Override
	public final void onFeedbackHidden() {
		this.home.feedbackButton.setVisibility(View.VISIBLE);
	}
}
