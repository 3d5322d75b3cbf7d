/*
 * Background request that sends the stored announcement version to the message list call and
 * updates the stored announcement from the reply. Only a reply with code 2000 changes anything. A
 * new, non-empty term with tags saves the term and tag text and marks the guide pending on the
 * activity, while an empty or null tag list clears the stored content. Errors and cancellation do
 * nothing beyond the base class.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.NameRequest;
import com.fenneza.fm.dao.payload.TagEntry;
import com.fenneza.fm.dao.payload.TagListResponse;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

/**
 * Fetches the latest announcement and stores it when its version changed.
 */
final class BankHomeConfigLoader extends AsyncRequest {

    final TrafficBankHomeActivity activity;

    BankHomeConfigLoader(TrafficBankHomeActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public Object doInBackground(int msgId, Handler handler, Object data) throws ServerErrorException {
        // Sending the stored version lets onSuccess compare the reply's term against that same
        // value.
        return RemoteApi.messageList(new NameRequest(AppPreferences.getAnnouncementVersion()));
    }

    @Override
    public void onCancelled(int msgId) {
        super.onCancelled(msgId);
    }

    @Override
    public void onError(int msgId, int exCode, Exception e) {
        super.onError(msgId, exCode, e);

    }

    @Override
    public void onSuccess(int msgId, Object data) {
        super.onSuccess(msgId, data);

        if (data != null) {
            TagListResponse list = (TagListResponse) data;

            if (list.code == 2000) {
                String sAnnouncementVersion = AppPreferences.getAnnouncementVersion();
                if (list.term != null && !list.term.isEmpty()
                        && list.tags != null && list.tags.size() != 0) {
                    // A term equal to the stored one means nothing new, so the version, the
                    // content and the pending flag all stay unchanged.
                    if (!list.term.equals(sAnnouncementVersion)) {

                        activity.markGuidePending();
                        AppPreferences.saveAnnouncementVersion(list.term);
                        // Each non-null tag overwrites the stored content, so the last non-null
                        // tag is what remains. With tags "a", null, "b", the content ends as "b".
                        for (TagEntry tagEntry : list.tags) {
                            if (tagEntry.tag != null) {
                                AppPreferences.saveAnnouncementContent(tagEntry.tag);
                            }
                        }

                    }
                }
                // This runs for any code-2000 reply whatever its term, so a reply without tags
                // clears the content while the stored version stays.
                if (list.tags == null || list.tags.size() == 0) {
                    AppPreferences.saveAnnouncementContent(null);
                }
            }

        }

    }
}
