/*
 * Handles a tap on a dropdown row by storing its position as the fragment's selection,
 * highlighting that row in the package adapter, then refreshing the shown package details.
 */
package com.fenneza.traffic.surface.view;

import android.view.View;
import android.widget.AdapterView;

final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeFragment owner;

    DropdownItemClickListener(RechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.selectedIndex = position;
        this.owner.packageAdapter.selectItem(position);
        this.owner.refreshPackageInfo();
    }
}
