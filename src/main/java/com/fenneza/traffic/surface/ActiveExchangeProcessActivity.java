/*
 * Shows a traffic-for-credit exchange either in progress, as an animated logo view, or finished,
 * as a result layout. Both states are drawn by showExchangeResult from an ExchangeInfo carried in
 * a Message, whose what selects the state. onCreate picks the state from the "rId" extra and
 * whether AnalogExchangeTask.instance exists. While resumed, the screen registers a listener with
 * ExchangeManager under the class-name key, which is removed again in onDestroy and on the
 * finished paths of onCreate. Clicks open the account screen, go back to the exchange screen, open
 * a pause dialog or send a WeChat share that quotes priceText.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.buried.BuriedShareBean;
import com.fenneza.fm.dao.payload.ReportRecord2;
import com.fenneza.traffic.surface.active.exchange.AnalogExchangeTask;
import com.fenneza.traffic.surface.active.exchange.DownloadTask;
import com.fenneza.traffic.surface.active.exchange.ExchangeInfo;
import com.fenneza.traffic.surface.active.exchange.ExchangeListener;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.FeedbackViewInit;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.view.ExchangeView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 活跃用户兑换流量进度（正在兑换或显示兑换结果）
 */
public class ActiveExchangeProcessActivity extends BaseHeaderActivity {

	/**
	 * Holds the launch intent. onCreate calls getIntent() only while this is still null, and
	 * onNewIntent replaces it.
	 */
	Intent intent;

	/**
	 * Built from preferences only on the in-progress paths, so it stays null when the screen opens
	 * straight on a result. It is passed as the "active_content" extra when returning to
	 * ActiveExchangeActivity.
	 */
	ReportRecord2 exchangeRecord;
	ExchangeView logoView;
	TextView exchangeAlreadyText;
	TextView resultQuantityText;
	TextView resultQuantity;
	TextView resultTimeText;
	ImageView resultImage;
	ViewGroup resultLayout;
	RelativeLayout resultContainer;

	/**
	 * Two-decimal price text set by showExchangeResult and reused in the WeChat share text, so it
	 * is null until a result has been drawn.
	 */
	String priceText;

	/**
	 * Registered in onResume under the key "ActiveExchangeProcessActivity", and every unregister
	 * call uses that same key.
	 */
	ExchangeListener exchangeCallback = new ExchangeProcessListener(this);
	Handler handler = new ExchangeProcessHandler(this, Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("流量换话费");

		logoView = (ExchangeView) findViewById(R.id.logo_view);
		logoView.setOnClickListener(this);
		exchangeAlreadyText = (TextView) findViewById(R.id.active_exchange_already_text);
		resultQuantityText = (TextView) findViewById(R.id.active_exchange_result_quantity_text);
		resultQuantity = (TextView) findViewById(R.id.active_exchange_result_quantity);
		resultLayout = (ViewGroup) findViewById(R.id.logo_view_result);
		resultImage = (ImageView) resultLayout
				.findViewById(R.id.logo_view_result_img);
		resultTimeText = (TextView) findViewById(R.id.active_exchange_result_quantity_text2);
		resultContainer = (RelativeLayout) findViewById(R.id.active_exchange_result);

		findViewById(R.id.go_account).setOnClickListener(this);
		findViewById(R.id.active_ads).setOnClickListener(this);
		findViewById(R.id.logo_view_result_share).setOnClickListener(this);

		if (intent == null)
			intent = getIntent();

		// 0 means the screen was opened without a notification. Any other value is compared
		// against notification string resource ids.
		int notifyType = intent.getIntExtra("rId", 0);
		if (notifyType == 0) {

			// With no running task there is no progress to show, so the screen closes at once.
			if (AnalogExchangeTask.instance == null) {
				finish();
				return;
			}

			/*
			 * 进入正在兑换界面
			 */
			exchangeRecord = new ReportRecord2();
			exchangeRecord.size = AppPreferences.getActiveScale();
			exchangeRecord.code = AppPreferences.getActiveId();

			// Writes the rate into ExchangeManager's static field, so state shared outside this
			// screen uses the same scale.
			ExchangeManager.rate = exchangeRecord.size;

			Message msg = new Message();
			msg.what = 0;
			// Converts the transferred amount to a value at rate per 1024 units, rounded. For
			// example, 2048 transferred at rate 50 gives 2048*50/1024 = 100.
			int exchangedTraffic = (int) Math.round(
					AnalogExchangeTask.instance.getTransferred()
							* exchangeRecord.size / 1024.0);
			msg.obj = new ExchangeInfo(
					AnalogExchangeTask.instance.getTransferred(),
					exchangedTraffic);
			showExchangeResult(msg);
		} else {
			/*
			 * 进入正在兑换还是显示兑换结果要看数据的状态
			 */

			ExchangeInfo ei = (ExchangeInfo) intent
					.getSerializableExtra("info");

			Message msg = new Message();

			switch (notifyType) {
			// Progress is shown only while the task still exists. Otherwise the break leads to the
			// finished view after the switch.
			case R.string.active_notify_1:
				if (AnalogExchangeTask.instance != null) {
					exchangeRecord = new ReportRecord2();
					exchangeRecord.size = AppPreferences.getActiveScale();
					exchangeRecord.code = AppPreferences.getActiveId();

					ExchangeManager.rate = exchangeRecord.size;

					msg.what = 0;
					msg.obj = ei;
					showExchangeResult(msg);
					return;
				}
				break;
			// Draws the network-drop state, including its dialog, and then the code after the
			// switch redraws the layout as finished.
			case R.string.active_notify_2:
				msg.what = 2;
				msg.obj = ei;
				ExchangeManager.unregister("ActiveExchangeProcessActivity");
				showExchangeResult(msg);
				break;
			case R.string.active_notify_3:
				break;
			// For unrecognised ids the method returns without drawing any state.
			default:
				return;
			}

			// every handled notification ends with the finished result view
			ExchangeManager.unregister("ActiveExchangeProcessActivity");
			msg.what = 1;
			msg.obj = ei;
			showExchangeResult(msg);
		}
	}

