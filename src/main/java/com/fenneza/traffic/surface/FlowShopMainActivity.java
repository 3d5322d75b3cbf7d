/*
 * Uses a FlowShopView as its whole content and lets a registered Refreshable take over the back
 * key.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenneza.traffic.surface.contract.Refreshable;
import com.fenneza.traffic.surface.view.FlowShopView;

public class FlowShopMainActivity extends FragmentActivity {
    private Refreshable backHandler;

    public final void setBackHandler(Refreshable handler) {
        backHandler = handler;
    }

    @Override
    public void onBackPressed() {
        // While a handler is registered, back only calls refresh and the activity stays open;
        // setBackHandler(null) restores the default.
        if (backHandler != null) {
            backHandler.refresh();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FlowShopView(this));
    }
    
}
