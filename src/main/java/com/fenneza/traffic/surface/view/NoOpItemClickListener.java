/*
 * Accepts item clicks from an AdapterView on behalf of a RechargeFragment and does nothing with
 * them, so row taps produce no effect here.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeFragment owner;

    NoOpItemClickListener(RechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
