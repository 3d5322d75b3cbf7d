// Stand-in for the download/install SDK (com.skymobi): told of each change of a download.
package com.skymobi.download;

import android.os.Message;

public interface DownloadListener {
	/** message.obj is the AppInfo whose state or progress changed. */
	void handleUpdateMessage(Message message);
}
