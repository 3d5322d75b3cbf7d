/*
 * Receives the target file path whenever a FileDownloader run ends, whether it succeeded or
 * failed.
 */
package com.fenneza.traffic.surface.active;

public interface DownloadFailureCallback {

   void onFileFailed(String path);
}
