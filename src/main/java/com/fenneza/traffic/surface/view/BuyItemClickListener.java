package com.fenneza.traffic.surface.view;

import android.view.View;

import com.fenneza.fm.dao.payload.ExtendedContentItem;

final class BuyItemClickListener implements View.OnClickListener {
    final BuyFlowVerticalView owner;

    BuyItemClickListener(BuyFlowVerticalView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The view's tag must be an ExtendedContentItem, otherwise the cast throws. extraValue is
        // copied into selected before the activity sees the item.
        ExtendedContentItem item = (ExtendedContentItem) v.getTag();
        item.selected = item.extraValue;
        this.owner.activity.onBuyItemClick(item, v);
    }
}
