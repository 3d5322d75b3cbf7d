/*
 * After the operator dialog closes, this shows the chosen operator and sets the brand row: shown
 * for the 中国联通 entry, hidden for the others.
 */
package com.fenneza.traffic.surface.loading;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

final class OperatorDismissListener implements DialogInterface.OnDismissListener {

    final LoadingPage owner;

    OperatorDismissListener(LoadingPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A null selection leaves every row untouched.
        if (owner.selectedOperator != null) {
            owner.operatorText.setText(owner.selectedOperator.name);
            owner.operatorText.setTextColor(Color.parseColor("#336c72"));
            if (owner.selectedOperator.name.equals("中国联通")) {
                owner.brandView.setVisibility(View.VISIBLE);
                // Choosing 中国联通 resets the brand to code 22 each time, replacing any earlier
                // brand. Other operators leave selectedBrand as it was.
                for (com.fenneza.lib.statistics.database.Area item : owner.brandList) {
                    if (22 == item.code) {
                        owner.selectedBrand = item;
                        owner.brandText.setText(owner.selectedBrand.name);
                        owner.brandText.setTextColor(
                                Color.parseColor("#336c72")
                        );
                        break;
                    }
                }
            } else {
                owner.brandView.setVisibility(View.GONE);
            }
        }
    }
}
