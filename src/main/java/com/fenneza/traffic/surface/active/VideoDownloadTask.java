/*
 * Downloads one item's URL over HTTP into a new .mp4 file under the save root, and reports
 * connection, size, chunk progress and the end of the run to a DownloadListener. While running it
 * registers itself with ExchangeManager or BankProgressNotifier, depending on type, so their
 * finish, error or cancel callbacks abort the transfer. abort() clears the volatile flags and
 * aborts the request so a blocked read ends. The finally block releases the request, streams and
 * connection and calls onFinished, which also happens on the early returns.
 */
package com.fenneza.traffic.surface.active;

import android.os.Handler;
import android.util.Log;

import com.fenneza.fm.dao.remote.payload.DownloadItem;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.active.bank.BankInNotification;
import com.fenneza.traffic.surface.active.bank.BankProgressListener;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
import com.fenneza.traffic.surface.active.exchange.ExchangeInfo;
import com.fenneza.traffic.surface.active.exchange.ExchangeListener;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;
import com.fenneza.traffic.surface.active.exchange.ExchangeNotification;
import com.fenneza.lib.net.NetworkState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;

public final class VideoDownloadTask implements BankProgressListener, ExchangeListener, Runnable
{
	private DownloadItem task;
	private volatile boolean running = false, cancelled = false;
	private HttpGet request;
	private FileOutputStream outputStream = null;
	private InputStream inputStream = null;
	private DefaultHttpClient httpClient = null;
	private Handler handler = null;
	private DownloadListener callback = null;
	private long startOffset = 0, chunkBytes = 0, totalLength = 0;
	private String filePath = "";
	private int type = -1;
	/**
	 * Static, so every task writes into the save root given to the most recent constructor call.
	 */
	private static String storageDir = "";
	/**
	 * Static flag shared by all tasks; each constructor call resets it to false, and so does
	 * ActiveTrafficManager.resetSkipNotify.
	 */
	public static boolean promptShown = false;
	
	public VideoDownloadTask(DownloadItem task, DownloadListener callback, int type, String saveRoot)
	{
		// Any missing argument leaves task and callback null.
		if(task == null || callback == null || saveRoot == null || "".equals(saveRoot))
		{
			return;
		}
		
		this.task = task;
		this.callback = callback;
		VideoDownloadTask.storageDir = saveRoot;
		startOffset = 0;
		chunkBytes = 0;
		promptShown = false;
        totalLength = 0;
        
        this.type = type;
	}
	
	public final boolean isRunning()
	{
		return running;
	}
	
	public final void abort()
	{
		// request.abort makes a pending execute or read throw; because cancelled is set, the catch
		// block then skips onStart.
		running = false;
		cancelled = true;
		if(request != null)
		{
			request.abort();
		}
	}
	
	@Override
    public final void onExchangePause() 
    {
        
    }

    @Override
    public final void onProgress(int percentage) 
    {
        
    }

    @Override
    public final void onFinish(int resultIndex) 
    {
        abort();
    }

    @Override
    public final void onProgress(ExchangeInfo exchangeInfo) 
    {
        
    }

    @Override
    public final void onError(int errorIndex) 
    {
        abort();
    }

    @Override
    public final void onFinish(ExchangeInfo exchangeInfo) 
    {
		abort();
    }

    @Override
    public final void onCancel(ExchangeInfo exchangeInfo) 
    {
		abort();
    }

	@Override
	public final void run() 
	{
		running = true;
		cancelled = false;
		
		// 1: exchange, 2: bank
		if(type == 1)
		{
			ExchangeManager.register("TrafficVideoDowloadRunnable", this);
			ExchangeManager.register(ExchangeNotification.TAG, new ExchangeNotification());
		} else if(type == 2)
		{
			BankProgressNotifier.register("TrafficVideoDowloadRunnable", this);
            BankProgressNotifier.register(BankInNotification.registryKey, new BankInNotification());
		}
		
	    try 
	    {
	        // The check returns through the finally block, so onFinished still follows onStart.
	        if(NetworkState.networkType != 1)
			{
	            callback.onStart();
	            running = false;
				return;
			}
	        
	        //设置文件存放路径并创建文件
	        filePath = storageDir + System.currentTimeMillis() + ".mp4";
	        File target = new File(filePath);
            if (!target.exists()) 
            {  
              File dir = target.getParentFile();
              if(!dir.exists())
              {
                  dir.mkdir();
              }
              target.createNewFile();
            }
            
            // The file name is new on each run, so the offset is normally 0 and the stream appends
            // from there.
            startOffset = target.length();
            outputStream = new FileOutputStream(target, true);
	        
			final byte[] copyBuffer = new byte[100 * 1024];
			int readLen = 0;
			long marked = 0;
			
			callback.onConnecting();//连接
			URL videoLocalUrl = new URL(task.url);
			
			//设置下载时httpheader的参数
			httpClient = new DefaultHttpClient();
			BasicHttpParams clientParam = new BasicHttpParams();
			clientParam.setParameter("Accept", "*/*");						//承认文件类型
			clientParam.setParameter("User-Agent", "Android");		//浏览器
			clientParam.setParameter("Accept-Language", "zh-CN");	//语言地区
			clientParam.setParameter("Connection", "Keep-Alive");			//请求行为
			clientParam.setParameter("Sky-Content-Version", Integer.toString(1));
			clientParam.setParameter("Content-Type", "application/octet-stream");
			clientParam.setParameter("Pragma", "no-cache");
			clientParam.setParameter("http.protocol.content-charset", "utf-8");//编码
			
			clientParam.setParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 64 * 1024);
			clientParam.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			clientParam.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000); //ms
			httpClient.setParams(clientParam);
			
