/*
 * Loads withdrawal limits in the background and configures BankOutActivity's amount choices from
 * the reply. onSuccess fills in the tip texts and option labels, then stores the tightest of the
 * monthly, daily and balance remainders in selectedCount and rechargeIndex. Comparing that
 * remainder with the first two amounts decides whether none, only the first, or all options are
 * enabled. Errors open BankOutSettingsDialog and codes other than 2000 open BankOutErrorDialog,
 * each skipped while the activity is stopped.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.dao.payload.StatusReport;
import com.fenneza.fm.dao.payload.TextRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

import java.util.ArrayList;

final class BankOutTaskCallback extends AsyncRequest {
    final BankOutActivity activity;


    BankOutTaskCallback(BankOutActivity activity) {
        this.activity = activity;
    }


    @Override
    public Object doInBackground(int token, Handler serviceHandle, Object arg) throws ServerErrorException {
        TextRequest params = new TextRequest((byte) 6, "");
        return RemoteApi.bankOperationStatus(params);
    }

    @Override
    public void onError(int token, int errorCode, Exception cause) {
        String title;
        // Error code 1 gets one title and every other code gets another. No error code is ignored
        // here.
        switch (errorCode) {
            case 1:
                title = "数据网络断开";
                break;
            default:
                title = "网络无法连接";
                break;
        }
        if (!activity.stopped) {
            //弹出窗口，提示打开网络
            BankOutSettingsDialog dialog = new BankOutSettingsDialog(this, activity, title, "主人，移动数据网络断开了，没有数据网络无法提取哦，需要去检查网络设置吗");
            dialog.show();
        }
    }

    @Override
    public void onSuccess(int token, Object result) {
        StatusReport response = (StatusReport) result;
        if (response.code == 2000) {
            activity.mobileText = (TextView) activity.findViewById(R.id.tips);
            if (response.summary != null) {
                activity.mobileText.setText(response.summary);
            }
            // parseAmounts receives the label before amounts is read. The loop below and the later
            // checks read amounts[i] for every child and also amounts[1], so at least childCount
            // and at least two entries are needed.
            activity.parseAmounts(response.label);
            for (int i = 0; i < activity.childCount; i++) {
                View view = activity.amountLayout.getChildAt(i);
                view.setSelected(false);
                ((TextView) view.findViewById(R.id.recharge_amount)).setText(String.valueOf(activity.amounts[i]));
            }
            TextView tipsText = (TextView) activity.findViewById(R.id.account_recharge_tips);
            // width is integer-divided by 1024 for the tip, so 5120 shows as 5.
            tipsText
                    .setText(activity
                            .getResources()
                            .getString(R.string.bank_out_tips_success,
                                    response.width / 1024));
            //计算当前可能提取的最大流量
            ArrayList<Integer> sumleft = new ArrayList<Integer>();
            ArrayList<Integer> kinds = new ArrayList<Integer>();
            // The monthly remainder, page minus depth, joins only when page is positive. The daily
            // remainder, width minus height, joins only when width is positive. The balance index
            // always joins, so the list is never empty.
            if (response.page > 0) {
                sumleft.add(response.page - response.depth); //月额度
                kinds.add(0);
            }
            if (response.width > 0) {
                sumleft.add(response.width - response.height); //日额度
                kinds.add(1);
            }
            sumleft.add(response.index);
            kinds.add(2);
            // The smallest remainder wins, and because the comparison is strict, a tie keeps the
            // earlier entry. For example, page 10240 with depth 9216 gives 1024, width 0 is
            // skipped, and index 5000 follows, so selectedCount is 1024 with rechargeIndex 0.
            for (int i = 0; i < sumleft.size(); i++) {
                if (i == 0) {
                    activity.selectedCount = sumleft.get(i);
                    activity.rechargeIndex = i;
                }
                if (sumleft.get(i) < activity.selectedCount) {
                    activity.selectedCount = sumleft.get(i);
                    activity.rechargeIndex = i;
                }
            }
            // amounts are multiplied by 1024 to match the remainders' scale. With amounts[0] equal
            // to 2, the 1024 above is below 2048, so every option is disabled and the monthly
            // message shows 10M.
            if (activity.selectedCount < (activity.amounts[0] * 1024)) { //无足够余量提取
                for (int i = 0; i < activity.childCount; i++) {
                    View view = activity.amountLayout.getChildAt(i);
                    view.setEnabled(false);
                }
                // rechargeIndex is a list position, so kinds maps it to the month, day or balance
                // case.
                switch (kinds.get(activity.rechargeIndex)) {  //页面显示提示语句
                    case 0:
                        tipsText.setTextColor(activity.getResources().getColor(R.color.redtext));
                        tipsText.setText("已达每月上限" + (response.page / 1024) + "M");
                        activity.confirmButton.setEnabled(false);
                        return;
                    case 1:
                        tipsText.setTextColor(activity.getResources().getColor(R.color.redtext));
                        tipsText.setText("已达每日上限" + (response.width / 1024) + "M");
                        activity.confirmButton.setEnabled(false);
                        return;
                    case 2:
                        tipsText.setTextColor(activity.getResources().getColor(R.color.redtext));
                        tipsText.setText("余额未达到最小提取额度");
                        activity.confirmButton.setEnabled(false);
                        return;
                }
                return;
            }
            // Between the first and second thresholds, only the first option is usable: it is
            // selected and the rest are disabled, although every child still gets the activity as
            // its click listener.
            if (activity.selectedCount < (activity.amounts[1] * 1024)) { //说明剩余余量低于第二个值
                activity.confirmButton.setEnabled(true);
                for (int i = 0; i < activity.childCount; i++) {
                    View view = activity.amountLayout.getChildAt(i);
                    if (i == 0) {
                        view.setSelected(true);
                    } else {
                        view.setEnabled(false);
                    }
                    view.setOnClickListener(activity);
                }
                return;
            }
            // Otherwise every option, together with its amount and unit views, is enabled, the
            // first option is preselected, and the activity handles the clicks.
            activity.confirmButton.setEnabled(true);
            for (int i = 0; i < activity.childCount; i++) {
                View view = activity.amountLayout.getChildAt(i);
                view.setEnabled(true);
                if (i == 0) {
                    view.setSelected(true);
                }
                view.findViewById(R.id.recharge_amount).setEnabled(true);
                view.findViewById(R.id.recharge_unit).setEnabled(true);
                view.setOnClickListener(activity);
            }
        } else {
            // A reply whose code is not 2000 opens BankOutErrorDialog, skipped when the activity
            // is stopped.
            if(!activity.stopped) {
                BankOutErrorDialog dialog = new BankOutErrorDialog(this, activity, response);
                dialog.show();
            }
        }
    }
}
