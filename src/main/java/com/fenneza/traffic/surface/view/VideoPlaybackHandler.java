/*
 * Runs the playback state machine of a TrafficVideoView, reading and writing its fields directly.
 * Message 0 is a poll, repeated every 500 ms, that records the position and pauses to buffer when
 * the cache runs short. Message 1 starts the current local file at the saved position. Message 2
 * resumes after buffering, or restarts while retrying. Message 3 restarts the current file while
 * retrying. Message 4 hides the loading view and deletes the preview cache directory.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.active.DownloadItem;

import java.io.File;

final class VideoPlaybackHandler extends Handler {
   final TrafficVideoView videoView;

   /**
    * The no-argument constructor binds the handler to the creating thread's looper, so that thread
    * must have one.
    */
   VideoPlaybackHandler(TrafficVideoView videoView) {
      super();
      this.videoView = videoView;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         String indexLabel = "第" + this.videoView.playIndex + "个";
         // The poll does its work only while the player is actually playing and the view is not
         // buffering, paused or manually stopped; otherwise the else branch checks whether
         // buffering can end.
         if(this.videoView.videoView.isPlaying() && !this.videoView.waitingForUpdate && !this.videoView.paused && !this.videoView.mIsManualStoped) {
            // This saved position is where cases 1 and 2 seek back to.
            this.videoView.playPosition = this.videoView.videoView.getCurrentPosition();
            if(this.videoView.isD) {
               Log.d("TrafficVideoView", "1-0 MSG_VIDEO_STATE_UPDATE >>>>  prepare 后  ** mCurrentPlayingPosition = " + this.videoView.playPosition);
            }

            double playPercent = this.videoView.getPlayingPercent();
            double cachePercent = this.videoView.getCachePercent();
            // Pauses only when the cache is below 100 percent and isNeedCache says playback is
            // too close to it. Setting waitingForUpdate sends later polls to the else branch,
            // which asks message 2 to resume.
            if(cachePercent < 100.0D && this.videoView.isNeedCache(playPercent)) {
               if(this.videoView.isD) {
                  Log.d("TrafficVideoView", "1-1 MSG_VIDEO_STATE_UPDATE >>>>  需要缓冲");
               }

               this.videoView.videoView.pause();
               this.videoView.showLoading(true);
               this.videoView.waitingForUpdate = true;
               ActiveTrafficManager.resetSkipNotify();
            }

            // Example: a playPosition of 3725000 ms gives 3725 seconds, which is 1 hour, 2 minutes
            // and 5 seconds.
            int totalSeconds = this.videoView.playPosition / 1000;
            int hours = totalSeconds / 3600;
            int minutes = totalSeconds / 60 % 60;
            int seconds = totalSeconds % 60;
            new StringBuilder(String.valueOf(indexLabel)).append(String.format(" 播放: %02d:%02d:%02d [%.2f%%]", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Double.valueOf(playPercent))).toString();
            if(this.videoView.isD) {
               StringBuilder builder = new StringBuilder("1-2 MSG_VIDEO_STATE_UPDATE >>>> mIsCacheing = ");
               boolean waiting = this.videoView.waitingForUpdate;
               StringBuilder line = builder.append(waiting).append(" ** playpercent = ").append(playPercent).append(" ** cachePercent = ");
               Double cacheValue = Double.valueOf(cachePercent);
               String text = line.append(cacheValue).toString();
               Log.d("TrafficVideoView", text);
            }
         } else {
            // Only a poll that finds playback halted while waiting for the cache asks case 2 to
            // resume; a manual stop or a pause suppresses it.
            if(!this.videoView.mIsManualStoped && this.videoView.waitingForUpdate && !this.videoView.paused) {
               this.videoView.handler.sendEmptyMessage(2);
            }

            if(this.videoView.isD) {
               StringBuilder builder = new StringBuilder("1-3 MSG_VIDEO_STATE_UPDATE >>>> mIsCacheing = ");
               boolean waiting = this.videoView.waitingForUpdate;
               String text = builder.append(waiting).append("  ** mIsMuaualStoped = ").append(this.videoView.mIsManualStoped).toString();
               Log.d("TrafficVideoView", text);
            }
         }

         // The poll reposts itself every 500 ms. The chain ends once playback is manually stopped
         // or paused, and message 1 starts it again.
         if(!this.videoView.mIsManualStoped && !this.videoView.paused) {
            this.videoView.handler.sendEmptyMessageDelayed(0, 500L);
            break;
         }
         return;
      case 1:
         // Nothing is started while the view is manually stopped or paused, or when
         // ensureIndexValid returns false; those paths return without calling the base handler.
         if(!this.videoView.mIsManualStoped && !this.videoView.paused) {
            this.videoView.hidePreview();
            if(!this.videoView.ensureIndexValid()) {
               return;
            }

            String localUrl = this.videoView.localVideos.get(this.videoView.playIndex).getUrl();
            if(this.videoView.isD) {
               StringBuilder builder = new StringBuilder("1-4 MSG_CACHE_VIDEO_READY >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> mCurrentPlayIndex").append(this.videoView.playIndex).append("   ******  mLoacalUrls.size = ");
               int size = this.videoView.localVideos.size();
               String text = builder.append(size).append("   **  localUrl = ").append(localUrl).toString();
               Log.d("TrafficVideoView", text);
            }

            // Clearing the flag first lets the next poll take its playing branch rather than
            // asking for a resume.
            this.videoView.waitingForUpdate = false;
            this.videoView.videoView.setVideoPath(localUrl);
            this.videoView.videoView.seekTo(this.videoView.playPosition);
            this.videoView.videoView.start();
            if(!this.videoView.soundOn) {
               this.videoView.setSoundOff();
            }

            // Restarts the polling chain now that playback is running.
            this.videoView.handler.sendEmptyMessage(0);
            if(this.videoView.isD) {
               StringBuilder builder = new StringBuilder("1-5 * MSG_CACHE_VIDEO_READY >>>> mIsCacheing = ");
               boolean waiting = this.videoView.waitingForUpdate;
               String text = builder.append(waiting).toString();
               Log.d("TrafficVideoView", text);
            }
            break;
         }

         return;
      case 2:
         if(!this.videoView.ensureIndexValid()) {
            return;
         }

         String localUrl = this.videoView.localVideos.get(this.videoView.playIndex).getUrl();
         // While retrying, the file is reopened 2000 ms past the saved position. For example, a
         // saved 15000 becomes 17000, and that value stays in playPosition.
         if(this.videoView.retrying && !this.videoView.waitingForUpdate && !this.videoView.mIsManualStoped && !this.videoView.paused) {
            this.videoView.videoView.setVideoPath(localUrl);
            TrafficVideoView view = this.videoView;
            view.playPosition += 2000;
            this.videoView.videoView.seekTo(this.videoView.playPosition);
            this.videoView.videoView.start();
            this.videoView.onPlaybackRestarted();
            if(this.videoView.isD) {
               StringBuilder builder = new StringBuilder("1-6 * MSG_CACHE_VIDEO_UPDATE >>>> mIsCacheing = false && mIsError = true *** mCurrentPlayingPosition = ");
               int position = this.videoView.playPosition;
               String text = builder.append(position).toString();
               Log.d("TrafficVideoView", text);
            }
         } else if(!this.videoView.videoView.isPlaying() && !this.videoView.mIsManualStoped && !this.videoView.paused) {
            double playPercent = this.videoView.getPlayingPercent();
            // Resumes only while still waiting and when isNeedToContinue accepts the current play
            // percent.
            if(this.videoView.waitingForUpdate && this.videoView.isNeedToContinue(playPercent)) {
               if(this.videoView.isD) {
                  Log.d("TrafficVideoView", "1-7 MSG_CACHE_VIDEO_UPDATE >>>>  需要继续播放");
               }

               // Resuming reloads the path, hides the preview and seeks to the position saved by
               // the last poll before starting.
               this.videoView.videoView.setVideoPath(localUrl);
               this.videoView.hidePreview();
               this.videoView.videoView.seekTo(this.videoView.playPosition);
               this.videoView.videoView.start();
               // Clearing waitingForUpdate stops later polls from sending message 2.
               this.videoView.waitingForUpdate = false;
               if(this.videoView.isD) {
                  Log.d("TrafficVideoView", "1-8 MSG_CACHE_VIDEO_UPDATE >>>> mIsCacheing = true && isPlaying = false");
               }
            }
         }
         break;
      case 3:
         // Restarts only while retrying and neither manually stopped nor paused. Unlike case 2, it
         // does not seek, so the newly set file plays from its start.
         if(!this.videoView.retrying || this.videoView.mIsManualStoped || this.videoView.paused) {
            break;
         }

         if(this.videoView.isD) {
            Log.d("TrafficVideoView", "1-9 MSG_CACHE_VIDEO_END >>>> mIsError = true && mIsMuaualStoped = false");
         }

         // If ensureIndexValid returns false, the handler returns without calling the base
         // handler.
         if(this.videoView.ensureIndexValid()) {
            String errorUrl = this.videoView.localVideos.get(this.videoView.playIndex).getUrl();
            this.videoView.videoView.setVideoPath(errorUrl);
            this.videoView.videoView.start();
            this.videoView.onPlaybackRestarted();
            break;
         }

         return;
      case 4:
         if(this.videoView.isD) {
            Log.d("TrafficVideoView", "1-10 * MSG_PLAY_ALL_VIDEO_COMPLETE >>>>> ");
         }

         // Runs regardless of the playback flags.
         this.videoView.showLoading(false);
         File cacheDir = new File(TrafficVideoView.previewCacheDir);
         this.videoView.deleteFile(cacheDir);
      }

      // Reached by cases that break or fall out of the switch and by unknown codes; the early
      // returns above skip it.
      super.handleMessage(message);
   }
}
