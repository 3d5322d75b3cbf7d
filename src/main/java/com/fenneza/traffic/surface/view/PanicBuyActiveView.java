/*
 * Shows a home-screen purchase banner built from a ReportRecord2. The constructor inflates the
 * layout, wires the buy button, starts the info callback and, when the record has a subject URL,
 * starts an image download. The download reports back through onBitmapLoaded, which reads the
 * bitmap from ImageCache. The static helpers take the view as an argument and work on its handler
 * and fields: they post or remove its refresh and countdown work and write the price and flow
 * figures into the layout. A click either sends the user to registration or, depending on the
 * button's byte tag, places the order or opens the pay dialog.
 */
package com.fenneza.traffic.surface.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.ReportRecord2;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.RegisterActivity;
import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.view.dialog.BuyOptionDialog;
import com.skymobi.cache.ImageCache;
import com.skymobi.download.BitmapCallback;
import com.skymobi.download.DownloadController;
import com.skymobi.model.ImageRequest;

import java.text.DecimalFormat;
import java.util.Timer;

/**
 * 首页抢购活动视图
 */
public class PanicBuyActiveView extends LinearLayout implements
		View.OnClickListener, BitmapCallback {

	BaseActivity activity;

	private LayoutInflater inflater;
	View rootView;
	Button buyButton;

	TextView rollText;
	TextView timeView;

	private ImageView iconView;
	DownloadController dispatcher;
	ImageCache imageCache;

	/**
	 * 订购弹窗
	 */
	BuyOptionDialog tipDialog;

	/**
	 * Both tasks are posted by reference, and stopCountdown and stopRefresh remove them by that
	 * same reference, so these fields must keep one instance for the view's lifetime.
	 */
	Runnable countdownTask = new CountdownTask(this);

	Runnable refreshTask = new PurchaseNoticeUpdater(this);

	/**
	 * 刷新视图
	 */
	Handler handler = new PanicBuyHandler(this, Looper.getMainLooper());

	ReportRecord2 panicBuyInfo;

	/**
	 * 抢购流量
	 */
	int flowMb;

	FormattedSize flowDisplay;

	/**
	 * 赠送流量
	 */
	int giveFlowMb;
	String flowUnit;

	/**
	 * 剩余时间(毫秒)
	 */
	long remainMillis;

	/**
	 * 优惠价钱(分)
	 */
	int priceCents;

	/**
	 * Shared by all instances; "#.##" drops trailing zeros, so 1990 cents prints as "19.9" and
	 * 1000 cents as "10".
	 */
	final static DecimalFormat priceFormat = new DecimalFormat("#.##");

	StringBuilder textBuilder = new StringBuilder();

	public PanicBuyActiveView(BaseActivity activity,
			ReportRecord2 panicBuyInfo) {
		super(activity);
		this.panicBuyInfo = panicBuyInfo;
		this.activity = activity;

		dispatcher = new DownloadController(this.activity);
		dispatcher.setCallback(this);
		imageCache = ImageCache.getInstance(activity);

		tipDialog = new PayConfirmDialog(this, activity);

		inflater = LayoutInflater.from(activity);

		// The layout is inflated without a parent and then added as this LinearLayout's only
		// child.
		rootView = inflater.inflate(R.layout.active_home_panic_buy, null);
		rootView.findViewById(R.id.active_home_panic_buy_btn)
				.setOnClickListener(this);

		buyButton = (Button) rootView
				.findViewById(R.id.active_home_panic_buy_btn);
		buyButton.setOnClickListener(this);

		rollText = (TextView) rootView
				.findViewById(R.id.active_home_panic_buy_roll_txt);

		iconView = (ImageView) rootView
				.findViewById(R.id.active_home_panic_buy_img);

		addView(rootView);

		PanicBuyInfoCallback callback = new PanicBuyInfoCallback(this);

		callback.execute();

		// The image is requested only when a subject URL exists; otherwise the icon keeps its
		// layout image.
		if (this.panicBuyInfo.subject != null) {
			ImageRequest request = new ImageRequest();
			request.setUrl(this.panicBuyInfo.subject);

			dispatcher.loadImage(request);
			// The request is kept as the icon's tag because onBitmapLoaded uses its URL as the
			// ImageCache key.
			iconView.setTag(request);
		}
	}

	/**
	 * 将毫秒数格式化为"x小时x分x秒"
	 */
	static String formatRemainTime(long millis) {
		// Hours are not wrapped at 24: 3725000 ms gives 1小时2分5秒 and 90000000 ms gives 25小时0分0秒.
		int seconds = (int) (millis / 1000L % 60L);
		int minutes = (int) (millis / 60000L % 60L);
		int hours = (int) (millis / 3600000L);
		return new StringBuilder(String.valueOf(hours)).append("小时")
				.append(minutes).append("分").append(seconds).append("秒")
				.toString();
	}

	static void startRefreshTimer(PanicBuyActiveView view) {
		Timer timer = new Timer();
		// Runs ScrollTask on a Timer thread immediately and then every 100 ms; the timer is handed
		// to the task along with the view.
		timer.schedule(new ScrollTask(view, timer), 0L, 100L);
	}

	static void postRefresh(PanicBuyActiveView view) {
		view.handler.post(view.refreshTask);
	}

	/** Takes the countdown's ticks (4) and its end (5) off the handler. */
	static void stopCountdown(PanicBuyActiveView view) {
		view.handler.removeCallbacks(view.countdownTask);
		view.handler.removeMessages(4);
		view.handler.removeMessages(5);
	}

	/** Takes the notice's refresh and its roll (1) off the handler. */
	static void stopRefresh(PanicBuyActiveView view) {
		view.handler.removeCallbacks(view.refreshTask);
		view.handler.removeMessages(1);
	}

	static void updatePanicBuyViews(PanicBuyActiveView view) {
		// Cents are divided by 100.0 before formatting, so 1990 gives "19.9" followed by 元 and the
		// button string.
		String price = priceFormat.format(view.priceCents / 100.0);
		view.buyButton.setText(new StringBuilder(String.valueOf(price))
				.append("元")
				.append(view.activity.getString(R.string.active_home_panic_buy))
				.toString());
		// Multiplying by 1024L converts MB to KB in long arithmetic before formatting.
		view.flowDisplay = TrafficFormatter.formatKilobytes(view.flowMb * 1024L);
		// 去掉小数部分
		if (view.flowDisplay.value != null
				&& view.flowDisplay.value.indexOf(".") > 0) {
			view.flowDisplay.value = view.flowDisplay.value.substring(0,
					view.flowDisplay.value.indexOf("."));
		}
		// Unlike the purchase flow, this product is computed in int before being passed on.
		FormattedSize giveFlowDisplay = TrafficFormatter.formatKilobytes(
				view.giveFlowMb * 1024);
		if (giveFlowDisplay.value != null
				&& giveFlowDisplay.value.indexOf(".") > 0) {
			giveFlowDisplay.value = giveFlowDisplay.value.substring(0,
					giveFlowDisplay.value.indexOf("."));
		}
		((TextView) view.rootView
				.findViewById(R.id.active_home_panic_buy_flow))
				.setText(view.flowDisplay.value);
		((TextView) view.rootView
				.findViewById(R.id.active_home_panic_buy_flow_unit))
				.setText(view.flowDisplay.unit);
		((TextView) view.rootView
				.findViewById(R.id.active_home_panic_buy_give_flow))
				.setText(giveFlowDisplay.value);
		((TextView) view.rootView
				.findViewById(R.id.active_home_panic_buy_give_flow_unit))
				.setText(giveFlowDisplay.unit);
	}

	@Override
	public final void onBitmapLoaded() {
		// The tag set in the constructor supplies the URL; the bitmap is fetched from the cache by
		// that URL.
		ImageRequest request = (ImageRequest) iconView.getTag();

		Bitmap bitmap = (Bitmap) imageCache.get(request.getUrl());
		iconView.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.active_home_panic_buy_btn:
			// An empty stored phone number means the user is not registered, so the click opens
			// RegisterActivity instead of buying.
			if (TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum())) {
				Intent intent = new Intent(activity, RegisterActivity.class);
				activity.startActivity(intent);
			} else {
				// The button's tag must hold a Byte. A tag of 4 disables the button and starts the
				// order, so repeated taps cannot send a second order. A tag of 3 opens the pay
				// dialog, but only while the activity is not stopped.
				byte tag = (Byte) view.getTag();
				if (tag == 0x04) {
					buyButton.setEnabled(false);
					PanicBuyOrderCallback callback = new PanicBuyOrderCallback(
							this);
					callback.execute();
				} else if (tag == 0x03) {
					if (!activity.stopped) {
						tipDialog.show();
					}
				}
			}
			break;
		}
	}
}
