package com.fenneza.fm.dao.buried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.ConnectivityManager;

import com.fenneza.lib.statistics.database.BuriedDataStore;
import com.fenneza.traffic.surface.AppTesting;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The user's actions are kept on the phone and go up to the server in batches. */
@RunWith(RobolectricTestRunner.class)
public class BuriedReporterTest extends AppTesting {

    @Before
    public void nothingLeftOnThePhone() {
        network(ConnectivityManager.TYPE_WIFI);
        List<BuriedRecord> left = BuriedDataStore.getRecords(2);
        if (left != null) {
            BuriedDataStore.deleteRecords(left);
        }
    }

    /** How many shares the server has counted for the user. */
    private int shares() {
        int count = 0;
        synchronized (server.core.user(IMSI).buried) {
            for (JSONObject record : server.core.user(IMSI).buried) {
                count += record.optInt("event") == BuriedReporter.EVENT_SHARE ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void aShareIsCountedByTheServerAndLeavesThePhone() throws Exception {
        BuriedReporter.reportWithFlag(new BuriedShareBean(2), 1);
        waitFor(() -> shares() == 1);
        waitFor(() -> BuriedDataStore.getRecords(2) == null);
    }

    @Test
    public void onMobileDataSharesGoUpByThreesAndOtherActionsWaitForWifi() {
        network(ConnectivityManager.TYPE_MOBILE);
        BuriedReporter.uploadData(new BuriedShareBean(1), 1);
        BuriedReporter.uploadData(new BuriedShareBean(2), 1);
        assertEquals(0, shares());
        BuriedReporter.uploadData(new BuriedShareBean(1, 2), 1);
        assertEquals(3, shares());
        assertNull(BuriedDataStore.getRecords(1));

        BuriedReporter.uploadData(new BuriedBean(BuriedReporter.EVENT_104), 0);
        assertEquals(3, server.core.user(IMSI).buried.size());
        network(ConnectivityManager.TYPE_WIFI);
        BuriedReporter.uploadData(null, 2);
        assertNull(BuriedDataStore.getRecords(2));
        assertEquals(104, server.core.user(IMSI).buried.get(server.core.user(IMSI).buried.size() - 1).optInt("event"));
    }

    @Test
    public void whatTheServerDidNotTakeStaysOnThePhone() {
        server.stop();
        BuriedReporter.uploadData(new BuriedShareBean(1), 1);
        assertEquals(1, BuriedDataStore.getRecords(2).size());
    }
}
