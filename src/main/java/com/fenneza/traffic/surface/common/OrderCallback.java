package com.fenneza.traffic.surface.common;

import android.widget.Toast;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.listener.MessageListener;
import com.fenneza.fm.model.DeliveryRequest;

/**
 * 订单信息管理回调
 */
final class OrderCallback implements MessageListener {
    final BaseActivity activity;
    private final DeliveryRequest order;
    private final int sourceType;

    OrderCallback(BaseActivity activity, DeliveryRequest order, int sourceType) {
        this.activity = activity;
        this.order = order;
        this.sourceType = sourceType;
    }

    /**
     * Skipped once the activity is stopped, so no confirmation dialog is opened for a screen that
     * is no longer shown.
     */
    @Override
    public final void onCancel() {
        if (!activity.stopped) {
            new OrderConfirmDialog(this, activity, order, sourceType)
                    .show();
        }
    }

    @Override
    public final void onError(String msg) {
        BaseActivity.recordOrderEvent(order, "订单已提交失败未扣款");
        ToastUtil.showToast(msg);
        BuriedReporter.reportOrder(order, 4, sourceType);
    }

    /**
     * A stopped activity cannot show its alert, so success falls back to a toast; the SMS query
     * hint is added only when a saved PageDetail exists.
     */
    @Override
    public final void onSuccess() {
        if (!activity.stopped) {
            activity.showAlertDialog();
        } else {
            final PageDetail info = AppPreferences
                    .getTrafficReviseResponse();
            if (info == null) {
                ToastUtil.showToast("订单已提交，运营商会下发订购成功短信，请注意查收！\n你的套餐信息更新可能会延时.");
            } else {
                ToastUtil.showToast("订单已提交，运营商会下发订购成功短信，请注意查收！\n你的套餐信息更新可能会延时."
                        + "如未收到短信提示，可发送" + info.title + "到" + info.description
                        + "查询！");
            }
        }
        // Logging, clearing the pending order and reporting run whether or not the activity is
        // stopped.
        BaseActivity.recordOrderEvent(order, "订单已提交到运营商");
        BaseActivity.clearPendingOrder();
        BuriedReporter.reportOrder(order, 3, sourceType);
    }

    /**
     * Uses the application context, so the toast does not depend on the activity.
     */
    @Override
    public final void onWarning(String message) {
        Toast.makeText(FmApplication.application, message,
                Toast.LENGTH_LONG).show();
    }
}
