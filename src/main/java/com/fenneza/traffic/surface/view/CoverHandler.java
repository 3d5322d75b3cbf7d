/*
 * Handler that swaps the board item's cover image on the given looper's thread. Message 1 shows
 * the light cover and message 2 the dark one, and each reports the position and brightness to the
 * item listener if one is set. Any other code shows the light cover without notifying, and any
 * running shine animation is stopped first.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.traffic.surface.R;

/** 蒙板更换事件 */
final class CoverHandler extends Handler {

	final GameBoardItemView view;

	CoverHandler(GameBoardItemView view, Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (view.shiningAnimation != null) {
			view.shiningAnimation.stop();
		}
		// Every sender must put an Integer position in obj, because it is unboxed before the
		// switch, even for the default case.
		int position = (Integer) msg.obj;
		switch (msg.what) {
		case 1:
			view.coverImage.setImageResource(R.drawable.board_item_cover_light);
			if (view.itemListener != null) {
				view.itemListener.onCoverSwitched(position, true);
			}
			break;
		case 2:
			view.coverImage.setImageResource(R.drawable.board_item_cover_dark);
			if (view.itemListener != null) {
				view.itemListener.onCoverSwitched(position, false);
			}
			break;
		default:
			view.coverImage.setImageResource(R.drawable.board_item_cover_light);
			break;
		}
	}
}
