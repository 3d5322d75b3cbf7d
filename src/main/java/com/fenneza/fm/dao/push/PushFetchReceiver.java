package com.fenneza.fm.dao.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 拉取推送闹钟的接收器：PushFetchTask 设的一小时后重试和每天的拉取
 */
public class PushFetchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new PushFetchTask().execute(0);
    }
}
