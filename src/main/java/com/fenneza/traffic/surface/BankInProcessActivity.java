/*
 * Shows the progress and the result of a traffic deposit. onCreate starts a new download through
 * BankTrafficManager.start when a nonzero size extra is present, or turns a notification's rId and
 * info extras into a Message for handleResult. onResume registers bankListener with
 * BankProgressNotifier under the bankin key, and onDestroy removes it. handleResult switches
 * between the running animation (what 0) and the finished layout (what 1 and 2), and the static
 * stopping flag keeps the animation from restarting after stopExchange.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.buried.BuriedShareBean;
import com.fenneza.traffic.surface.active.bank.BankProgressListener;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
import com.fenneza.traffic.surface.active.bank.BankTrafficManager;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.FeedbackViewInit;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.view.ExchangeView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class BankInProcessActivity extends BaseHeaderActivity {
	Intent intent;
	/**
	 * This is static, so it is shared by every instance. It is reset to false when a new deposit
	 * starts, so the case 0 path can restart the animation.
	 */
	static final AtomicBoolean stopping = new AtomicBoolean(false);

	/**
	 * Progress listener handed to BankProgressNotifier in onResume, built from
	 * BankInDownloadListener with this activity.
	 */
	BankProgressListener bankListener = new BankInDownloadListener(this);

	/**
	 * Bound to the main looper, so messages it handles run on the UI thread.
	 */
	Handler handler = new BankInProcessHandler(this, Looper.getMainLooper());

	@Override
	public final View createContentView() {
		return inflater.inflate(R.layout.active_layout_bankin_process, null);
	}

	ExchangeView exchangeView;
	TextView bankQuantityText;
	TextView alreadyText;

	// 停止存入动画和下载，并提示正在结束
	void stopExchange() {
		exchangeView.stop();
		// Setting stopping before the download is stopped means any what-0 message that still
		// arrives leaves the animation stopped rather than restarting it.
		stopping.set(true);
		BankTrafficManager.stopDownloading();
		alreadyText.setText("正在结束，请稍候");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);

		setTitle("存入流量");
		exchangeView = (ExchangeView) findViewById(R.id.logo_view);
		exchangeView.setOnClickListener(this);
		alreadyText = (TextView) findViewById(R.id.active_exchange_already_text);
		bankQuantityText = (TextView) findViewById(R.id.bank_quantity);
		resultLayout = (ViewGroup) findViewById(R.id.logo_view_result);
		resultImage = (ImageView) resultLayout
				.findViewById(R.id.logo_view_result_img);

		findViewById(R.id.logo_view_result_share).setOnClickListener(this);
		findViewById(R.id.go_bank).setOnClickListener(this);
		findViewById(R.id.in_more).setOnClickListener(this);

		// The field is normally still unset here, so the launching intent is read; onNewIntent
		// stores later intents in the same field.
		if (null == intent) {
			intent = getIntent();
		}
		int rId = intent.getIntExtra("rId", -1);
		int info = intent.getIntExtra("info", -1);
		Log.d("other", info + "通知栏回来 的数据 ");
		if (-1 != rId) {

			switch (rId) {
			case R.string.bank_notify_1:
				// If the first notification arrives while BankTrafficManager is no longer
				// downloading, the deposit is shown as finished and the listener key is
				// unregistered; otherwise the running animation is resumed.
				if (BankTrafficManager.downloading.get() == false) {
					Message msg = new Message();
					BankProgressNotifier.unregister("BankInProcessActivity");
					msg.what = 1;
					msg.obj = info;
					handleResult(msg);
				} else {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = info;
					handleResult(msg);
				}
				break;
			case R.string.bank_notify_2:
				Message msg2 = new Message();
				msg2.what = 2;
				msg2.obj = info;
				BankProgressNotifier.unregister("BankInProcessActivity");
				handleResult(msg2);
				// 没有 break：接着按完成状态处理
			case R.string.bank_notify_3:
				// After case 2 has shown BankInFinishDialog, this redraws the same finished layout
				// and unregisters again, so the dialog stays over the final state.
				Message msg1 = new Message();
				BankProgressNotifier.unregister("BankInProcessActivity");
				msg1.what = 1;
				msg1.obj = info;
				handleResult(msg1);
				break;

			default:
				break;
			}
		}
		int size = getIntent().getIntExtra("size", 0);
		// A nonzero size starts a new deposit; stopping is cleared first so what-0 updates from
		// this run can start the animation.
		if (size != 0) {
			stopping.set(false);
			BankTrafficManager.start(size);
		}

	}

	protected final void handleResult(android.os.Message msg) {
		// msg.obj must be an Integer count for TrafficFormatter.formatBytes; a negative value is
		// only logged and is still displayed.
		int downloadSize = (Integer) msg.obj;
		if (downloadSize < 0) {
			Log.e("other", downloadSize + "负数");
		}
		FormattedSize size = TrafficFormatter.formatBytes(downloadSize);
		bankQuantityText.setText(size.toString());
		switch (msg.what) {
		case 1:// 完成操作

			TextView tips = (TextView) findViewById(R.id.active_result_tips);
			findViewById(R.id.active_result_layout).setVisibility(View.GONE);
			tips.setVisibility(View.VISIBLE);
			// The tip shows megabytes: for example 5,242,880 / 1024 / 1024 = 5.0.
			tips.setText(getResources().getString(R.string.in_tips,
					(float) (downloadSize / 1024f / 1024f)));
			findViewById(R.id.go_bank).setVisibility(View.VISIBLE);
			findViewById(R.id.in_more).setVisibility(View.VISIBLE);
			exchangeView.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			alreadyText.setVisibility(View.GONE);
			resultImage.setImageResource(R.drawable.exchange_finish);
			BankTrafficManager.ready = true;
			BankTrafficManager.started = true;

			break;
		case 2:
			TextView tip = (TextView) findViewById(R.id.active_result_tips);
			findViewById(R.id.active_result_layout).setVisibility(View.GONE);
			tip.setVisibility(View.VISIBLE);
			tip.setText(getResources().getString(R.string.in_tips,
					(float) (downloadSize / 1024f / 1024f)));
			findViewById(R.id.go_bank).setVisibility(View.VISIBLE);
			findViewById(R.id.in_more).setVisibility(View.VISIBLE);
			exchangeView.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			alreadyText.setVisibility(View.GONE);
			resultImage.setImageResource(R.drawable.exchange_finish);
			BankTrafficManager.ready = true;
			BankTrafficManager.started = true;

			// Case 2 differs from case 1 only by this dialog.
			new BankInFinishDialog(this, this, downloadSize).show();
			break;
		case 0:// 更新覆盖进度
			exchangeView.setVisibility(View.VISIBLE);
			// The animation is started only when it is not already running and stopExchange has
			// not set stopping.
			if (!exchangeView.isRunning() && !stopping.get()) {
				exchangeView.start();
			}
			break;
		}
	}

	ViewGroup resultLayout;

	ImageView resultImage;

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.intent = intent;
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.go_bank:// 转至我的银行
			Intent it = new Intent(this, TrafficBankHomeActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.in_more:
			startActivity(new Intent(this, BankInActivity.class));
			finish();
			break;
		case R.id.logo_view:
			// Tapping the logo opens the pause dialog only while the animation runs; otherwise the
			// tap is ignored.
			if (((ExchangeView) v).isRunning()) {
				new BankInPauseDialog(this, this).show();
			}
			break;
		case R.id.logo_view_result_share: {
			final IWXAPI msgApi = WXAPIFactory.createWXAPI(this,
					"YOUR_WECHAT_APP_ID");
			msgApi.registerApp("YOUR_WECHAT_APP_ID");

			// Sharing stops with a toast when WeChat is not installed, or when its API is not
			// supported by the installed app.
			if (!msgApi.isWXAppInstalled()) {
				ToastUtil.showToast("主人，你还未安装微信哦！");
				return;
			}

			if (!msgApi.isWXAppSupportAPI()) {
				ToastUtil.showToast("主人，无法连接到微信哦！");
				return;
			}

			FeedbackViewInit
					.shareWebpage("用不完的流量可以存起来了，每日还有收益哦！+下载链接；",
							"流量精灵，为您的流量保驾护航",
							"http://www.app-site.example/lljl/m?from=android",
							msgApi);
			BuriedReporter.reportWithFlag(
					new BuriedShareBean(1, 2),
					1);

			break;
		}

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The listener is removed under the same bankin key that onResume used to register it.
		BankProgressNotifier.unregister("bankin");
		super.onDestroy();
	}

	@Override
	protected void onResume() {// 每次回到该界面都更新数据
		super.onResume();
		BankProgressNotifier.register("bankin", bankListener);

		// nowsize is read from getIntent() on every resume, so the last known amount is redrawn
		// whenever the screen returns.
		int size = getIntent().getIntExtra("nowsize", 0);
		FormattedSize bytes = TrafficFormatter.formatBytes(size);
		Log.d("other", "设置了" + (size / 1024f / 1024f) + "M");
		bankQuantityText.setText(bytes.toString());
	}

}
