/*
 * Runs a job off the UI thread on Android's AsyncTask while subclasses supply runInBackground and
 * may override the onStart, onResult, onFinished and onError hooks. The lifecycle methods are
 * final. onPreExecute turns off the views in disabledViews and calls onStart. doInBackground runs
 * the job and stores any exception in a field instead of throwing it. On normal completion
 * onPostExecute turns the views back on and reports through onResult, then onError on failure. On
 * cancellation onCancelled turns the views back on, shows a toast for known network exception
 * types, and ends with onFinished.
 */
package com.fenneza.traffic.surface.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fenneza.fm.error.ErrorHandler;
import com.fenneza.fm.error.ErrorHolder;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.fm.error.ServiceException;
import com.fenneza.fm.error.ToastException;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.conn.HttpHostConnectException;

public abstract class BaseAsyncTask<Result> extends AsyncTask<Object, Object, Result>
{
	/**
	 * Views disabled in onPreExecute and re-enabled on completion or cancel; null (the
	 * constructor's value) means none. It must be set before execute, because onPreExecute reads
	 * it then.
	 */
	protected View[] disabledViews;
	private boolean showErrors = true;
	/**
	 * Written only by doInBackground when runInBackground throws, and read afterwards on the UI
	 * thread to decide between the success and failure paths.
	 */
	private Exception exception = null;
	private Context context;

	public BaseAsyncTask(Context context)
	{
		this.context = context;

		this.disabledViews = null;

	}

	public void onStart()
	{
	}

	/**
	 * Runs on the background thread; whatever it throws is caught by doInBackground and turned
	 * into a null result plus a stored exception.
	 */
	public abstract Result runInBackground() throws ServerErrorException, InterruptedException;

	/**
	 * Called only from onPostExecute; success is false when runInBackground threw, and result is
	 * then null.
	 */
	public void onResult(boolean success, Result result)
	{
	}

	/**
	 * Called only on the cancel path, with false when an exception was stored.
	 */
	public void onFinished(boolean success)
	{
	}

	/**
	 * Receives a stored exception on failure; on the cancel path it is skipped when a toast
	 * already handled the error.
	 */
	public void onError(Exception e)
	{
	}

	@Override
	protected final Result doInBackground(Object[] params)
	{
        Result result = null;
		try
		{
			// A task cancelled before it starts skips the work and returns null with no exception
			// recorded.
			if (!isCancelled())
				result =  runInBackground();
		}
		catch (Exception e)
		{
			// Catching Exception rather than just the declared types means runtime failures are
			// recorded too, and the task still returns normally.
			this.exception = e;
            result = null;
		}
		return result;
	}

	/**
	 * Progress messages are ignored; final stops subclasses from hooking them.
	 */
	@Override
	protected final void onProgressUpdate(Object[] params)
	{
	}

	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
		// Views are re-enabled before any reporting, so they come back even if a hook below
		// throws.
		if (this.disabledViews != null)
		{
			View[] views = this.disabledViews;
			int k = views.length;
			for (int m = 0; m < k; m++)
				views[m].setEnabled(true);
		}
		try
		{
			if (this.exception != null)
			{
				Context context = this.context;
				Exception error = this.exception;
				boolean isError = false;
				if (error != null)
				{
					Log.w("ExceptionManager", "ExceptionManager", error);
					// Checks run top to bottom and the first match wins; HttpHostConnectException
					// extends ConnectException, a SocketException, so its branch must stay above
					// the SocketException one.
					if ((error instanceof ToastException))
					{
						// The exception's own show method decides whether it counts as handled;
						// true suppresses onError.
						isError = ((ToastException)error).show(context);
					}
					else if ((error instanceof UnknownHostException))
					{
						Toast.makeText(context, "请求出错,域名无法解析", Toast.LENGTH_LONG).show();

						isError = true;
					}
					else if ((error instanceof InterruptedIOException))
					{
						Toast.makeText(context, "服务器连接超时，请检查网络设置", Toast.LENGTH_LONG).show();

						isError = true;
					}
					else if ((error instanceof HttpHostConnectException))
					{
						HttpHostConnectException hostException = (HttpHostConnectException)error;
						Toast.makeText(context, "服务器连接出错:" + hostException.getHost().getHostName(), Toast.LENGTH_LONG).show();

						isError = true;
					}
					else if ((error instanceof SocketException))
					{
						Toast.makeText(context, "网络数据传输出错", Toast.LENGTH_LONG).show();
						isError = true;
					}
					else if ((error instanceof ServiceException))
					{
						isError = ((ServiceException)error).show(context);
					}
					else
					{
						// Any other type gets no toast and leaves isError false, so onError
						// receives it.
						if (ErrorHolder.handler != null)
						{
							ErrorHandler errorHandler = ErrorHolder.handler;
						}
						isError = false;
					}
				}
				// For example, a SocketException shows the transfer toast, skips onError, then
				// calls onFinished(false).
				if (!isError)
					onError(this.exception);
				onFinished(false);
			}
			else
			{
				onFinished(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected final void onPostExecute(Result result)
	{
		if (this.disabledViews != null)
		{
			View[] views = this.disabledViews;
			int j = views.length;
			for (int k = 0; k < j; k++)
				views[k].setEnabled(true);
		}
		try
		{
			// Failure calls onResult(false, null) and then onError; onFinished is never called on
			// this path.
			if (this.exception != null)
			{
				onResult(false, result);
				onError(this.exception);
				return;
			}
			onResult(true, result);
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected final void onPreExecute()
	{
		try
		{
			// Views are disabled before onStart so the hook sees them already off.
			if (this.disabledViews != null)
			{
				View[] views = this.disabledViews;
				int i = views.length;
				for (int j = 0; j < i; j++)
					views[j].setEnabled(false);
			}
			onStart();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
