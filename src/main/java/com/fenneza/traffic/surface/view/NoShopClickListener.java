package com.fenneza.traffic.surface.view;

import android.content.Intent;
import android.view.View;

import com.fenneza.traffic.surface.NewFlowShopActivity;

/**
 * 没有可购买的流量时，"去看看"打开流量商店
 */
final class NoShopClickListener implements View.OnClickListener {
    final BuyFlowVerticalView owner;

    NoShopClickListener(BuyFlowVerticalView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.activity.startActivity(new Intent(this.owner.activity, NewFlowShopActivity.class));
    }
}
