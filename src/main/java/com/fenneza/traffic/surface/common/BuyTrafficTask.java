/*
 * Asks the remote API to buy traffic for a DeliveryRequest in the background and, when the reply
 * is usable, builds an OrderInfo and starts payment through OrderPayment. It runs through
 * AsyncRequest's flow: doInBackground makes the call, and then onSuccess, onError or onCancelled
 * handles the outcome. Every failure path re-enables the supplied view: cancel, error, an unusable
 * reply, or pay returning false. Failure toasts use one formatted string with a number: 0 on
 * cancel, -1 on error, otherwise the reply's code.
 */
package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.NoticeRecord;
import com.fenneza.fm.dao.payload.TaskRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.fm.model.order.OrderInfo;
import com.fenneza.traffic.surface.R;

final class BuyTrafficTask extends com.fenneza.lib.task.AsyncRequest {
    final BaseActivity activity;
    private final DeliveryRequest request;

    private final String requestParam;
    private final Handler handler;
    private final View view;

    BuyTrafficTask(BaseActivity paramPaymentOptionDialog,
                   DeliveryRequest paramDeliveryRequest, String paramString,
                   Handler paramHandler, View paramView) {

        this.activity = paramPaymentOptionDialog;
        this.request = paramDeliveryRequest;
        this.requestParam = paramString;
        this.handler = paramHandler;
        this.view = paramView;
    }

    @Override
    public final Object doInBackground(int paramInt, Handler paramHandler, Object paramObject) throws ServerErrorException {
        // TaskRequest takes the request's retry, pageSize, pageIndex and name plus the extra
        // string, by position.
        TaskRequest localOrderQuantityReq = new TaskRequest(this.request.retry, this.request.pageSize, this.request.pageIndex, this.request.name, this.requestParam);

        return RemoteApi.buyTraffic(localOrderQuantityReq);
    }

    @Override
    public final void onCancelled(int paramInt) {

        super.onCancelled(paramInt);
        ToastUtil.showToast(this.activity.getString(R.string.flow_shop_buy_traffic_fail, Integer.valueOf(0)));
        if (this.view != null) {
            this.view.setEnabled(true);
        }
    }

    @Override
    public final void onError(int paramInt1, int paramInt2, Exception paramException) {

        super.onError(paramInt1, paramInt2, paramException);
        ToastUtil.showToast(this.activity.getString(R.string.flow_shop_buy_traffic_fail, Integer.valueOf(-1)));
        if (this.view != null) {
            this.view.setEnabled(true);
        }
    }

    @Override
    public final void onSuccess(int paramInt, Object paramObject) {

        super.onSuccess(paramInt, paramObject);
        // The cast relies on doInBackground returning the NoticeRecord from buyTraffic.
        NoticeRecord noticeSchemas = (NoticeRecord) paramObject;
        // All four must hold: code equal to 2000, total above zero, and both title and subtitle
        // non-empty.
        if ((noticeSchemas.code == 2000) && (noticeSchemas.total > 0)
                && (!TextUtils.isEmpty(noticeSchemas.title)) && (!TextUtils.isEmpty(noticeSchemas.subtitle))) {


            OrderInfo localOrderInfo = new OrderInfo();

            if (TextUtils.isEmpty(this.request.code)) {
                // A fixed placeholder text is used when the request has no code.
                localOrderInfo.code = "暂无";

            } else {

                localOrderInfo.code = this.request.code;
            }

            localOrderInfo.detail = noticeSchemas.subtitle;

            // The price is the constant 1500, whatever the reply says; only count comes from
            // total.
            localOrderInfo.price = 1500;
            localOrderInfo.count = noticeSchemas.total;
            localOrderInfo.name = this.request.name;
            localOrderInfo.extra = noticeSchemas.title;
            // When pay returns true the view stays disabled; only a false return re-enables it
            // here.
            if ((!new com.fenneza.fm.pay.api.OrderPayment(this.activity, this.handler).pay(localOrderInfo)) && (this.view != null)) {
                this.view.setEnabled(true);
            }

        } else {

            // The first failed check picks the message: missing title, then non-positive total,
            // then missing subtitle, else the generic fail text with the code. For example, code
            // 2000, total 0 and title "x" gives the price message.
            if (TextUtils.isEmpty(noticeSchemas.title)) {

                ToastUtil.showToast(this.activity.getString(R.string.flow_shop_buy_traffic_no_orderid, Integer.valueOf(noticeSchemas.code)));

            } else if (noticeSchemas.total <= 0) {

                ToastUtil.showToast("支付价格异常，请稍候再试！");

            } else if (TextUtils.isEmpty(noticeSchemas.subtitle)) {

                ToastUtil.showToast(this.activity.getString(R.string.flow_shop_buy_traffic_no_notifyurl, Integer.valueOf(noticeSchemas.code)));

            } else {

                ToastUtil.showToast(this.activity.getString(R.string.flow_shop_buy_traffic_fail, Integer.valueOf(noticeSchemas.code)));

            }

            if (this.view != null) {
                this.view.setEnabled(true);
            }
        }
    }
}
