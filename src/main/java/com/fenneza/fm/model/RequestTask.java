/*
 * Background code request for a type-3 DeliveryRequest: doInBackground sends the SignedRequest
 * through RemoteApi.code, and the callbacks report back through the request's listener. A 2000
 * reply stores its fileName as the request's result before onSuccess is called; any other code
 * becomes server error 2009.
 */
package com.fenneza.fm.model;

import android.os.Handler;

import com.fenneza.fm.dao.payload.ReportRecord;
import com.fenneza.fm.dao.payload.SignedRequest;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

final class RequestTask extends AsyncRequest {
    final DeliveryRequest request;

    private RequestTask(DeliveryRequest request) {
        this.request = request;
    }

    RequestTask(DeliveryRequest request, byte marker) {
        this(request);
    }

    @Override
    public final Object doInBackground(int taskId, Handler handler, Object param) throws ServerErrorException {
        return RemoteApi.code((SignedRequest) param);
    }

    @Override
    public final void onError(int taskId, int errorType, Exception exception) {
        // Any failure passes the exception's message straight to the listener.
        if (this.request.listener != null)
            this.request.listener.onError(exception.getMessage());
    }

    @Override
    public final void onSuccess(int taskId, Object result) {
        ReportRecord record = (ReportRecord) result;
        if (record.code == 2000) {
            this.request.result = record.fileName;
            if (this.request.listener != null)
                this.request.listener.onSuccess();
        } else {
            ServerErrorException error = new ServerErrorException(2009);
            if (this.request.listener != null) {
                this.request.listener.onError(error.getMessage());
            }
        }
    }

}
