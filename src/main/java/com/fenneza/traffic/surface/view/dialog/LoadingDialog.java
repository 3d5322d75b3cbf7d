/*
 * Shows the progress_dialog layout and starts an animation on its spinner view when created;
 * cancelling the dialog stops that animation.
 */
package com.fenneza.traffic.surface.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.fenneza.traffic.surface.R;

public final class LoadingDialog extends Dialog implements
		DialogInterface.OnCancelListener {

	public LoadingDialog(final Context context) {
		super(context, R.style.Dialog_Tip);
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		spinAnimation.cancel();
	}// onCancel()方法结束

	private Animation spinAnimation;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cancel listener is set here, so it only takes effect once the dialog has been
		// created.
		this.setOnCancelListener(this);

		this.setContentView(R.layout.progress_dialog);
		// The resource must load as an AnimationSet or this cast fails; the set then gets a
		// LinearInterpolator so it runs at an even rate.
		spinAnimation = (AnimationSet) AnimationUtils.loadAnimation(this.getContext(),
				R.anim.flow_rank_load);
		LinearInterpolator lir = new LinearInterpolator();

		spinAnimation.setInterpolator(lir);
		View spinImageView = this.findViewById(R.id.progress_cycle);

		spinImageView.startAnimation(spinAnimation);

	}
}