	@Override
	public final View createContentView() {
		return inflater.inflate(R.layout.active_layout_exchange_process, null);
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.go_account:
			startActivity(new Intent(this, AccountActivity.class));
			break;
		// This listener is attached only in the finished states. It returns to the exchange screen
		// and closes this one.
		case R.id.active_exchange_already_text:
			Intent exchangeIntent = new Intent(this, ActiveExchangeActivity.class);
			exchangeIntent.putExtra("active_content", exchangeRecord);
			startActivity(exchangeIntent);
			finish();
			break;
		case R.id.logo_view:
			// The pause dialog opens only while the logo animation is running.
			if (((ExchangeView) v).isRunning()) {
				new ExchangePauseDialog2(this, this).show();
			}
			break;
		case R.id.logo_view_result_share:
		case R.id.active_ads:

			IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
			wxapi.registerApp("YOUR_WX_APP_ID");
			// Checks that WeChat is installed and then that its API is supported. The share is
			// reported only when it is actually sent.
			if (!wxapi.isWXAppInstalled()) {
				ToastUtil.showToast("主人，你还未安装微信哦！");
			} else if (!wxapi.isWXAppSupportAPI()) {
				ToastUtil.showToast("主人，无法连接到微信哦！");
			} else {
				FeedbackViewInit.shareWebpage("我成功换得" + priceText
						+ "话费，流量用不完，换成话费吧，快来试试吧！", "流量精灵，为您的流量保驾护航",
						"http://www.app.example/lljl/m?from=android", wxapi);
				BuriedReporter.reportWithFlag(new BuriedShareBean(1, 2), 1);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ExchangeManager.register("ActiveExchangeProcessActivity", exchangeCallback);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExchangeManager.unregister("ActiveExchangeProcessActivity");
	}

	/**
	 * 展示兑换结果
	 * 
	 * @param msg
	 */
	public final void showExchangeResult(Message msg) {

		ExchangeInfo ei = (ExchangeInfo) msg.obj;
		// mDownloadTraffic is scaled by 1024 into bytes for formatting, so 300 becomes 307200.
		long realCost = ei.mDownloadTraffic * 1024;
		FormattedSize fs = TrafficFormatter.formatBytes(realCost);
		resultQuantityText.setText(getResources().getString(
				R.string.active_exchange_already2, fs.toString()));
		// mPrice is in hundredths, so 150 becomes 1.5 before twoDecimalFormat formats it.
		double price = ((double) ei.mPrice) / 100.0;
		priceText = TrafficFormatter.twoDecimalFormat.format(price);
		resultQuantity.setText(priceText);

		switch (msg.what) {
		case 0:
			// exchange in progress
			logoView.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			exchangeAlreadyText.setText("正在兑换中，点击结束。");
			exchangeAlreadyText.setOnClickListener(null);

			// Progress can be redrawn many times, and this check avoids restarting an animation
			// that is already running.
			if (!logoView.isRunning())
				logoView.start();
			findViewById(R.id.go_account).setVisibility(View.GONE);
			findViewById(R.id.account_text).setVisibility(View.VISIBLE);
			findViewById(R.id.active_layout_exchange_ads).setVisibility(
					View.VISIBLE);
			break;
		case 1:
			// exchange finished
			findViewById(R.id.go_account).setVisibility(View.VISIBLE);
			findViewById(R.id.account_text).setVisibility(View.GONE);
			findViewById(R.id.active_layout_exchange_ads).setVisibility(
					View.GONE);
			exchangeAlreadyText.setOnClickListener(this);

			logoView.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			resultImage.setImageResource(R.drawable.exchange_finish);

			// The consumed amount is at least 10240 bytes. It is capped at mDownloadTraffic*1024
			// when totalDownloaded in whole KB exceeds mDownloadTraffic, and is totalDownloaded
			// otherwise. With mDownloadTraffic 200: 5000 gives 10240, 300000 (292 KB) gives
			// 204800, and 150000 (146 KB) gives 150000.
			if (ei.mDownloadTraffic > 0) {
				String str = "<font color='#ed9700'>惊喜折扣！实际消耗"
						+ TrafficFormatter
								.formatBytes(
										DownloadTask.totalDownloaded < 10240 ? 10240
												: (DownloadTask.totalDownloaded / 1024) > ei.mDownloadTraffic ? ei.mDownloadTraffic * 1024
														: DownloadTask.totalDownloaded).toString()
						+ "，</font><u>继续兑换去>></u>";
				exchangeAlreadyText.setText(Html.fromHtml(str));
			} else {
				exchangeAlreadyText.setText(Html
						.fromHtml("<font color='#ed9700'>惊喜折扣！实际消耗0M，</font><u>继续兑换去>></u>"));
			}

			resultTimeText.setText(formatCurrentTime());

			break;
		case 2:
			// exchange ended because the mobile network dropped
			findViewById(R.id.go_account).setVisibility(View.VISIBLE);
			findViewById(R.id.account_text).setVisibility(View.GONE);
			exchangeAlreadyText.setOnClickListener(this);

			logoView.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			resultImage.setImageResource(R.drawable.exchange_finish);

			// Uses the same consumed-amount rule as the finished state.
			if (ei.mDownloadTraffic > 0) {
				String str = "<font color='#ed9700'>惊喜折扣！实际消耗"
						+ TrafficFormatter
								.formatBytes(
										DownloadTask.totalDownloaded < 10240 ? 10240
												: (DownloadTask.totalDownloaded / 1024) > ei.mDownloadTraffic ? ei.mDownloadTraffic * 1024
														: DownloadTask.totalDownloaded).toString()
						+ "，</font><u>继续兑换去>></u>";
				exchangeAlreadyText.setText(Html.fromHtml(str));
			} else {
				exchangeAlreadyText.setText(Html
						.fromHtml("<font color='#ed9700'>惊喜折扣！实际消耗0M，</font><u>继续兑换去>></u>"));
			}

			resultTimeText.setText(formatCurrentTime());
			findViewById(R.id.active_layout_exchange_ads).setVisibility(
					View.GONE);
			String model = "主人，移动网络断开了，本次兑换结束，成功兑换" + fs.toString() + ",获得"
					+ priceText + "微币。";
			// No dialog is shown while the inherited stopped flag is set.
			if (!stopped)
				new ExchangeEndedDialog(this, this, model).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 重置兑换
	 */
	public final void releaseExchange() {
		// Stops the logo animation and the shared AnalogExchangeTask together.
		logoView.stop();
		AnalogExchangeTask.stop();
	}

	private static String formatCurrentTime() {
		// Formats the current time as month-day hour:minute in the default locale, creating a new
		// formatter on each call.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
				.format(new Date(System.currentTimeMillis()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps the newest intent in the field. getIntent() still returns the launch intent
		// because setIntent is not called here.
		this.intent = intent;
	}
}
