/*
 * Turns wheel scroll offsets into UI changes: non-negative offsets, truncated to int, become the
 * background alpha. Offsets below -160 post code 3 to the owner's handler to swap the wheel for
 * the result view.
 */
package com.fenneza.traffic.surface.common;

import com.fenneza.traffic.surface.view.wheel.OnWheelScrollListener;

final class WheelScrollHandler
        implements OnWheelScrollListener {

    final WheelInit owner;

    WheelScrollHandler(WheelInit init) {
        this.owner = init;
    }

    @Override
    public final void onScroll(float h) {

        if ((int) h >= 0) {

            this.owner.setBackgroundAlpha((int) h);

        }


        // This check runs on every scroll event past -160, so code 3 can be queued more than once.
        if ((int) h < -160)
        {

            this.owner.handler.sendEmptyMessage(3);

        }
    }
}
