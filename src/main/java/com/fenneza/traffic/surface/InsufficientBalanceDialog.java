/*
 * Confirmation dialog for a low balance that closes the fruit machine screen either way.
 * Cancelling just finishes the owner activity, while confirming first starts
 * TrafficBankHomeActivity and then finishes it. getInfo builds the fixed title, button labels and
 * message each time it is called.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class InsufficientBalanceDialog extends ConfirmDialog {
	final FruitMachineActivity owner;

	InsufficientBalanceDialog(final FruitMachineActivity owner, final Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final ConfirmDialogInfo getInfo() {
		final ConfirmDialogInfo info = new ConfirmDialogInfo(this);
		info.title = "账户余额不足";
		info.cancelText = "不玩了";
		info.okText = "去获取";
		info.message = "主人，流量余额不够玩咯，快去银行获取流量吧！";
		return info;
	}

	@Override
	public final void onCancel(final ConfirmDialog dialog) {
		owner.finish();
	}

	@Override
	public final void onConfirm(final ConfirmDialog dialog) {
		Intent intent = new Intent(owner, TrafficBankHomeActivity.class);
		owner.startActivity(intent);
		owner.finish();
	}

	/**
	 * Supplies no custom content view, so only the text from getInfo is given.
	 */
	@Override
	public final View createContentView() {
		return null;
	}
}
