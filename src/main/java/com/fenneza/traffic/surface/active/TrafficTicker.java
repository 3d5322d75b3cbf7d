/*
 * Adds bytes to a progress count in 100 KB steps every 500 ms until it reaches the total, and
 * reports each step to a DownloadListener.
 */
package com.fenneza.traffic.surface.active;

import com.fenneza.traffic.surface.active.bank.BankInNotification;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;
import com.fenneza.traffic.surface.active.exchange.ExchangeNotification;

public final class TrafficTicker implements Runnable
{
	private long downloaded, total;
	private DownloadListener listener = null;
	private boolean running = false;
	private int type = -1;
	public TrafficTicker(long downloaded, long total, DownloadListener lsr, int type)
	{
		// With a null listener the fields stay at their defaults, so total is 0 and run returns at
		// once.
		if(lsr == null)
		{
			return;
		}
		
		this.downloaded = downloaded;
		this.total = total;
		this.type = type;
		listener = lsr;
	}
	
	public final boolean isRunning()
	{
		return running;
	}
	
	public final void stop()
	{
		running = false;
	}
	
	@Override
	public final void run()
	{
		if(downloaded >= total)
		{
			return;
		}
		
		running = true;
		
		// 1: exchange, 2: bank
		if(type == 1)
		{
			ExchangeManager.register(ExchangeNotification.TAG, new ExchangeNotification());
		} else if(type == 2)
        {
            BankProgressNotifier.register(BankInNotification.registryKey, new BankInNotification());
        }
		
		// Example with downloaded 0 and total 256000: steps to 102400 and 204800 report and wait;
		// the step to 307200 clamps to total, reports a last 100 KB and calls onFinished.
		while(running && downloaded < total)
		{
			downloaded += 100*1024;
			
			if(downloaded < total)
			{
				listener.onProgress(100*1024);
				synchronized(this)
				{
					try
					{
						// stop only clears the flag, so it takes effect after the current wait of
						// up to 500 ms; an interrupt ends the run at once with onFinished.
						wait(500);
					} catch(InterruptedException e)
					{
						e.printStackTrace();
						running = false;
						downloaded = total;
						listener.onFinished();
					}
				}
			} else
			{
				running = false;
				downloaded = total;
				listener.onProgress(100*1024);
				listener.onFinished();
				break;
			}
		}
	}
}
