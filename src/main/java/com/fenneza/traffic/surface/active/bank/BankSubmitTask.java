/*
 * Background request that submits the saved bank quantity, throwing any ServerErrorException from
 * the submit on to AsyncRequest.
 */
package com.fenneza.traffic.surface.active.bank;

import android.os.Handler;

import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

final class BankSubmitTask extends AsyncRequest {
    @Override
    public final Object doInBackground(int i, Handler handler, Object object) throws ServerErrorException {
        BankProgressNotifier.submitTraffic(1);
        return null;
    }
}