			request = new HttpGet(videoLocalUrl.toURI());
			
			//try to connect server
			HttpResponse resp = null;
			try
			{
                resp = httpClient.execute(request);
                Header[] headers = resp.getHeaders("Content-Length");
                if(headers.length > 0)
                {
                    // Without a Content-Length header totalLength stays 0; a value that is not a
                    // number throws and ends as ServerErrorException(2025).
                    totalLength = Long.valueOf(headers[0].getValue());
                }

                if(totalLength == -1)
                {
                    throw new ServerErrorException(2025);
                }
                
                // onFileReady is called before the status check; for a status other than 200 or
                // 206 the method returns through the finally block without calling onStart.
                callback.onFileReady(filePath, totalLength);
                
                int status = resp.getStatusLine().getStatusCode();
                if(HttpStatus.SC_OK == status || HttpStatus.SC_PARTIAL_CONTENT == status)
    			{
    				//obtain inputstream for the response
    				inputStream = resp.getEntity().getContent();
    			} else
    			{
    				return;
    			}
			} catch(Exception e)
            {
                e.printStackTrace();
                throw new ServerErrorException(2025);
            }
			
            //read from the server and save to local file until finished 
			while(running)
			{
				readLen = inputStream.read(copyBuffer);
				if (readLen == -1) 
				{
					break;
				}
				
				try 
				{
					outputStream.write(copyBuffer, 0, readLen);
					chunkBytes = readLen;
					startOffset += readLen;
					callback.onProgress(chunkBytes);
					
					// The network state is checked again after each chunk, and the download stops
					// as soon as it changes.
					if(NetworkState.networkType != 1)
                    {
                        callback.onStart();
    					running = false;
                        return;
                    }
					
					// Example with every read filling the 100 KB buffer: the 21st chunk passes
					// 2048000 bytes and calls onPaused once, then every 11th chunk after that
					// passes 1024000 more bytes and calls onResumed.
					if(!promptShown)
					{
						if(startOffset - marked > 2048000)
						{
							marked = startOffset;
							callback.onPaused();
							promptShown = true;
						}
					} else if(startOffset - marked >1024000)
					{
						marked = startOffset;
						callback.onResumed();
					}
				} catch (Exception exce) 
				{
					exce.printStackTrace();
				    throw new ServerErrorException(2025);
				}
			}
			
		} catch (Exception e) 
		{
			running = false;
			e.printStackTrace();
			// Errors caused by abort are told apart through cancelled, so only other failures call
			// onStart.
			if(!cancelled)
			{
			    callback.onStart();
			}
		} finally
		{
			//要保证request能够关闭
			if(request != null && !request.isAborted())
			{
				request.abort();
			}
			
			//要保证inputstream能够关闭
			if(inputStream != null)
			{
			    try 
			    {
			    	Log.d("other", "关闭");
			    	inputStream.close();
					inputStream = null;
				} catch (IOException ioe) 
				{
					ioe.printStackTrace();
				}
			}
			
			//要保证连接能够关闭
			if(httpClient != null)
			{
				httpClient.getConnectionManager().shutdown();
			}
			
			if(outputStream != null)
			{
				try 
				{
				    outputStream.close();
				} catch (IOException exce) 
				{
					running = false;
				}
			}
			
			// Flags are cleared and onFinished is called on every exit from run.
			running = false;
			cancelled = false;
			callback.onFinished();
		}
	}
}
