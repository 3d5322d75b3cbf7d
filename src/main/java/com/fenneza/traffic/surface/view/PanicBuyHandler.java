/*
 * Handler that runs the panic-buy view's UI updates on the given looper. Message 1 calls
 * startRefreshTimer and schedules refreshTask in 3 seconds. Message 2 scrolls the roll text one
 * step, and message 3 replaces its text and returns it to the top. Message 4 shows countdown text
 * and reposts the countdown, and message 5 asks the home activity to reload its pager.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.traffic.surface.ActiveHomeActivity;

final class PanicBuyHandler extends Handler {

    final PanicBuyActiveView view;

    PanicBuyHandler(PanicBuyActiveView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            PanicBuyActiveView.startRefreshTimer(view);
            view.handler.postDelayed(view.refreshTask, 3000L);
            break;
        case 2:
            float density = view.activity.getResources()
                            .getDisplayMetrics().density;
            // The step is 2 dp converted to pixels and rounded; at density 3.0 it is (int)(6.5) =
            // 6 pixels.
            view.rollText.scrollBy(0, (int) (density * 2.0F + 0.5F));
            break;
        case 3:
            view.rollText.setText(view.textBuilder.toString());
            view.rollText.scrollTo(0, 0);
            break;
        case 4: {
            String formatted = (String) msg.obj;
            view.timeView.setText(formatted);
            view.handler.postDelayed(view.countdownTask, 1000L);
            break;
        }
        case 5:
            if (view.activity instanceof ActiveHomeActivity) {
                ((ActiveHomeActivity) view.activity).reloadPager();
            }
            break;
        }
    }
}
