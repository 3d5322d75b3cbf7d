/*
 * Turns a non-empty failure message into message 7 on the manager's handler, with the text stored
 * under "local_preview_path".
 */
package com.fenneza.traffic.surface.active;

import android.os.Bundle;
import android.os.Message;

final class LocalPreviewListener implements DownloadFailureCallback 
{
	final ActiveTrafficManager manager;
	LocalPreviewListener(ActiveTrafficManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onFileFailed(String message) 
	{
		if(message == null || "".equals(message))
		{
			return;
		}
		
		Message msg =new Message();
        msg.what = 7;
        Bundle data = new Bundle();
        data.putString("local_preview_path", message);
        msg.setData(data);
        // Relies on manager.handler having been set by start or setHandler before a failure is
        // reported.
        manager.handler.sendMessage(msg);
	}
}
