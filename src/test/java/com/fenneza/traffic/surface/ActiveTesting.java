package com.fenneza.traffic.surface;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.net.NetworkState;

import org.junit.Before;

/** The activities tests' user: a 移动 SIM card, a plan and a phone number, on mobile data. */
abstract class ActiveTesting extends AppTesting {

    static final String IMSI = "460001234567890";

    @Before
    public void activeUser() {
        shadowTelephony().setSubscriberId(IMSI);
        AppPreferences.savePhoneNum("13800138000");
        // 500 MB this month, 100 MB of it used
        AppPreferences.recordTotalTraffic(new TrafficSnapshot(IMSI, 500L << 20, 100L << 20, 0, 0));
        NetworkState.networkType = 1;
    }
}
