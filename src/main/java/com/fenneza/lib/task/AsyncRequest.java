package com.fenneza.lib.task;

import android.os.Handler;
import android.os.Looper;

import com.fenneza.fm.error.ServerErrorException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 异步请求：doInBackground 在后台线程执行，结果在主线程交给回调。
 * ServerErrorException 以其错误码交给 onError，其他异常按 2001（网络请求失败）；
 * 没有结果（null）或超过时限的请求交给 onTimeout，默认按取消处理。
 */
public abstract class AsyncRequest {

	private static final long TIMEOUT_MILLIS = 60000L;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public final void execute() {
		execute(0, null);
	}

	public final void execute(int taskId) {
		execute(taskId, null);
	}

	public final void execute(Object param) {
		execute(0, param);
	}

	public final void execute(final int taskId, final Object param) {
		final Handler handler = new Handler(Looper.getMainLooper());
		onStart(taskId);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Future<Object> future = EXECUTOR.submit(new java.util.concurrent.Callable<Object>() {
					@Override
					public Object call() throws Exception {
						return doInBackground(taskId, handler, param);
					}
				});
				try {
					final Object result = future.get(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (result == null) {
								onTimeout(taskId);
							} else {
								onSuccess(taskId, result);
							}
						}
					});
				} catch (TimeoutException e) {
					future.cancel(true);
					handler.post(new Runnable() {
						@Override
						public void run() {
							onTimeout(taskId);
						}
					});
				} catch (Exception e) {
					Throwable cause = e.getCause() != null ? e.getCause() : e;
					final Exception error = cause instanceof Exception ? (Exception) cause : e;
					final int code = error instanceof ServerErrorException
							? ((ServerErrorException) error).getErrorCode() : 2001;
					handler.post(new Runnable() {
						@Override
						public void run() {
							onError(taskId, code, error);
						}
					});
				}
			}
		});
	}

	public Object doInBackground(int taskId, Handler handler, Object param) throws ServerErrorException {
		return null;
	}

	public void onStart(int taskId) {
	}

	public void onSuccess(int taskId, Object result) {
	}

	public void onError(int taskId, int errorCode, Exception e) {
	}

	public void onTimeout(int taskId) {
		onCancelled(taskId);
	}

	public void onCancelled(int taskId) {
	}
}
