/*
 * Phone verification dialog that, once verification succeeds, passes its stored order and pay type
 * to the owning BaseActivity's processOrder.
 */
package com.fenneza.traffic.surface.common;

import android.content.Context;

import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.traffic.surface.view.dialog.PhoneVerifyDialog;

final class PayConfirmDialog extends PhoneVerifyDialog {

    private final int payType;

    final BaseActivity owner;

    private final DeliveryRequest order;

    PayConfirmDialog(BaseActivity paramPaymentOptionDialog, Context paramContext, DeliveryRequest paramDeliveryRequest, int paramInt) {
        super(paramContext, null);
        this.owner = paramPaymentOptionDialog;
        this.order = paramDeliveryRequest;
        this.payType = paramInt;
    }

    @Override
    public final void onVerifySuccess() {

        this.owner.processOrder(this.order, this.payType);
    }
}
