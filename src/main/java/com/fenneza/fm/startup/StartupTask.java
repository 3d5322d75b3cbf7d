package com.fenneza.fm.startup;

import android.os.Handler;

import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;

/**
 * 启动时向服务器登记本机，取得会话
 */
public final class StartupTask extends AsyncRequest {

	@Override
	public Object doInBackground(int taskId, Handler handler, Object param) throws ServerErrorException {
		return BuriedReporter.ensureSession();
	}
}
