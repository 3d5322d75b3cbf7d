/*
 * Click handler that, when the owner layout has an item, sets its state to -1, hides the pause
 * button and passes the item to DownloadStarter.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;

import com.skymobi.download.DownloadStarter;

final class CancelClickListener implements View.OnClickListener {

	final MyRealativeLayout owner;

	CancelClickListener(MyRealativeLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.item == null) {
			return;
		}
		owner.item.setState(-1);
		owner.pauseButton.setVisibility(View.GONE);
		DownloadStarter.start(owner.context, owner.item);
	}
}
