/*
 * On click, rebuilds the owning view from scratch: drops all children, re-runs initView with its
 * activity, then calls loadItems again.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final BuyFlowVerticalView owner;

    RetryClickListener(BuyFlowVerticalView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.removeAllViews();
        this.owner.initView(this.owner.activity);
        this.owner.loadItems();
    }
}
