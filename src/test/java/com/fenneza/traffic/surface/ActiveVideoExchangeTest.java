package com.fenneza.traffic.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.Collections;
import java.util.ArrayList;
import com.fenneza.traffic.surface.view.TrafficExchangingView;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.fm.dao.remote.payload.DownloadItem;
import android.os.Looper;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;


/** The videos of the exchange are downloaded into the cache folder until the amount is spent. */
@RunWith(RobolectricTestRunner.class)
public class ActiveVideoExchangeTest extends ActiveTesting {

    @Before
    public void setUp() throws Exception {
        AppPreferences.saveActiveId(101);
        AppPreferences.saveActiveScale(5);
    }

    private ActiveExchangeVideoProcessActivity open(int megabytes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveExchangeVideoProcessActivity.class)
                .putExtra("selected_traffic", megabytes);
        return Robolectric.buildActivity(ActiveExchangeVideoProcessActivity.class, intent).setup().get();
    }

    private static boolean shown(ActiveExchangeVideoProcessActivity video, int id) {
        return video.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void videosFillTheCacheUntilTheRewardIsEarned() throws Exception {
        final ActiveExchangeVideoProcessActivity video = open(3);
        waitFor(() -> video.stopLabel.isClickable() && !video.exchangeController.getRecords().isEmpty());
        File first = new File(video.exchangeController.getRecords().get(0).getUrl());
        assertEquals(new File(ActiveExchangeVideoProcessActivity.videoCachePath), first.getParentFile());
        assertTrue(first.length() > 0);
        waitFor(() -> shown(video, R.id.exchange_complete));
        // 3 MB at 5 fen a MB
        assertEquals("已兑换0.15微币", ((TextView) video.findViewById(R.id.complete_traffic_value_2)).getText().toString());
        // and into the account's balance
        waitFor(() -> server.bank.account(ActiveTesting.IMSI).feeFen == 15);
    }

    @Test
    public void stoppingEndsTheExchangeWithWhatWasSpent() throws Exception {
        final ActiveExchangeVideoProcessActivity video = open(30);
        waitFor(() -> video.stopLabel.isClickable() && !video.exchangeController.getRecords().isEmpty());
        video.stopLabel.performClick();
        assertTrue(dialogTexts().contains("需要结束兑换吗"));
        ((ExchangePauseDialog) ShadowDialog.getLatestDialog()).onConfirm(null);
        waitFor(() -> shown(video, R.id.exchange_complete));
        waitFor(() -> server.active.user(ActiveTesting.IMSI).exchangedKb.containsKey(101));
        int spent = server.active.user(ActiveTesting.IMSI).exchangedKb.get(101);
        assertTrue(spent > 0 && spent <= 30 * 1024);
    }

    @Test
    public void aVideoWithoutAnAddressLeavesTheAmountToTheTicker() throws Exception {
        DownloadItem item = new DownloadItem();
        item.url = "";
        ActiveTrafficManager.setType(1);
        final ActiveTrafficManager manager = ActiveTrafficManager.getInstance();
        manager.start(new ArrayList<>(Collections.singletonList(item)), new Handler(Looper.getMainLooper()),
                200 * 1024, app.getCacheDir() + "/");
        assertTrue(manager.isActive());
        waitFor(manager::isReported);
    }

    @Test
    public void eachProgressViewKeepsItsOwnUnit() {
        TrafficExchangingView bank = new TrafficExchangingView(app, null);
        bank.setUnit(1);
        new TrafficExchangingView(app, null).setUnit(0);
        bank.updateProgress(1, 2, "1", "2");
        assertEquals("1/2微币", ((TextView) bank.findViewById(R.id.progress_value)).getText().toString());
    }
}
