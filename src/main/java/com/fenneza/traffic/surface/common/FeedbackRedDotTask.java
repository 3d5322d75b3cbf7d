package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ChannelList;
import com.fenneza.fm.dao.payload.ChannelQuery;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;

/**
 * Fetches the feedback list for appTag and shows or hides the active_reddot2 badge in parentView.
 */
final class FeedbackRedDotTask extends AsyncRequest {
    final FeedbackViewInit feedbackView;

    FeedbackRedDotTask(final FeedbackViewInit view) {
        super();
        this.feedbackView = view;
    }

    @Override
    public final Object doInBackground(int taskId, Handler handler, Object param)
            throws ServerErrorException {
        return RemoteApi.feedbackList(new ChannelQuery(feedbackView.s_blockId));
    }

    /**
     * Errors are ignored and the badge keeps its current visibility.
     */
    @Override
    public final void onError(int taskId, int errorCode, Exception e) {
    }

    @Override
    public final void onSuccess(final int taskId, final Object data) {
        super.onSuccess(taskId, data);
        if (data != null) {
            // The result is kept on feedbackView even when code is not 2000.
            feedbackView.feedbackData = (ChannelList) data;
            if (feedbackView.feedbackData.code == 2000) {
                // A returned title equal to appTag hides the dot; any other title shows it.
                if (feedbackView.s_blockId.equals(feedbackView.feedbackData.title)) { // 无状态
                    if (feedbackView.activity != null) {
                        ImageView reddot = (ImageView) feedbackView.activity
                                .findViewById(R.id.active_reddot2);
                        if (reddot != null) {
                            reddot.setVisibility(View.GONE);
                        }
                    }
                } else {// 有状态
                    if (feedbackView.activity != null) {
                        ImageView reddot = (ImageView) feedbackView.activity
                                .findViewById(R.id.active_reddot2);
                        if (reddot != null) {
                            reddot.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
