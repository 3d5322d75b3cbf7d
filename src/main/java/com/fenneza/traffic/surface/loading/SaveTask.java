/*
 * Background request started by LoadingPage's save button. doInBackground sends a newly
 * constructed BaseRequest through RemoteApi.bindingImsi and returns its result, ignoring the
 * workload, handler and parameter arguments.
 */
package com.fenneza.traffic.surface.loading;

import android.os.Handler;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.BaseRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

final class SaveTask extends AsyncRequest {

    final LoadingPage owner;

    SaveTask(LoadingPage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object doInBackground(int workload, Handler handler, Object parameter) throws ServerErrorException {
        BaseRequest request = new BaseRequest();
        return RemoteApi.bindingImsi(request);
    }
}
