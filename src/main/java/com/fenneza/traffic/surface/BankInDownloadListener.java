/*
 * Passes download callbacks on to BankInProcessActivity's handler as Message objects, which
 * BankInProcessHandler then delivers to handleResult. The what field tags the event (0 for
 * progress, 1 for finish, 2 for error), and the int value is boxed into obj.
 */
package com.fenneza.traffic.surface;

import android.os.Message;
import android.util.Log;

import com.fenneza.traffic.surface.active.bank.BankProgressListener;

final class BankInDownloadListener implements BankProgressListener {
    final BankInProcessActivity activity;


    BankInDownloadListener(BankInProcessActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onProgress(int cursize) {
        Log.d("other", cursize + "下载的长度");
        Message message = new Message();
        message.what = 0;
        message.obj = cursize;
        activity.handler.sendMessage(message);

    }

    @Override
    public void onFinish(int totalLength) {

        Message message = new Message();
        message.what = 1;
        message.obj = totalLength;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onError(int code) {

        Message message = new Message();
        message.what = 2;
        message.obj = code;
        activity.handler.sendMessage(message);
    }

}
