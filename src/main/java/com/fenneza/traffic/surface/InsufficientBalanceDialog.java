package com.fenneza.traffic.surface;

import android.content.Context;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog2;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogParams;

/**
 * Tells the player that less than one M币 is left to bet. The button only closes it.
 */
final class InsufficientBalanceDialog extends ConfirmDialog2 {
	final FruitMachineActivity owner;

	InsufficientBalanceDialog(FruitMachineActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final ConfirmDialogParams createParams() {
		ConfirmDialogParams params = new ConfirmDialogParams(this);
		params.title = "余额不足";
		params.buttonText = "知道了";
		params.content = this.owner.getString(R.string.fruit_insufficient);
		return params;
	}

	@Override
	public final void onConfirm() {
		dismiss();
	}
}
