/*
 * A base activity for the app's screens that tracks whether it is in the foreground, runs the
 * order and payment flow, and cancels its own background tasks. The stopped flag is set in onStop
 * and cleared in onResume, and every dialog opened here is skipped while it is set. An order click
 * goes through handleOrderClick and processOrder, then reaches queryOrder (which calls
 * order.deliver with an OrderCallback) or a confirmation dialog. A purchase starts through
 * submitOrder/startOrder (BuyTrafficTask2) or startOrderTask/startOrderAsync (BuyTrafficTask plus
 * a main-looper handler). Tasks started through executeTask are kept and cancelled in onDestroy,
 * and one static refresh timer is shared by every instance.
 */
package com.fenneza.traffic.surface.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.stats.agent.StatisticsAgent;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.ResourceInfo;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.fm.model.OrderStatEvent;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.traffic.surface.RegisterActivity;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.LoadingAlert;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity {
    /**
     * True from onStop until the next onResume; each dialog this class opens is skipped while it
     * is true.
     */
    public boolean stopped;
    public AsyncRequest networkCallback;
    protected LoadingAlert loadingAlert;
    /**
     * Created on the first executeTask call and set to null in onDestroy once its tasks are
     * cancelled; tasks started by submitOrder or startOrderTask are never added.
     */
    private ArrayList<BaseAsyncTask> pendingTasks;
    /**
     * Static, so all instances share one timer and task; only restartRefreshTimer replaces them.
     */
    static Timer refreshTimer;
    static TimerTask refreshTask;

    public BaseActivity() {
        networkCallback=new UpdateCheckTask(this);
    }

    /*
     * Records a statistics event for the given order.
     */
    static void recordOrderEvent(DeliveryRequest order, String extra) {
        // The session id comes from getOrCreateSessionId, and the time is the wall-clock millis at
        // the moment the event is built.
        OrderStatEvent event = new OrderStatEvent();
        event.request = order;
        event.sessionId = AppPreferences.getOrCreateSessionId();
        event.time = System.currentTimeMillis();
        event.extra = extra;
        BuriedReporter.report(event);
    }

    /*
     * Drops the stored id of the order that was waiting to go out.
     */
    static void clearPendingOrder() {
        AppPreferences.saveOutOrderId(null);
    }

    /*
     * Cancels the running refresh timer and schedules a new task after five minutes.
     */
    public static void restartRefreshTimer() {
        // The previous timer and task are cancelled first so at most one refresh is pending; a
        // second call within five minutes moves the deadline to five minutes after that call.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        refreshTimer = new Timer();
        refreshTask = new RefreshTimeoutTask();
        refreshTimer.schedule(refreshTask, 300000L);
    }

    public final void queryOrder(final DeliveryRequest order, final int fromWhere) {
        // OrderCallback receives this activity, the order and fromWhere.
        order.deliver(new OrderCallback(this, order, fromWhere));
    }

    /*
     * Start a package ordering procedure.
     */
    public final void handleOrderClick(final DeliveryRequest delivery, final View button) {
        // Mode 4 needs a stored encoded phone number: without one, RegisterActivity opens; with
        // one, a PayChoiceDialog is shown. Every other mode goes to processOrder with fromWhere 2.
        if (delivery.mode == 4) {
            if (TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum())) {
                Intent regIntent = new Intent(this, RegisterActivity.class);
                this.startActivity(regIntent);
            } else {
                if (!this.stopped) {
                    new PayChoiceDialog(this, this, delivery, button).show();
                }
            }
        } else {
            processOrder(delivery, 2);
        }
    }

    public final void submitOrder(final DeliveryRequest order, final View view, final String argument) {
        // The view is disabled before the task starts, so more taps on it cannot start a second
        // purchase; the task receives the view.
        if (view != null) {
            view.setEnabled(false);
        }
        BuyTrafficTask2 task = new BuyTrafficTask2(this, order, argument, view);
        task.execute();
    }

    protected final void payWithWechat(final ResourceInfo resource) {
        // The API is created and registered with the same app id before sendReq, and the payment
        // fields below are copied from the ResourceInfo.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId = resource.author;
        request.nonceStr = resource.title;
        request.timeStamp = resource.url;
        request.packageValue = resource.coverUrl;
        request.sign = resource.summary;
        api.sendReq(request);
    }

    /**
     * If the task is executed via the executeTask method, it is cancelled automatically when the activity is destroyed.
     */
    public final void executeTask(final BaseAsyncTask task) {
        // The list is created lazily. The task is added before execute, so onDestroy still tries
        // to cancel it if execute throws; the exception is printed and not rethrown.
        if (this.pendingTasks == null) {
            this.pendingTasks = new ArrayList<BaseAsyncTask>();
        }
        try {
            this.pendingTasks.add(task);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Asks for confirmation or shows a notice before the order is queried, depending on its mode.
     */
    public final void processOrder(final DeliveryRequest order, final int fromWhere) {
        // Mode 2 with no stored phone number opens PayConfirmDialog and records nothing. For
        // example, mode 2 with a stored number passes the mode 3 and mode 1/type 1 checks and
        // reaches OrderConfirmPopup.
        if (order.mode == 2
                && TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum())) {
            if (!this.stopped) {
                new PayConfirmDialog(this, this, order, fromWhere).show();
            }
        } else {
            order.shareText = null;
            order.recordStat(1, fromWhere);
            if (order.mode == 3) {
                // Mode 3 queries only when networkType is 1; for any other value it shows a toast
                // asking for a 2G/3G network and stops.
                if (NetworkState.networkType != 1) {
                    ToastUtil.showToast("请使用2G、3G网络进行订购。");
                } else {
                    queryOrder(order, fromWhere);
                }
            } else if ((order.mode == 1) && (order.type == 1)) {
                // For mode 1 with type 1, an SMS-confirmation toast is shown and the query starts
                // at once, with no confirmation dialog.
                ToastUtil.showToast("订单已提交，需要您通过短信进行确认，请关注您的短信收件箱，回复信息确认订购。");
                queryOrder(order, fromWhere);
            } else {
                if (!this.stopped) {
                    ConfirmDialog dialog = new OrderConfirmPopup(this, this,
                            order, fromWhere);
                    dialog.leftAlign = true;
                    dialog.show();
                }
            }
        }
    }

    public final void startOrder(final DeliveryRequest order, final View button) {
        // Same as submitOrder with a null argument.
        submitOrder(order, button, null);
    }

    public final void startOrderTask(final DeliveryRequest delivery, final View button, final String extraText) {
        if (button != null) {
            button.setEnabled(false);
        }
        // The handler is bound to the main looper, so its messages are handled on the UI thread.
        BuyResultHandler handler = new BuyResultHandler(this, Looper.getMainLooper(), button);
        BuyTrafficTask task = new BuyTrafficTask(this, delivery, extraText, handler, button);
        task.execute();
    }

    public final void startOrderAsync(final DeliveryRequest order, final View button) {
        startOrderTask(order, button, null);
    }
    
    public void showAlertDialog() {
		if (!stopped) {
			ConfirmDialog dialog = new OrderSuccessDialog(this, this);
			dialog.leftAlign = true;
			dialog.show();
		}
	}

    public void onInit() {
    }

    public final void showLoading() {
        // The alert is created once and reused; the loading message is set again on every call.
        if (loadingAlert == null) {
            loadingAlert = new LoadingAlert(this);
        }
        loadingAlert.setMessage("正在加载...");
        loadingAlert.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingAlert != null) {
            loadingAlert.setVisibility(View.GONE);
        }
    }

    public final boolean checkWechat() {
        IWXAPI api = WXAPIFactory.createWXAPI(BaseActivity.this,
                "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Returns true only when WeChat is installed and supports the API; otherwise a toast names
        // the failed check and the method returns false.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("主人，你还未安装微信哦！");
        } else if (!api.isWXAppSupportAPI()) {
            ToastUtil.showToast("主人，无法连接到微信哦！");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each task that is not yet cancelled is cancelled with interruption; an exception from
        // one cancel is printed, so the rest are still cancelled.
        if (this.pendingTasks != null) {
            Iterator<BaseAsyncTask> iterator = this.pendingTasks.iterator();
            while (iterator.hasNext()) {
                BaseAsyncTask asyncTask = iterator.next();
                if (!asyncTask.isCancelled()) {
                    try {
                        asyncTask.cancel(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        this.pendingTasks = null;
    }

    @Override
    protected void onPause() {
        // Tracking runs before super.onPause here, and after super.onResume in onResume.
        StatisticsAgent.track(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsAgent.track(this);
        // Clearing the flag allows dialogs again.
        this.stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.stopped = true;
    }
}
