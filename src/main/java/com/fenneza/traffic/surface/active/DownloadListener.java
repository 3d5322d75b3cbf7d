/*
 * Callbacks through which a download or the progress ticker reports its stages and byte counts.
 */
package com.fenneza.traffic.surface.active;

public interface DownloadListener 
{
	public void onStart();
	public void onFileReady(String filePath, long fileSize);
	public void onProgress(long chunkSize);
	public void onFinished();
	public void onPaused();
	public void onResumed();
	public void onConnecting();
}
