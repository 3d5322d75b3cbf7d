package com.fenneza.traffic.surface.view;

import android.view.View;

import com.fenneza.fm.model.DeliveryRequest;

final class BuyItemClickListener implements View.OnClickListener {
    final BuyFlowVerticalView owner;

    BuyItemClickListener(BuyFlowVerticalView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The view's tag must be a DeliveryRequest, otherwise the cast throws. extra2 is
        // copied into token before the activity sees the item.
        DeliveryRequest item = (DeliveryRequest) v.getTag();
        item.token = item.extra2;
        this.owner.activity.handleOrderClick(item, v);
    }
}
