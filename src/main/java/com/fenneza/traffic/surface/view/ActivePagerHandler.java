/*
 * Handler on the given looper that, for every message it receives, sets the confirm text on the
 * info button inside each page view of its ActivePagerView; the message's code and data are not
 * read, and pages without that button are skipped.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.fenneza.traffic.surface.R;

final class ActivePagerHandler extends Handler {

	final ActivePagerView pagerView;

	ActivePagerHandler(ActivePagerView apagerView, Looper looper) {
		super(looper);
		pagerView = apagerView;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		for (View view : pagerView.pageViews) {
			Button button = (Button) view
					.findViewById(R.id.active_home_info_button);
			if (button != null) {
				button.setText(R.string.active_home_info_confirm);
			}
		}
	}
}
