package com.fenneza.traffic.surface.common;

import android.os.Handler;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ChannelQuery;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

final class FeedbackSubmitTask extends AsyncRequest {
    final FeedbackViewInit feedbackView;
    private final int resId;

    FeedbackSubmitTask(final FeedbackViewInit view,final int resId) {
        super();
        this.feedbackView = view;
        this.resId=resId;
    }

    @Override
    public final Object doInBackground(int taskId, Handler handler, Object param)
            throws ServerErrorException {
        // resId is resolved through parentView's resources when the task runs, so parentView must
        // be non-null by then.
        return RemoteApi.saveFeedback(new ChannelQuery(feedbackView.activity.getResources().getString(resId)));
    }
}
