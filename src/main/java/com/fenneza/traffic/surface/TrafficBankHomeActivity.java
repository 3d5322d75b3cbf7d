/*
 * Traffic bank home screen. On creation it starts a loading animation, runs BankHomeLoader and
 * BankHomeConfigLoader, and binds the extract and deposit buttons. onBankInfoLoaded receives a
 * MessageDetail: it updates the balance, tips, share link and open state, then shows either the
 * gift dialog or the pending guide dialog. The bank is reloaded when a child screen returns
 * is_need_refresh, when a new Intent asks for it, or on resume when either static flag in the
 * traffic managers is set. needRefresh records that a reload happened, so pressing back can tell
 * the previous screen to refresh.
 */
package com.fenneza.traffic.surface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.MessageDetail;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.traffic.surface.active.bank.BankTrafficManager;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.FeedbackViewInit;
import com.fenneza.traffic.surface.common.TrafficResources;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.view.BankHomePaperView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 存钱银行主界面
 */
public class TrafficBankHomeActivity extends BaseHeaderActivity {

	private View rootView;

	/**
	 * Shows the balance in whole units, using the app typeface.
	 */
	TextView totalValueView;

	private BankHomePaperView paperView;

	/**
	 * Strategy text, passed to StrategyActivity; it is shown only when not empty.
	 */
	String strategyText;
	/**
	 * Gift tip texts; a server value replaces them only when it is not null and not empty.
	 */
	String tip1Text;
	String tip2Text;

	TextView strategyView;
	TextView tip1View;
	TextView tip2View;

	RelativeLayout loadingLayout;

	ImageView loadingImage;

	/**
	 * Created lazily on the first gift offer and reused; set to null after the gift is received,
	 * so the next offer builds a new one.
	 */
	Dialog giftDialog;

	/* 是否是未开通用户 */
	boolean notOpen;

	/**
	 * True when a child screen asked for a refresh; it is passed back to the caller on back press
	 * and then cleared.
	 */
	private boolean needRefresh = false;

	String shareUrl;

	/**
	 * Set by markGuidePending; the guide dialog then waits until no gift dialog is in the way.
	 */
	boolean pendingGiftDialog = false;

	void markGuidePending() {
		pendingGiftDialog = true;
	}

	void onBankInfoLoaded(MessageDetail info) {
		if (info == null) {
			return;
		}
		// Applies the strategy text already held in the field; the MessageDetail does not supply
		// it.
		if (!TextUtils.isEmpty(strategyText)) {
			strategyView.setText(strategyText);
		}
		if (info.giftTip2 != null && !"".equals(info.giftTip2)) {
			tip2Text = info.giftTip2;
		}
		if (info.giftTip1 != null && !"".equals(info.giftTip1)) {
			tip1Text = info.giftTip1;
		}
		if (info.shareUrl != null && !"".equals(info.shareUrl)) {
			shareUrl = info.shareUrl;
		}
		// giftFlag 1 shows the gift dialog, and the guide dialog is held back until the gift is
		// received; otherwise a pending guide is shown at once.
		if (info.giftFlag == 1) {
			// 有礼包可领取时弹出领取对话框
			if (!stopped) {
				if (giftDialog == null) {
					// The layout and its tip views are bound only when the dialog is first built;
					// later offers reuse them.
					View view = inflater.inflate(R.layout.bank_gift_dialog_layout, null);
					view.findViewById(R.id.receive_gift_bottom).getBackground().setAlpha(255);
					Button receiveButton = (Button) view.findViewById(R.id.bt_receive_gift);
					// The receive button uses this activity as its listener and is handled in
					// onClickEvent under bt_receive_gift.
					receiveButton.setOnClickListener(this);
					tip1View = (TextView) view.findViewById(R.id.bank_dialog_tip_1);
					tip2View = (TextView) view.findViewById(R.id.bank_dialog_tip_2);
					giftDialog = new Dialog(this, R.style.bank_gift_dialog);
					giftDialog.setContentView(view);
				}
				if (tip2Text != null && tip2View != null) {
					tip2View.setText(tip2Text);
				}
				if (tip1Text != null && tip1View != null) {
					tip1View.setText(tip1Text);
				}
				// The size is applied after show(): 83.75% of screen width and 58% of height, so a
				// 1080x1920 screen gives 904x1113 pixels after truncation.
				giftDialog.show();
				// 对话框按屏幕比例设置宽高
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				WindowManager.LayoutParams params = giftDialog.getWindow().getAttributes();
				params.width = (int) (metrics.widthPixels * 0.8375);
				params.height = (int) (metrics.heightPixels * 0.58);
				giftDialog.getWindow().setAttributes(params);
			}
		} else if (pendingGiftDialog) {
			showGuideDialog();
		}
		// Integer division drops the remainder; for example, a balance of 5000 shows as 4.
		int total = info.balance / 1024;
		totalValueView.setText(String.valueOf(total) + getString(R.string.account_flow_unit));
		// Set last, so the open state is updated even when a dialog is shown above.
		notOpen = info.closedFlag == 1;
	}

