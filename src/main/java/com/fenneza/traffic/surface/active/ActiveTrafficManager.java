/*
 * Downloads a list of items one after another for the exchange (type 1) or bank (type 2) flow,
 * then either fills in the remaining progress with a TrafficTicker or saves the finished amount.
 * start() resets the per-run state and starts item 0, startTask() launches a FileDownloader and a
 * VideoDownloadTask for one item, and checkProgress() moves index to the next item or ends the
 * run. The single instance holds the shared run state (index, downloaded, total, active,
 * cancelled). The static type must be set through setType before start, because startTask launches
 * nothing while type is neither 1 nor 2.
 */
package com.fenneza.traffic.surface.active;

import android.os.Handler;
import android.webkit.URLUtil;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.lib.statistics.database.TrafficStore;
import com.fenneza.lib.statistics.traffic.TrafficStatsHelper;
import com.fenneza.lib.task.TaskRunner;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;

import java.util.ArrayList;

public final class ActiveTrafficManager 
{
	private static ActiveTrafficManager instance = null;
	// 1: exchange, 2: bank
	static int type = -1;
    public static boolean skipNotify = false;
    
	Handler handler;
	long total;
	/**
	 * Position in tasks of the current item; only checkProgress moves it forward, one step at a
	 * time.
	 */
	int index = 0;
	/**
	 * Byte count for the current run, reset by start and compared with total in checkProgress to
	 * choose between the ticker and saving the result.
	 */
	long downloaded = 0;
	ArrayList<DownloadItem> records = new ArrayList<DownloadItem>();
	ArrayList<com.fenneza.fm.dao.remote.payload.DownloadItem> tasks = new ArrayList<com.fenneza.fm.dao.remote.payload.DownloadItem>();
	
	boolean active = false;
	boolean cancelled = false;
	// Set when a run has handed its whole total to the report, cleared when the next run starts.
	boolean reported = false;
	int recordId = 0;
    
	private String saveDir = "";
	
	private DownloadFailureCallback listener = new LocalPreviewListener(this);
	
	private DownloadListener downloadListener = new TrafficVideoDownloadListener(this);
	
	VideoDownloadTask downloadTask = null;
	TrafficTicker progressTask = null;
	private FileDownloader notifyTask = null;
	
	private ActiveTrafficManager(){}
	
	public final static ActiveTrafficManager getInstance()
	{
		if(instance == null)
		{
			instance = new ActiveTrafficManager();
		}
		
		return instance;
	}
    
    public static void setType(int t)
    {
    	// Any value other than 1 or 2 is ignored, so type keeps its previous value, or -1 if it
    	// was never set.
    	switch (t) 
    	{
		case 1:
		case 2:
			ActiveTrafficManager.type = t;
			break;
		default:
		    break;
		}
    }
	
	//启动某个任务
	private void startTask(int index)
	{
		// An index past the end starts nothing and leaves active as it was.
		if(index > tasks.size() - 1)
		{
			return;
		}
		
		com.fenneza.fm.dao.remote.payload.DownloadItem item = tasks.get(index);
		
		// A null item or a URL that is not http or https is skipped: active stays true only for a
		// known type, and checkProgress then moves to the next index or finishes the run.
		if(item == null || !URLUtil.isNetworkUrl(item.url))
		{
			active = type == 1 || type == 2;
			checkProgress();
			return;
		}

		// A real download takes over from any ticker that is still filling in progress.
		if(progressTask != null && progressTask.isRunning())
		{
			progressTask.stop();
			progressTask = null;
		}
		
		// While a download is still running the call returns here, so it never starts a second
		// one; otherwise the old reference is dropped and a running FileDownloader is stopped
		// before new tasks are made.
		if(downloadTask == null || !downloadTask.isRunning())
		{
			if(downloadTask != null)
			{
				downloadTask = null;
			}
			
			if(notifyTask != null && notifyTask.isRunning())
			{
				notifyTask.stop();
				notifyTask = null;
			}
		} else
		{
			return;
		}
		
		// Each started item takes a new record index from AppPreferences for its type; with type
		// unset the method returns before active is set.
		if(type == 2)
		{
			recordId = AppPreferences.nextBankIndex();
		} else if(type == 1)
		{
			recordId = AppPreferences.nextExchangeIndex();
		} else
		{
			return;
		}
		
		active = true;
		
		notifyTask = new FileDownloader(item.name, listener, saveDir);
		downloadTask = new VideoDownloadTask(item, downloadListener, type, saveDir);
		
		TaskRunner.execute(notifyTask);
		TaskRunner.execute(downloadTask);
	}
	
