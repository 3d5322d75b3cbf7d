/*
 * Background request that sends the day's counted exchange traffic through
 * ExchangeManager.submitTraffic. A server rejection leaves doInBackground as a
 * ServerErrorException.
 */
package com.fenneza.traffic.surface.active.exchange;

import android.os.Handler;

import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

final class SubmitTask extends AsyncRequest {
	@Override
	public final Object doInBackground(int msgWhat, Handler handler, Object extra)
			throws ServerErrorException {

		// 提交数据
		ExchangeManager.submitTraffic();
		return null;
	}

}
