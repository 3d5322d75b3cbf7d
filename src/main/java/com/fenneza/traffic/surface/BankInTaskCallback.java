/*
 * Fetches the deposit status in the background and lays out BankInActivity from the reply.
 * onSuccess sets trafficMb, maxCount and currentCount, which the plus and minus listeners then
 * adjust. It then either enables the deposit controls or turns the button into a limit-raising
 * action handled by BankInNextClickListener. Codes other than 2000 show BankInErrorDialog, and
 * most error codes show NetworkSettingsDialog2, each only while the activity is not stopped.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.payload.StatusReport;
import com.fenneza.fm.dao.payload.TextRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.common.ColorPalette;

final class BankInTaskCallback extends AsyncRequest {
    final BankInActivity activity;


    BankInTaskCallback(BankInActivity activity) {
        this.activity = activity;
    }


    @Override
    public Object doInBackground(int token, Handler serviceHandle, Object arg) throws ServerErrorException {
        TextRequest params = new TextRequest((byte) 3, "");
        return RemoteApi.bankOperationStatus(params);
    }

    @Override
    public void onError(int token, int errorCode, Exception cause) {
        String title;
        // Error codes 1 and 2 are ignored silently. Any other code offers the network settings
        // dialog, unless the activity's stopped flag is set.
        switch (errorCode) {
            case 1:
            case 2:
                break;
            default:
                title = "数据网络断开";
                if (!activity.stopped) {
                    //弹出窗口，提示打开网络
                    new NetworkSettingsDialog2(this, activity, title, "主人，移动数据网络断开了，没有数据网络无法存入哦，需要去检查网络设置吗").show();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int token, Object result) {
        StatusReport response = (StatusReport) result;
        if (response.code == 2000) {
            //先保存地址
            int left = response.page - response.depth;
            AppPreferences.saveBankUrls(response.heading);
            if (left < 0) left = 0;
            PushManager.getInstance();
            //最终余量
            TrafficSnapshot data = AppPreferences.loadTrafficRecord(PhoneIdentity.getSubscriberId());
            // sumleft is getRxStartKb minus getTxStartKb from the record saved for the current
            // subscriber. trafficMb takes the smaller of sumleft and left.
            int sumleft = data.getRxStartKb() - data.getTxStartKb(); //原始余量
            activity.trafficMb = (left > sumleft ? sumleft : left);
            double helf = ((double) activity.trafficMb) / 1024;
            // maxCount rounds trafficMb/1024 up. For example, left 2500 and sumleft 3000 give
            // trafficMb 2500, 2500/1024 is about 2.44, and maxCount is 3. A negative sumleft can
            // make the count negative, which the next check clamps to 0.
            activity.maxCount = (int) Math.ceil(helf);
            activity.currentCount = activity.maxCount;
            if (activity.currentCount < 0) {
                activity.currentCount = 0;
            }
            // With a nonzero count, the arrow text is hidden, the count and unit are shown, and
            // the minus arrow and deposit button are enabled.
            if (activity.currentCount != 0) {  //正常存入余量
                activity.findViewById(R.id.active_exchange_arrow_count).setVisibility(
                        View.GONE);
                activity.numberText.setVisibility(View.VISIBLE);
                activity.numberText.setText(activity.currentCount + "");
                activity.unitText.setVisibility(View.VISIBLE);
                activity.leftArrow.setEnabled(true);
                activity.findViewById(R.id.active_exchange).setEnabled(true);
            } else {  //余量为0
                TextView arrowCount = (TextView) activity.findViewById(R.id.active_exchange_arrow_count);
                TextView activeExchangeText = (TextView) activity.findViewById(R.id.active_exchange_text);
                // With a count of 0, equality means sumleft was the smaller or equal bound, so the
                // device has nothing left to deposit. Otherwise the server remainder was the
                // bound, and the button becomes a limit-raising action.
                if(activity.trafficMb == sumleft){  //无剩余流量可存入
                    activity.monthLeftText.setText("无剩余流量可存入");
                    activity.findViewById(R.id.active_exchange_arrow_count).setVisibility(
                            View.GONE);
                    activity.numberText.setVisibility(View.VISIBLE);
                    activity.numberText.setText(activity.currentCount + "");
                    activity.unitText.setVisibility(View.VISIBLE);
                }else{  //存入已达上限
                    arrowCount.setText("已达上限");
                    Button button = (Button) activity.findViewById(R.id.active_exchange);
                    button.setText("提升上限");
                    button.setBackgroundResource(R.drawable.selector_exchange);
                    String thisText;
                    // Both sides are integer-divided by 1024 before comparing. For example, page
                    // 3072 and limit 5120 give 3 and 5, so the button stays enabled and the text
                    // reports 2 more.
                    if(response.page/1024 >=response.limit/1024){
                        button.setEnabled(false);
                        thisText = "本月额度已用完，下个月再来提升吧~";
                        activeExchangeText.setText(thisText);
                        activeExchangeText.setTextColor(ColorPalette.red);
                    }else{
                        thisText="还能提升"+(response.limit/1024-response.page/1024)+"M上限哦!";
                        activeExchangeText.setText(thisText);
                        activeExchangeText.setTextColor(ColorPalette.orange);
                        button.setEnabled(true);
                    }
                    // The listener is attached in both branches, but a disabled button delivers no
                    // clicks.
                    button.setOnClickListener(new BankInNextClickListener(this));
                }
            }
        } else {
            // A reply whose code is not 2000 opens BankInErrorDialog, skipped when the activity is
            // stopped.
            if(!activity.stopped) {
                BankInErrorDialog dialog = new BankInErrorDialog(this, activity, response);
                dialog.show();
            }
        }
    }


}
