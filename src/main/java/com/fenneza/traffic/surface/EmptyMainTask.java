/*
 * Background task that does no work: doInBackground ignores its arguments and always returns null.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;

import com.fenneza.lib.task.AsyncRequest;

final class EmptyMainTask extends AsyncRequest {
	final MainActivity owner;

	EmptyMainTask(final MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public final Object doInBackground(int taskId, Handler handler, Object param) {
		return null;
	}
}