    /**
     * Drops the aborted download, so the next start creates a new one.
     */
    static void releaseTask(ActiveTrafficManager manager)
    {
        manager.downloadTask = null;
    }

    /**
     * Ends the run: later progress checks start no further download.
     */
    static void finishTask(ActiveTrafficManager manager)
    {
        manager.active = false;
    }

    public static void resetSkipNotify() 
    {
        VideoDownloadTask.promptShown = false;
    }
	
    public static int getType()
    {
        return type;
    }
    
	final void checkProgress()
	{
		if(!active)
		{
			return;
		}
		
		if(cancelled)
		{
			active = false;
		} else if(index < tasks.size() - 1)
		{
			startTask(++index);
		} else
		{
			// After the last item, for example with total 5 MB and downloaded 3 MB, a
			// TrafficTicker reports the missing 2 MB to downloadListener in 100 KB steps; a later
			// call that finds downloaded not below total records the run.
			if(downloaded < total)
            {
			    if(progressTask != null && progressTask.isRunning())
                {
                    progressTask.stop();
                }
			    progressTask = new TrafficTicker(downloaded, total, downloadListener, type);
                TaskRunner.execute(progressTask);
            } else 
			{
				// The amount is saved per type: type 1 passes kilobytes to ExchangeManager
				// (3145728 bytes gives 3072), type 2 passes the byte count cast to int to
				// BankProgressNotifier.
				active = false;
				reported = true;
				if(type == 1)
				{
				    TrafficStore.saveExchangeRecord(downloaded, TrafficStatsHelper.getTodayMillis(), recordId);
				    AppPreferences.saveDayQuantityR(downloaded);
					ExchangeManager.cancelAll((int)(downloaded/1024));
				} else if(type == 2)
                {
                    AppPreferences.saveBankInQuantityR(downloaded);
                    TrafficStore.saveBankRecord(downloaded, TrafficStatsHelper.getTodayMillis(), recordId);
                    BankProgressNotifier.notifyFinish((int)downloaded);
                }
			}
		}
	}
	
	/**
	 * A null handler is ignored and the previous one, which LocalPreviewListener sends to, is
	 * kept.
	 */
	public final void setHandler(Handler handler)
	{
		if(handler != null)
		{
			this.handler = handler;
		}
	}
	
	public final void start(ArrayList<com.fenneza.fm.dao.remote.payload.DownloadItem> paths, Handler handler, long totalLength, String saveRoot)
	{
		// Any missing or empty argument or a non-positive total rejects the whole call and leaves
		// the previous run state untouched.
		if(paths == null || paths.size() == 0 || handler == null || totalLength <=0 || saveRoot == null || "".equals(saveRoot))
		{
			return;
		}
		
		this.handler = handler;
		total = totalLength;
		tasks = paths;
		saveDir = saveRoot;
		
		index = 0;
		downloaded = 0;
		cancelled = false;
		reported = false;
		records.clear();
		
		// This runs on every start, whatever type is set.
		AppPreferences.createBankInId();
		
		startTask(index);
	}
     
    public final void stop()
    {
    	// cancelled is set only while a download runs; checkProgress then ends the run instead of
    	// starting the next item.
    	if(downloadTask != null && downloadTask.isRunning())
    	{
    		cancelled = true;
    		new DownloadStopThread(this).start();
    	}
    	
    	if(progressTask != null && progressTask.isRunning())
    	{
    		progressTask.stop();
    		progressTask = null;
    	}
    	
        active = false;
    }
    
    public final boolean isActive()
    {
    	return active;
    }
    
    public final boolean isReported()
    {
    	return reported;
    }
    
    public final ArrayList<DownloadItem> getRecords()
    {
    	return records;
    }
}
