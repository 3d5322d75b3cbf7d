/*
 * Async request that fetches the current panic-buy round for the view's count and kind. It fills
 * the card and sets the buy button from the reply. On code 2000 it stores the price and flow
 * fields, updates the card, writes the title and time range, and picks the button state from the
 * encoding byte. Other reply codes leave the view unchanged, and a failure shows
 * NetworkErrorDialog unless the activity has stopped.
 */
package com.fenneza.traffic.surface.view;

import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.common.DateUtils;
import com.fenneza.fm.dao.payload.CountRequest;
import com.fenneza.fm.dao.payload.TrafficStats2;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;

final class PanicBuyInfoCallback extends AsyncRequest {

	final PanicBuyActiveView view;

	PanicBuyInfoCallback(PanicBuyActiveView view) {
		this.view = view;
	}

	@Override
    public final Object doInBackground(int what, Handler handler, Object extra)
            throws ServerErrorException {
        return RemoteApi.queryPanicBuy(new CountRequest(
                        this.view.panicBuyInfo.count,
                        this.view.panicBuyInfo.kind));
    }

	@Override
    public final void onError(int what, int errCode, Exception ex) {
        super.onError(what, errCode, ex);
        // The stopped flag keeps the dialog from being shown after the activity has stopped.
        if (!this.view.activity.stopped) {
            NetworkErrorDialog dialog = new NetworkErrorDialog(this,
                            this.view.activity);
            dialog.show();
        }
    }

	@Override
    public final void onSuccess(int what, Object extra) {
        super.onSuccess(what, extra);
        TrafficStats2 flow = (TrafficStats2) extra;
        // Any other code is ignored, so the card keeps its previous contents and the button its
        // previous state.
        if (flow.code == 2000) {
            // Mapping: fileName is the round's ticket, which the payment order sends back, height the
            // price in cents, width the flow in MB, and sampleCount the given flow in MB.
            this.view.flowUnit = flow.fileName;
            this.view.priceCents = flow.height;
            this.view.flowMb = flow.width;
            this.view.giveFlowMb = flow.sampleCount;
            // price and flow on the card, and the roll of buyers' notices (the states below may stop it)
            PanicBuyActiveView.updatePanicBuyViews(this.view);
            PanicBuyActiveView.postRefresh(this.view);
            this.view.timeView = (TextView) this.view.rootView.findViewById(R.id.active_home_panic_buy_obtaining);
            ((TextView) this.view.rootView.findViewById(R.id.active_home_panic_buy_desc)).setText(this.view.panicBuyInfo.title);
            String timeTemplate = this.view.activity.getString(R.string.active_home_panic_buy_time);
            String start = DateUtils.formatMinute(flow.startPosition);
            String end = DateUtils.formatMinute(flow.endPosition);
            ((TextView) this.view.rootView.findViewById(R.id.active_home_panic_buy_date)).setText(
                            timeTemplate + start + " - " + end);
            // Branch order matters. Encoding 1, or totalSize <= 0 with an encoding other than 3,
            // shows the sold-out text, and this test wins over the paid test below; for example,
            // encoding 6 with totalSize 0 still shows sold out.
            if (flow.encoding == 1 || (flow.encoding != 3 && flow.totalSize <= 0)) {
                this.updateCountdown(flow);
                this.view.buyButton.setEnabled(false);
                this.view.buyButton.setText(R.string.active_home_panic_buy_soldout);
            } else if (flow.encoding == 6 || (flow.encoding != 3 && flow.blockSize <= 0)) {
                this.updateCountdown(flow);
                this.view.buyButton.setEnabled(false);
                this.view.buyButton.setText(R.string.active_home_panic_buy_payed);
            } else if (flow.encoding == 2) {
                this.updateCountdown(flow);
                this.view.buyButton.setEnabled(false);
            } else if (flow.encoding == 3) {
                PanicBuyActiveView.stopCountdown(this.view);
                PanicBuyActiveView.stopRefresh(this.view);
                this.view.timeView.setVisibility(View.GONE);
                this.view.rootView.findViewById(R.id.active_home_panic_buy_tips).setVisibility(View.VISIBLE);
                this.view.buyButton.setEnabled(true);
                this.view.buyButton.setText(R.string.active_home_panic_buy_pay);
            } else if (flow.encoding == 4) {
                PanicBuyActiveView.stopCountdown(this.view);
                PanicBuyActiveView.stopRefresh(this.view);
                this.view.timeView.setVisibility(View.GONE);
                this.view.rootView.findViewById(R.id.active_home_panic_buy_tips).setVisibility(View.VISIBLE);
                this.view.buyButton.setEnabled(true);
            } else if (flow.encoding == 5) {
                this.view.timeView.setText(this.view.activity.getString(R.string.active_home_panic_buy_end));
                this.view.buyButton.setEnabled(false);
                this.view.buyButton.setText(R.string.active_home_panic_buy_next);
            }
            // The raw encoding is kept as the button tag, including values that matched no branch.
            this.view.buyButton.setTag(Byte.valueOf(flow.encoding));
            this.view.flowUnit = flow.fileName;
        }
    }

	/**
	 * Starts the countdown from checksum milliseconds. If checksum is zero or less, it instead
	 * stops the refresh and shows the tips view in place of the time.
	 */
	private void updateCountdown(TrafficStats2 flow) {
        if (flow.checksum <= 0L) {
            PanicBuyActiveView.stopRefresh(this.view);
            this.view.timeView.setVisibility(View.GONE);
            this.view.rootView.findViewById(R.id.active_home_panic_buy_tips).setVisibility(View.VISIBLE);
            return;
        }
        this.view.timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        18.0f);
        this.view.timeView.setTextColor(Color.parseColor("#FF5A27"));
        // CountdownTask subtracts a second before formatting, so a checksum of 5000 first shows
        // the text for 4000, one second after this post.
        this.view.remainMillis = flow.checksum;
        this.view.handler.postDelayed(
                        this.view.countdownTask,
                        1000L);
    }
}
