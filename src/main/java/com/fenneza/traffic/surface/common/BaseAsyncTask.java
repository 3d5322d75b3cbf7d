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

/**
 * Base task around AsyncTask: views in disabledViews are disabled before the run and enabled after
 * it, whether it completes or is cancelled. Subclasses fill disabledViews; null skips this.
 */
public abstract class BaseAsyncTask<Result> extends AsyncTask<Object, Object, Result>
{
	protected View[] disabledViews;
	private boolean showErrors = true;
	private Exception exception = null;
	private Context context;

	public BaseAsyncTask(Context paramContext)
	{
		this.context = paramContext;

		this.disabledViews = null;

	}

	public void onStart()
	{
	}

	public abstract Result runInBackground() throws ServerErrorException, InterruptedException;

	public void onResult(boolean paramBoolean, Result paramResult)
	{
	}

	public void onFinished(boolean paramBoolean)
	{
	}

	public void onError(Exception paramException)
	{
	}

	/**
	 * Every exception from runInBackground is stored, the result becomes null and nothing is
	 * rethrown. A task already cancelled skips runInBackground.
	 */
	@Override
	protected final Result doInBackground(Object[] paramArrayOfObject)
	{
        Result localObject = null;
		try
		{
			if (!isCancelled())
				localObject =  runInBackground();
		}
		catch (Exception localException)
		{
			this.exception = localException;
            localObject = null;
		}
		return localObject;
	}

	@Override
	protected final void onProgressUpdate(Object[] paramArrayOfObject)
	{
	}

	/**
	 * Runs instead of onPostExecute after a cancel, and is the only place that shows toasts or
	 * calls onFinished.
	 */
	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
		if (this.disabledViews != null)
		{
			View[] arrayOfView1 = this.disabledViews;
			int k = arrayOfView1.length;
			for (int m = 0; m < k; m++)
				arrayOfView1[m].setEnabled(true);
		}
		try
		{
			if (this.exception != null)
			{
				Context localActivity = this.context;
				Exception localException = this.exception;
				boolean isError = false;
				if (localException != null)
				{
					Log.w("ExceptionManager", "ExceptionManager", localException);
					// Order matters: HttpHostConnectException is a SocketException and
					// SocketTimeoutException is an InterruptedIOException, so these checks must
					// stay before SocketException.
					if ((localException instanceof ToastException))
					{
						isError = ((ToastException)localException).show(localActivity);
					}
					else if ((localException instanceof UnknownHostException))
					{
						Toast.makeText(localActivity, "请求出错,域名无法解析", 1).show();

						isError = true;
					}
					else if ((localException instanceof InterruptedIOException))
					{
						Toast.makeText(localActivity, "服务器连接超时，请检查网络设置", 1).show();

						isError = true;
					}
					else if ((localException instanceof HttpHostConnectException))
					{
						HttpHostConnectException localHttpHostConnectException = (HttpHostConnectException)localException;
						Toast.makeText(localActivity, "服务器连接出错:" + localHttpHostConnectException.getHost().getHostName(), 1).show();

						isError = true;
					}
					else if ((localException instanceof SocketException))
					{
						Toast.makeText(localActivity, "网络数据传输出错", 1).show();
						isError = true;
					}
					else if ((localException instanceof ServiceException))
					{
						isError = ((ServiceException)localException).show(localActivity);
					}
					else
					{
						if (ErrorHolder.handler != null)
						{
							ErrorHandler errorHandler = ErrorHolder.handler;
						}
						isError = false;
					}
				}
				// onError runs only when no toast was shown for the exception.
				if (!isError)
					onError(this.exception);
				onFinished(false);
			}
			else
			{
				onFinished(true);
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	/**
	 * A stored exception gives onResult(false, null) followed by onError. No toast appears here
	 * and onFinished is not called.
	 */
	@Override
	protected final void onPostExecute(Result paramResult)
	{
		if (this.disabledViews != null)
		{
			View[] arrayOfView = this.disabledViews;
			int j = arrayOfView.length;
			for (int k = 0; k < j; k++)
				arrayOfView[k].setEnabled(true);
		}
		try
		{
			if (this.exception != null)
			{
				onResult(false, paramResult);
				onError(this.exception);
				return;
			}
			onResult(true, paramResult);
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	@Override
	protected final void onPreExecute()
	{
		// An exception from onStart is printed and swallowed, so the task still runs.
		try
		{
			if (this.disabledViews != null)
			{
				View[] arrayOfView = this.disabledViews;
				int i = arrayOfView.length;
				for (int j = 0; j < i; j++)
					arrayOfView[j].setEnabled(false);
			}
			onStart();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
