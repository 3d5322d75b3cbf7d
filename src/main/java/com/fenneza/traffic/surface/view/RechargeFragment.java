/*
 * Lets the user choose a phone number and a data package, then places and pays an order through
 * Alipay or WeChat Pay. The screen is built in createContentView, which fills the number box from
 * saved history or the bound number; package lists reach the screen through applyQueryResult,
 * which fills the shared packages list and selects index 0. The pay button opens a dialog for the
 * payment method, and startPay saves the number to history and runs an order callback. Payment
 * results come back through handler and a local broadcast receiver that is registered in onCreate
 * and removed in onDestroy; showPayResultDialog then shows the outcome.
 */
package com.fenneza.traffic.surface.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.remote.payload.AliPayOrderResult;
import com.fenneza.fm.dao.payload.ListQueryResult;
import com.fenneza.fm.dao.payload.ResourceInfo;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.fm.pay.api.OrderPayment;
import com.fenneza.fm.model.order.OrderInfo;
import com.fenneza.lib.statistics.database.Area;
import com.fenneza.lib.statistics.database.AreaDatabase;
import com.fenneza.traffic.surface.FlowOrderActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.RegisterActivity;
import com.fenneza.traffic.surface.WebActivity;
import com.fenneza.traffic.surface.adapter.OnRecordRemovedListener;
import com.fenneza.traffic.surface.adapter.PackageGridAdapter;
import com.fenneza.traffic.surface.adapter.SearchHistoryAdapter;
import com.fenneza.traffic.surface.contract.Marker;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.view.dialog.OrderSuccessDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RechargeFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener, OnRecordRemovedListener {

	/**
	 * Stays null unless the one-argument constructor gets a non-null value.
	 */
	private Marker marker = null;
	Handler handler;

	private long lastClickTime = 0L;

	/**
	 * Numbers offered in the input's drop-down, newest first, with the bound phone number (if any)
	 * moved to index 0 by updateHistory.
	 */
	private ArrayList<String> historyNumbers = new ArrayList<String>();

	private ViewGroup rootView2; // <Content View>

	AutoCompleteTextView phoneInput;
	ImageButton clearButton, contactsButton;
	TextView bindUserHint;
	SearchHistoryAdapter historyAdapter; // 输入框下拉框

	public final static int REQUEST_CODE_CONTACTS = 0;

	ExpandingView packageExpandingView; // 流量包
	private MyGridView packageGrid;
	PackageGridAdapter packageAdapter;
	private int operatorType;
	/**
	 * Index into packages of the chosen package; -1 means none is chosen, and startPay and
	 * refreshPackageInfo do nothing in that state.
	 */
	int selectedIndex = -1;
	private DeliveryRequest selectedPackage;
	/**
	 * The same list object is given to PackageGridAdapter and later filled in place, so it is
	 * cleared and refilled rather than replaced.
	 */
	ArrayList<DeliveryRequest> packages = new ArrayList<DeliveryRequest>();

	/**
	 * startPay and the pay button both refuse to go on while this is null or empty, even when the
	 * input box has text.
	 */
	String phoneNumber;

	private int historyLimit = 100;
	private AdapterView.OnItemClickListener packageItemClickListener;

	TextView bannerTip;
	/* 充值方式选择 */
	private Dialog payDialog;
	ViewGroup alipayLayout, wechatLayout;

	/* 充值结果显示 */
	OrderSuccessDialog paySuccessDialog;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver payResultReceiver;

	private ViewGroup packageLayout;
	private ViewGroup bindPhoneLayout;
	private TextView bindTitle, bindContent;
	private ImageView bindArrow;

	TextView priceView, earnCountView; // 套餐价格，赠送M币
	Button payButton;

	private TextView mbInfoView, faqView; // 什么是M币，充值常见问题

	/**
	 * The handler runs on the main looper, so results posted to it by OrderPayment are handled on
	 * the UI thread.
	 */
	public RechargeFragment() {
		super();
		handler = new PayResultHandler(this, Looper.getMainLooper());
	}

	public RechargeFragment(Marker mark) {
		this();
		if (null != mark) {
			marker = mark;
		}// else 默认为NULL值
	}

	/**
	 * payType 5 sends the order to WxOrderCallback and any other value to OrderCallback; the pay
	 * dialog passes 4 for Alipay. The option layouts are made unclickable and the dialog is
	 * dismissed first, so a second tap cannot start a second order.
	 */
	private void startPay(int payType) {
		if (phoneNumber == null || TextUtils.isEmpty(phoneNumber)
				|| TextUtils.isEmpty(phoneInput.getText().toString())) {
			ToastUtil.showToast("请输入手机号码");
			return;
		}
		alipayLayout.setClickable(false);
		wechatLayout.setClickable(false);
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
			payDialog = null;
		}

		// Also returns when the list is empty or the index has gone past its end, as can happen
		// after resetPackages clears the list.
		if (selectedIndex == -1 || packages == null
				|| packages.size() == 0 || packages.size() <= selectedIndex) {
			return;
		}

		/* 请求下单并发起支付 */
		selectedPackage = packages.get(selectedIndex);
		DeliveryRequest req = selectedPackage;
		if (req == null) {
			return;
		}
		String number = phoneNumber; // 待充值的流量号码

		if (number != null) {
			/* 保存记录 */
			AppPreferences.saveLastRechargeNumber(number);
			SharedPreferences pre = activity.getSharedPreferences(
					"recharge_history", Context.MODE_PRIVATE);

			// History is one comma-joined string; each number is stored with its trailing comma,
			// so "138...," is checked as a whole entry before insertion.
			String history = pre.getString("history", "");

			if (!history.contains(number + ",")) {
				StringBuilder sb = new StringBuilder(history);
				// Inserting at index 0 keeps the newest number first, and loadHistory keeps only
				// the first 50 entries it reads.
				sb.insert(0, number + ",");

				pre.edit().putString("history", sb.toString()).commit();
			}
			// Reloads the list and rebuilds the adapter so the drop-down shows the number just
			// saved.
			loadHistory();
			historyAdapter = new SearchHistoryAdapter(historyNumbers,
					activity, this);
			phoneInput.setAdapter(historyAdapter);
		}

		// 5 为微信支付，其余走支付宝
		if (payType == 5) {
			if (req != null && number != null) {
				WxOrderCallback callback = new WxOrderCallback(this, req,
						number);
				callback.execute();
			}
		} else {
			if (req != null && number != null) {
				OrderCallback callback = new OrderCallback(this, req,
						number);
				callback.execute();
			}
		}
	}

	/**
	 * Replaces the package list with result.items and shows a banner naming the province and
	 * operator. result.total is used as the province key for AreaDatabase and result.category as
	 * the operator (0, 1, 2, with any other value shown like 0). With no items the banner adds a
	 * not-supported notice. Finally index 0 is selected and the price panel is refreshed.
	 */
	private void applyQueryResult(ListQueryResult result) {
		if (result == null || !isAdded()) {
			return;
		}
		List<DeliveryRequest> flows = result.items;

		List<DeliveryRequest> dataList = packages;
		dataList.clear();

		if (flows != null) {
			dataList.addAll(flows);
		}

		if (result != null || isAdded()) {
			String service;

			AreaDatabase loader = new AreaDatabase(
					activity);
			// The database is opened just for this lookup and closed right away, before any view
			// is touched.
			loader.open();
			Area area = loader.getProvince(result.total);
			loader.close();
			if (area != null) {
				String name = area.name;
				operatorType = result.category;
				switch (result.category) {
				case 0:
					service = name + "移动";
					break;
				case 1:
					service = name + "联通";
					break;
				case 2:
					service = name + "电信";
					break;
				default:
					service = name + "移动";
					break;
				}
				if (packages != null && packages.size() == 0) {
					service += "  暂不支持该地区订购";
				}

				bannerTip.setText(service);
				bannerTip.setVisibility(View.VISIBLE);
			}
		}

		// packageAdapter is null until createContentView has run; the grid is expanded and then
		// disabled so the user cannot collapse it.
		if (packageAdapter != null) {
			packageAdapter.setPackages(packages);
			packageExpandingView.disable();
			packageExpandingView.expand();
		}
		if (packages != null && packages.size() > 0) {
			selectedIndex = 0;
			packageAdapter.selectItem(0);
			refreshPackageInfo();
		}
	}

	/**
	 * 调起微信支付
	 */
	static void startWxPay(RechargeFragment fragment, DeliveryRequest request, ResourceInfo result) {
		// Only result code 2000 starts WeChat Pay. The PayReq fields come from the order result in
		// this order: author is the prepay id, title the nonce, url the timestamp, coverUrl the
		// package value and summary the signature.
		if (request != null && result != null && result.code == 2000) {
			IWXAPI api = WXAPIFactory.createWXAPI(fragment.activity, "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
			PayReq req = new PayReq();
			req.appId = "YOUR_WECHAT_APP_ID";
			req.partnerId = "YOUR_WECHAT_PARTNER_ID";
			req.prepayId = result.author;
			req.nonceStr = result.title;
			req.timeStamp = result.url;
			req.packageValue = result.coverUrl;
			req.sign = result.summary;
			api.sendReq(req);
		}
	}

	/**
	 * 根据下单结果调起支付宝支付
	 */
	static void startAliPay(RechargeFragment fragment, DeliveryRequest request, AliPayOrderResult result) {
		// Only code 2000 starts the payment. If OrderPayment refuses to start, a toast is shown;
		// its later result arrives through fragment.handler.
		if (request != null && result != null && result.code == 2000) {
			// The body falls back to a fixed text when the package has no name, while the subject
			// takes the name as it is, even if empty.
			OrderInfo orderInfo = new OrderInfo();
			if (TextUtils.isEmpty(request.name)) {
				orderInfo.body = "暂无";
			} else {
				orderInfo.body = request.name;
			}
			orderInfo.orderId = result.title;
			orderInfo.timeout = 1500;
			orderInfo.price = result.total;
			orderInfo.subject = request.name;
			orderInfo.notifyUrl = result.notifyUrl;
			if (!new OrderPayment(fragment.activity, fragment.handler).pay(orderInfo)) {
				ToastUtil.showToast("发起支付失败");
			}
		}
	}

	/**
	 * Static entry point so that callbacks holding the fragment can hand a query result back to
	 * it.
	 */
	static void onPackagesLoaded(RechargeFragment fragment, ListQueryResult result) {
		fragment.applyQueryResult(result);
	}

	/**
	 * Starts a RechargeCallback for the given number; its result is expected to come back through
	 * onPackagesLoaded.
	 */
	static void queryPackages(RechargeFragment fragment, String number) {
		new RechargeCallback(fragment, number).execute();
	}

	/**
	 * 显示支付结果对话框，成功时带上赠送的M币数量
	 */
	static void showPayResultDialog(RechargeFragment fragment, boolean success) {
		if (success) {
			if (fragment.selectedIndex >= 0 && fragment.packages != null
					&& fragment.selectedIndex < fragment.packages.size()) {
				DeliveryRequest item = fragment.packages.get(fragment.selectedIndex);
				Log.d("TEST", "showPaySuccessFailedDialog *** currentSelectBz = " + item);
				// The bonus is timeout / 1024 with integer division, so a timeout of 2048 gives 2
				// and anything below 1024 gives 0.
				fragment.paySuccessDialog = new OrderSuccessDialog(fragment.activity, success, item.timeout / 1024);
			}
		} else {
			Log.d("TEST", "showPaySuccessFailedDialog *** failed ");
			fragment.paySuccessDialog = new OrderSuccessDialog(fragment.activity, success, 0);
		}
		// The dialog is shown only while the fragment is attached, so a result that arrives after
		// the user has left the screen does not touch a dead activity.
		if (fragment.paySuccessDialog != null && fragment.isAdded()) {
			fragment.paySuccessDialog.show();
		}
	}

	/**
	 * Empty strings are dropped. This is needed because splitting an empty history string gives
	 * one empty element, and a trailing comma can give others. An empty or null array leaves the
	 * list unchanged.
	 */
	private void updateHistory(String[] arr) {
		if (arr == null || arr.length == 0) {
			return;
		}
		historyNumbers.clear();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != null && !arr[i].equals("")) {
				historyNumbers.add(arr[i]);
			}
		}
		// The bound number is removed first and then added at the front, so it appears exactly
		// once and on top.
		if (!TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum())) {
			if (historyNumbers.contains(AppPreferences.getPhoneNum())) {
				historyNumbers.remove(AppPreferences.getPhoneNum());
			}
			historyNumbers.add(0, AppPreferences.getPhoneNum());
		}
	}

	/**
	 * 11 位且以 1 开头的手机号码
	 */
	static boolean isValidPhoneNumber(String number) {
		// Both patterns accept plain 11-digit input as well as 3-3-5 or 3-4-4 groups with optional
		// brackets, dashes or spaces. Together with the 11-digit "1..." check, "13812345678"
		// passes, while "138-1234-5678" fails because the dashes break that check.
		Matcher matcher = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$").matcher(number);
		Matcher matcher1 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$").matcher(number);
		boolean formatted = matcher.matches() || matcher1.matches();
		return (TextUtils.isEmpty(number) ? false : number.matches("[1]\\d{10}")) ? formatted : false;
	}

	/**
	 * Fills the price panel for the chosen package. A flag of 1 marks it as province-only and any
	 * other value as nationwide, with item.code added after that. The price is count in fen
	 * divided by 100, so a count of 285 shows "￥2.85". The bonus line is timeout / 1024 M币 and is
	 * hidden when that is 0.
	 */
	final void refreshPackageInfo() {
		if (selectedIndex < 0 || selectedIndex >= packages.size()) {
			return;
		}
		DeliveryRequest item = packages.get(selectedIndex);
		if (item == null) {
			return;
		}
		String regionTip = "";
		switch (item.flag) {
		case 1:
			regionTip = "省内可用，";
			break;
		case 0:
		default:
			regionTip = "全国可用，";
			break;
		}
		regionTip += item.code;
		packageExpandingView.setLimitTip(regionTip, true);
		priceView.setText("￥" + new DecimalFormat("0.00").format((float) item.count / 100f));
		earnCountView.setText(item.timeout / 1024 + "M币");
		if (item.timeout / 1024 > 0) {
			bindContent.setText("流量充值赠送");
			earnCountView.setVisibility(View.VISIBLE);
		} else {
			bindContent.setText("流量充值，便捷优惠");
			earnCountView.setVisibility(View.INVISIBLE);
		}
		// The pay button is enabled only here, after a valid selection, and resetPackages disables
		// it again.
		payButton.setEnabled(true);
	}

	private void loadHistory() {
		SharedPreferences pre = activity.getSharedPreferences(
				"recharge_history", Context.MODE_PRIVATE);
		String history = pre.getString("history", "");

		// Splitting an empty string gives an array of length 1 holding "", so the array is never
		// empty here; updateHistory drops the blank entry.
		String[] arr = history.split(",");
		historyNumbers.clear();
		if (arr != null && arr.length > 50) {
			// 只保留最近的50条记录
			String[] temp = new String[50];
			System.arraycopy(arr, 0, temp, 0, 50);
			updateHistory(temp);
		} else if (arr != null) {
			updateHistory(arr);
		}// else 没有本地存储
	}

	/**
	 * Builds a fixed offline list of nine nationwide packages (10M to 3G), passed through
	 * applyQueryResult as if it were a server reply with code 2000, category 0 and total 0. Each
	 * record's count is the price in fen, so the 10M package shows ￥2.85. Every timeout is 0, so
	 * none of them shows a bonus.
	 */
	final void loadDefaultPackages() {
		ListQueryResult result = new ListQueryResult();
		result.code = 2000;
		result.category = 0;
		result.total = 0;

		ArrayList<DeliveryRequest> items = new ArrayList<DeliveryRequest>();

		DeliveryRequest record = new DeliveryRequest();
		record.retry = 1;
		record.phone = "";
		record.name = "全国流量包10M包";
		record.pageSize = 10 * 1024;
		record.pageIndex = 285;
		record.title = "";
		record.channel = 1;
		record.mode = 4;
		record.code = "立即生效";
		record.status = 1;
		record.level = 1;
		record.flag = 0;
		record.count = 285;
		record.timeout = 0;
		items.add(record);

		record = new DeliveryRequest();
		record.retry = 2;
		record.phone = "";
		record.name = "全国流量包30M包";
		record.pageSize = 30 * 1024;
		record.pageIndex = 475;
		record.title = "";
		record.channel = 1;
		record.mode = 4;
		record.code = "立即生效";
		record.status = 1;
		record.level = 1;
		record.flag = 0;
		record.count = 475;
		record.timeout = 0;
		items.add(record);

		record = new DeliveryRequest();
		record.retry = 3;
		record.phone = "";
		record.name = "全国流量包50M包";
		record.pageSize = 50 * 1024;
		record.pageIndex = 665;
		record.title = "";
		record.channel = 1;
		record.mode = 4;
		record.code = "立即生效";
		record.status = 1;
		record.level = 1;
		record.flag = 0;
		record.count = 665;
		record.timeout = 0;
		items.add(record);

		record = new DeliveryRequest();
		record.retry = 4;
		record.phone = "";
		record.name = "全国流量包70M包";
		record.pageSize = 70 * 1024;
		record.pageIndex = 950;
		record.title = "";
		record.channel = 1;
		record.mode = 4;
		record.code = "立即生效";
		record.status = 1;
		record.level = 1;
		record.flag = 0;
		record.count = 950;
		record.timeout = 0;
		items.add(record);

		record = new DeliveryRequest();
		record.retry = 5;
		record.phone = "";
		record.name = "全国流量包150M包";
		record.pageSize = 150 * 1024;
		record.pageIndex = 1900;
		record.title = "";
		record.channel = 1;
		record.mode = 4;
		record.code = "立即生效";
		record.status = 1;
		record.level = 1;
		record.flag = 0;
		record.count = 1900;
		record.timeout = 0;
		items.add(record);

		record = new DeliveryRequest();
		record.retry = 6;
		record.phone = "";
		record.name = "全国流量包500M包";
		record.pageSize = 500 * 1024;
		record.pageIndex = 2850;
		record.title = "";
		record.channel = 1;
		record.mode = 4;
		record.code = "立即生效";
		record.status = 1;
		record.level = 1;
		record.flag = 0;
		record.count = 2850;
		record.timeout = 0;
		items.add(record);

		record = new DeliveryRequest();
		record.retry = 7;
		record.phone = "";
		record.name = "全国流量包1G包";
		record.pageSize = 1024 * 1024;
		record.pageIndex = 4750;
		record.title = "";
		record.channel = 1;
		record.mode = 4;
		record.code = "立即生效";
		record.status = 1;
		record.level = 1;
		record.flag = 0;
		record.count = 4750;
		record.timeout = 0;
		items.add(record);

		record = new DeliveryRequest();
		record.retry = 8;
		record.phone = "";
		record.name = "全国流量包2G包";
		record.pageSize = 2048 * 1024;
		record.pageIndex = 6650;
		record.title = "";
		record.channel = 1;
		record.mode = 4;
		record.code = "立即生效";
		record.status = 1;
		record.level = 1;
		record.flag = 0;
		record.count = 6650;
		record.timeout = 0;
		items.add(record);

		record = new DeliveryRequest();
		record.retry = 9;
		record.phone = "";
		record.name = "全国流量包3G包";
		record.pageSize = 3072 * 1024;
		record.pageIndex = 9500;
		record.title = "";
		record.channel = 1;
		record.mode = 4;
		record.code = "立即生效";
		record.status = 1;
		record.level = 1;
		record.flag = 0;
		record.count = 9500;
		record.timeout = 0;
		items.add(record);

		result.items = items;
		applyQueryResult(result);
	}

	/**
	 * 清空套餐列表并恢复界面初始状态
	 */
	static void resetPackages(RechargeFragment fragment) {
		// Only the list is cleared when the view has not been built yet; all view resets depend on
		// packageAdapter being set.
		fragment.packages.clear();
		if (fragment.packageAdapter != null) {
			fragment.packageAdapter.setPackages(fragment.packages);
			fragment.packageAdapter.notifyDataSetChanged();
			fragment.packageExpandingView.disable();
			fragment.packageExpandingView.collapse();
			fragment.bindUserHint.setVisibility(View.INVISIBLE);
			fragment.packageExpandingView.setRightTitle("");
			fragment.packageExpandingView.hideRightTitle();
			fragment.packageExpandingView.setLimitTip("", false);
			fragment.bannerTip.setText("");
			fragment.bannerTip.setVisibility(View.INVISIBLE);
			fragment.priceView.setText("￥0.00");
			fragment.earnCountView.setText("--M币");
			fragment.earnCountView.setVisibility(View.GONE);
			fragment.bindContent.setText("流量充值，便捷优惠");
			fragment.payButton.setEnabled(false);
		}
	}

	/**
	 * Any record removal clears the whole stored history. Only the bound number, if there is one,
	 * stays in the drop-down.
	 */
	@Override
	public final void onRecordRemoved() {
		SharedPreferences pre = activity.getSharedPreferences(
				"recharge_history", Context.MODE_PRIVATE);
		pre.edit().clear().commit();
		historyNumbers.clear();
		if (!TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum())) {
			historyNumbers.add(0, AppPreferences.getPhoneNum());
		}
		historyAdapter = new SearchHistoryAdapter(historyNumbers,
				activity, this);
		phoneInput.setAdapter(historyAdapter);

		phoneInput.dismissDropDown();
	}

	@Override
	public final View createContentView() {
		// ContentView（虚方法）
		rootView2 = (ViewGroup) this.inflater.inflate(R.layout.flow_shop_main_fragment_layout,
						null);
		// The root view and several inner layouts share onTouch, so a tap almost anywhere hides
		// the keyboard and checks the number's length.
		rootView2.setOnTouchListener(this);
		rootView2.findViewById(R.id.flow_shop_layout_root)
				.setOnTouchListener(this);
		phoneInput = (AutoCompleteTextView) rootView2.findViewById(R.id.input_number);
		clearButton = (ImageButton) rootView2.findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(this);
		contactsButton = (ImageButton) rootView2.findViewById(R.id.contacts_btn);
		contactsButton.setOnClickListener(this);
		bindUserHint = (TextView) rootView2.findViewById(R.id.bind_user_hint);

		/* 加载历史号码记录 */
		loadHistory();
		historyAdapter = new SearchHistoryAdapter(historyNumbers,
				this.activity, this);
		phoneInput.setAdapter(historyAdapter);
		phoneInput.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
		phoneInput.setOnItemClickListener(new NoOpItemClickListener(this));

		phoneInput.addTextChangedListener(new PhoneNumberTextWatcher(this));

		packageExpandingView = (ExpandingView) rootView2.findViewById(R.id.package_choice_layout);
		packageExpandingView.setTitle("流量面额");
		// ContentView of OrderChoice
		ViewGroup contentView = (ViewGroup) inflater.inflate(
				R.layout.package_choice_layout, null);
		packageGrid = (MyGridView) contentView.findViewById(R.id.package_grid_list);
		// The adapter receives the shared packages list, which later package results refill in
		// place.
		packageAdapter = new PackageGridAdapter(activity, packages);

		packageGrid.setAdapter(packageAdapter);
		packageItemClickListener = new DropdownItemClickListener(this);
		packageGrid.setOnItemClickListener(packageItemClickListener);
		packageLayout = contentView;
		// initiate expanding view
		if (packageLayout != null) {
			packageExpandingView.setContent(packageLayout);
		}
		packageExpandingView.disable();
		packageExpandingView.setOnTouchListener(this);

		rootView2.findViewById(R.id.banner_layout_1).setOnTouchListener(this);
		bannerTip = (TextView) rootView2.findViewById(R.id.banner_tip_1);
		bannerTip.setVisibility(View.INVISIBLE);
		bindPhoneLayout = (ViewGroup) rootView2.findViewById(R.id.bind_phonenum_layout);
		bindTitle = (TextView) rootView2.findViewById(R.id.bind_item_title);
		bindContent = (TextView) rootView2.findViewById(R.id.bind_item_content);
		bindArrow = (ImageView) rootView2.findViewById(R.id.bind_item_arrow);
		bindPhoneLayout.setOnClickListener(this);
		bindPhoneLayout.setOnTouchListener(this);

		mbInfoView = (TextView) rootView2.findViewById(R.id.what_is_mb);
		faqView = (TextView) rootView2.findViewById(R.id.recharge_faq);
		faqView.setOnClickListener(this);
		mbInfoView.setOnClickListener(this);

		rootView2.findViewById(R.id.bottom_layout).setOnTouchListener(this);
		priceView = (TextView) rootView2.findViewById(R.id.current_price);
		earnCountView = (TextView) rootView2.findViewById(R.id.earn_mb_counts);
		earnCountView.setVisibility(View.INVISIBLE);
		payButton = (Button) rootView2.findViewById(R.id.pay_btn);
		payButton.setOnClickListener(this);
		payButton.setEnabled(false);

		setRightButtonText("充值查询");
		showHeaderButtons();
		// 显示最近一次充值的有效号码
		String num = AppPreferences.getLastRechargeNumber();
		if (num != null) {
			phoneInput.setText(num);
			phoneInput.setSelected(true);
			clearButton.setVisibility(View.INVISIBLE);
			contactsButton.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum())) {
			phoneInput.setText(AppPreferences.getPhoneNum());
			phoneInput.setSelected(true);
			clearButton.setVisibility(View.INVISIBLE);
			contactsButton.setVisibility(View.VISIBLE);
		} else {
			loadDefaultPackages();
		}
		return rootView2;
	}

	@Override
	public final void onLoadData() {
		// Finishes the whole host activity, not just this fragment.
		this.activity.finish();
	}

	/**
	 * Hides the keyboard before opening FlowOrderActivity, so it does not stay up over the new
	 * screen.
	 */
	@Override
	public final void onReady() {
		hideKeyboard();
		Intent i = new Intent();
		i.setClass(this.activity, FlowOrderActivity.class);
		startActivity(i);
	}

	/**
	 * A fresh API object is created and registered on each check. A toast explains why payment
	 * cannot go on when WeChat is not installed or does not support the API.
	 */
	public final boolean checkWeChatAvailable() {
		final IWXAPI api = WXAPIFactory.createWXAPI(activity,
				"YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		boolean enabled = true;
		if (!api.isWXAppInstalled()) {
			ToastUtil.showToast("支付失败，您还未安装微信！");
			enabled = false;
		} else if (!api.isWXAppSupportAPI()) {
			ToastUtil.showToast("支付失败，无法连接到微信！");
			enabled = false;
		}
		return enabled;
	}

	/**
	 * 隐藏软键盘
	 */
	public final void hideKeyboard() {
		// getCurrentFocus() returns null when no view has focus, so the catch absorbs the
		// resulting exception; the input still loses focus afterwards.
		try {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			// ok
		}
		phoneInput.clearFocus();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("流量充值");
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so a cancelled contact pick is ignored.
		if (requestCode == REQUEST_CODE_CONTACTS && resultCode == -1) {
			if (data != null) {
				Uri uri = data.getData();
				Cursor cursor = null;
				Cursor phones = null;
				try {
					ContentResolver reContentResolverol = activity
							.getContentResolver();
					cursor = reContentResolverol.query(uri, null, null,
							null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						// Uses only the first row of the picked contact, and then only that
						// contact's first phone number.
						String contactId = cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts._ID));
						phones = reContentResolverol.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ "=" + contactId, null, null);
						if (phones != null) {
							phones.moveToFirst();
							String cNumber = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (cNumber != null) {
								// Strips a country prefix and spaces, so "+86 138 1234 5678"
								// becomes "13812345678".
								if (cNumber.startsWith("+86")) {
									cNumber = cNumber.substring(3);
								}

								if (cNumber.startsWith("86")) {
									cNumber = cNumber.substring(2);
								}

								cNumber = cNumber.replaceAll(" ", "");

								phoneInput.setText(cNumber);
								clearButton.setVisibility(View.INVISIBLE);
								contactsButton.setVisibility(View.VISIBLE);
							} else {
								ToastUtil.showToast("获取号码失败");
							}
							phones.close();
						} else {
							ToastUtil.showToast("获取号码失败");
						}

						cursor.close();
					} else {
						ToastUtil.showToast("获取号码失败");
					}
				} catch (Exception e) {
					ToastUtil.showToast("获取号码失败");
					if (phones != null) {
						phones.close();
					}
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_btn:
			phoneInput.setText("");
			break;
		case R.id.what_is_mb:
			Intent i = new Intent();
			i.setClass(activity, WebActivity.class);
			i.putExtra("headerName", "什么是M币");
			i.putExtra("url", "http://client-web.example/mdum/elves_mb_rule");
			startActivity(i);
			break;
		case R.id.pay_btn:

			// Uses the same check as startPay, so no dialog opens without a number.
			if (phoneNumber == null || TextUtils.isEmpty(phoneNumber)
					|| TextUtils.isEmpty(phoneInput.getText().toString())) {
				ToastUtil.showToast("请输入手机号码");
				return;
			}

			if (payDialog == null) {
				View view = inflater.inflate(R.layout.pay_way_dialog, null);
				alipayLayout = (ViewGroup) view.findViewById(R.id.alipay_layout);
				alipayLayout.setOnClickListener(this);
				wechatLayout = (ViewGroup) view.findViewById(R.id.wechat_pay_layout);
				wechatLayout.setOnClickListener(this);
				payDialog = new Dialog(getActivity(), R.style.Dialog_Tip);
				payDialog.setContentView(view);
			}
			// The size is set after show() so the window exists. With a 1080×1920 screen the
			// dialog is 904 by 576 pixels.
			if (isAdded()) {
				payDialog.show();

				DisplayMetrics metrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				WindowManager.LayoutParams params = payDialog.getWindow()
						.getAttributes();
				params.width = (int) (metrics.widthPixels * 0.8375);
				params.height = (int) (metrics.heightPixels * 0.30);
				payDialog.getWindow().setAttributes(params);
			}
			break;
		case R.id.alipay_layout:
			startPay(4);
			break;
		case R.id.wechat_pay_layout:
			// WeChat Pay starts only if the app is installed and supports the API; otherwise
			// checkWeChatAvailable has already shown a toast.
			boolean available = checkWeChatAvailable();
			if (available) {
				startPay(5);
			}
			break;
		case R.id.contacts_btn:
			Intent in = new Intent();
			in.setAction(Intent.ACTION_PICK);
			in.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(in, REQUEST_CODE_CONTACTS);
			break;
		case R.id.bind_phonenum_layout:
			i = new Intent();
			i.setClass(activity, RegisterActivity.class);
			startActivity(i);
			break;
		case R.id.recharge_faq:
			i = new Intent();
			i.setClass(activity, WebActivity.class);
			i.putExtra("headerName", "查看原因");
			i.putExtra("url", "http://client-web.example/mdum/elves_faq");
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so results are received for the fragment's
		// whole life, even while it is stopped.
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		payResultReceiver = new PayResultReceiver(this);
		broadcastManager.registerReceiver(payResultReceiver,
				new IntentFilter("pay_result_action"));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		broadcastManager.unregisterReceiver(payResultReceiver);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	/**
	 * Refreshed on each resume because the user may have bound a phone in RegisterActivity.
	 * Without a bound phone the row is a tappable link to binding; with one it becomes a plain
	 * promotion line.
	 */
	@Override
	public final void onResume() {
		super.onResume();

		// 根据绑定状态设置提示
		if (TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum())) {
			bindTitle.setText("手机绑定");
			bindContent.setText("绑定手机后，充值返M币");
			bindArrow.setVisibility(View.VISIBLE);
			bindPhoneLayout.setClickable(true);
		} else {
			bindTitle.setText("活动");
			if (packages == null || packages.size() <= 0
					|| packages.size() <= selectedIndex || selectedIndex < 0) {
				bindContent.setText("流量充值，便捷优惠");
			} else {
				DeliveryRequest item = packages
						.get(selectedIndex);
				if (item != null && item.timeout > 0) {
					bindContent.setText("流量充值赠送");
				} else {
					bindContent.setText("流量充值，便捷优惠");
				}
			}
			bindArrow.setVisibility(View.GONE);
			bindPhoneLayout.setClickable(false);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Runs on every touch event of the registered views. It hides the keyboard, and if the text
	 * has spaces removed and is not 11 characters long, it shows an error banner. Returning false
	 * lets the touch continue to other handlers.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Log.d("TEST", "onTouch>>>>>>>");
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);

		String number = phoneInput.getText().toString().replaceAll(" ", "");
		if (number.length() > 0) {
			boolean safe = number.length() == 11;
			if (!safe) {
				bannerTip.setText("手机号码不合法");
				bannerTip.setVisibility(View.VISIBLE);
			}
		}
		phoneInput.clearFocus();
		return false;
	}
}