	void stopLoadingAnimation() {
		if (loadingImage.getAnimation() != null) {
			loadingImage.getAnimation().cancel();
		}
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Skipped after the activity has stopped; it does not clear pendingGiftDialog.
	 */
	final void showGuideDialog() {
		if(stopped) {
			return;
		}
		AnnouncementDialog dailog = new AnnouncementDialog(this, this);
		dailog.show();
	}

	final void loadRankList() {
		// A new loader is built on every call, so each refresh makes a separate request.
		BankHomeLoader loader = new BankHomeLoader(this);
		loader.execute();
	}

	final void startLoadingAnimation() {
		// The loading layout is shown before the animation starts; stopLoadingAnimation reverses
		// both steps.
		loadingLayout.setVisibility(View.VISIBLE);
		AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(
				this, R.anim.flow_rank_load);
		animSet.setInterpolator(new LinearInterpolator());
		loadingImage.startAnimation(animSet);
	}

	@Override
	public View createContentView() {
		rootView = this.inflater.inflate(
				R.layout.traffic_layout_bank_home, null);
		totalValueView = (TextView) rootView
				.findViewById(R.id.tv_traffic_total_value);
		if (totalValueView != null) {
			totalValueView.setTypeface(TrafficResources.getTypeface());
		}

		strategyView = (TextView) rootView.findViewById(R.id.strategy_content);

		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.data_loading);
		loadingImage = (ImageView) loadingLayout
				.findViewById(R.id.record_list_loading);
		// 如果点过了存钱按钮，则将图标隐藏
		if(Prefs.getBoolean("isBankObtainVisit", false)) {
			rootView.findViewById(R.id.bt_deposit_new).setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// The extras are read only for RESULT_OK, where the child screen returns the refresh
			// flag.
			boolean refresh = data.getExtras().getBoolean("is_need_refresh");
			// OR keeps an earlier request, so the flag survives until the back press passes it to
			// the caller.
			needRefresh = needRefresh || refresh;
			if (refresh) {
				// 更新
				startLoadingAnimation();
				loadRankList();
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		// A back press with a pending refresh returns RESULT_OK and is_need_refresh to the caller,
		// then clears the flag.
		if (backButton.getId() == v.getId()) {
			if (needRefresh) {
				Intent intent = new Intent();
				intent.putExtra("is_need_refresh", true); // 通知上一页刷新
				setResult(Activity.RESULT_OK, intent);
				needRefresh = false;
			}
			finish();
		}
		// The switch also runs after a back press; the back button's id matches none of the cases.
		switch (v.getId()) {
		case R.id.bt_extract: {
			// 提取
			if (notOpen) {
				// 如果没有开通的判断
				ToastUtil.showResToast(R.string.isnotopen);
				return;
			}
			// An empty stored phone number means the user is not registered, so they are sent to
			// registration instead of the bank screen.
			String num = AppPreferences.getEncodedPhoneNum();
			if (TextUtils.isEmpty(num)) {
				// 需要注册
				Intent mIntent = new Intent(TrafficBankHomeActivity.this,
						RegisterActivity.class);
				startActivity(mIntent);
			} else {
				Intent mIntent = new Intent(TrafficBankHomeActivity.this,
						BankOutActivity.class);
				// Started for a result, so that a returned is_need_refresh reloads this screen in
				// onActivityResult.
				startActivityForResult(mIntent, 0);
			}
			break;
		}
		case R.id.bt_deposit: {
			// 存入
			if (notOpen) {
				// 如果没有开通的判断
				ToastUtil.showResToast(R.string.isnotopen);
				return;
			}
			String num = AppPreferences.getEncodedPhoneNum();
			if (TextUtils.isEmpty(num)) {
				// 需要注册
				Intent mIntent = new Intent(TrafficBankHomeActivity.this,
						RegisterActivity.class);
				startActivity(mIntent);
			} else {
				// The badge is hidden and the visit is stored before leaving, so createContentView
				// keeps it hidden on later visits.
				rootView.findViewById(R.id.bt_deposit_new).setVisibility(View.GONE);
				Prefs.put("isBankObtainVisit", Boolean.valueOf(true));
				Intent mIntent = new Intent(TrafficBankHomeActivity.this,
						BankObtainActivity.class);
				startActivityForResult(mIntent, 0);
			}
			break;
		}
		case R.id.bt_receive_gift: {
			// 立即领取
			if (giftDialog != null && giftDialog.isShowing()) {
				giftDialog.dismiss();
				giftDialog = null;
			}
			// 调用领取
			OrderLoader loader = new OrderLoader(this);
			loader.execute();

			// Sharing is attempted only when the server supplied a share link, and only if WeChat
			// is installed and supports the API; otherwise a toast explains why.
			if (shareUrl != null) {
				// 分享到微信
				IWXAPI api = WXAPIFactory.createWXAPI(this,
						"YOUR_WECHAT_APP_ID");
				api.registerApp("YOUR_WECHAT_APP_ID"); // 注册App
				// 先判断是否安装
				if (!api.isWXAppInstalled()) {
					ToastUtil.showToast("主人，你还未安装微信哦！");
				} else if (!api.isWXAppSupportAPI()) {
					// 判断是否支持微信API
					ToastUtil.showToast("主人，无法连接到微信哦！");
				} else {
					FeedbackViewInit.shareWebpage(
							shareUrl,
							"流量精灵，为您的流量保驾护航",
							"http://www.app.example/m?from=android", api);
				}
			}
			// The guide dialog that was held back while the gift dialog was open is shown now.
			if (pendingGiftDialog) {
				showGuideDialog();
			}
			break;
		}
		case R.id.strategy_more: {
			// The extra key "stragety" must match the key read by StrategyActivity.
			Intent mIntent = new Intent(this, StrategyActivity.class);
			mIntent.putExtra("stragety", strategyText);
			startActivityForResult(mIntent, 0);
			break;
		}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content has to be built here before findViewById can find the extract and deposit
		// buttons below.
		buildLayout(false, false, true);
		setTitle(getResources().getString(R.string.traffic_bank_home_title));

		// 设置设置的图标
		setSettingIcon(R.drawable.selector_bank_strategy);
		enableSetting();
		// Giving the header's setting button the strategy_more id sends its clicks to that case in
		// onClickEvent.
		settingButton.setId(R.id.strategy_more);

		paperView = new BankHomePaperView(this);
		paperView.bindButtons();

		BuriedReporter.reportBankHome();
		startLoadingAnimation();
		loadRankList();

		// 载入配置
		BankHomeConfigLoader configLoader = new BankHomeConfigLoader(this);
		configLoader.execute();

		findViewById(R.id.bt_extract).setOnClickListener(this);
		findViewById(R.id.bt_deposit).setOnClickListener(this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// This overwrites any earlier needRefresh, and the flag is cleared after the reload,
			// so this path never passes a refresh back to the caller.
			needRefresh = intent.getBooleanExtra("is_need_refresh", false);
			if (needRefresh) {
				// 更新
				startLoadingAnimation();
				loadRankList();
				needRefresh = false;
			}
		}
	}

	@Override
	protected void onResume() {
		// Either static flag triggers one reload; both are reset so the next resume does not
		// reload again.
		if(ActiveTrafficManager.skipNotify || BankTrafficManager.started) {
			startLoadingAnimation();
			loadRankList();
			ActiveTrafficManager.skipNotify = false;
			BankTrafficManager.started = false;
		}
		super.onResume();
	}
}
