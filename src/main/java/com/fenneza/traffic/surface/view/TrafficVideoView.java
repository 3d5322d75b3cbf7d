/*
 * Plays a list of downloaded videos one after another inside a RelativeLayout that also holds a
 * sound toggle, a preview image and a loading spinner. Public calls and the MediaPlayer completion
 * and error callbacks mostly do not drive playback themselves but post MSG_ codes to the
 * VideoPlaybackHandler built with this view, and both sides share playIndex, playPosition,
 * playDuration, retrying and mIsManualStoped. savePlayState writes that state to AppPreferences
 * and resumePlay reads it back, then starts, stays stopped, or waits for more of the file to be
 * cached. Sound is switched by zeroing the music stream volume and later restoring the saved
 * level. Touching the video or clicking the preview opens videoUrl in a browser when it is a
 * network URL and reports the click.
 */
package com.fenneza.traffic.surface.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.active.DownloadItem;
import com.fenneza.traffic.surface.common.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class TrafficVideoView extends RelativeLayout implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener,OnTouchListener {

	private Context context;
	private LayoutInflater layoutInflater;
	private ImageView soundIcon;
	private AudioManager audioManager;

	/**
	 * Music-stream level that setSoundOn restores; taken in init, in setSoundOff, and in
	 * savePlayState while sound is on.
	 */
	private int savedVolume = 0;
	boolean soundOn = false;
	/**
	 * Index into localVideos of the current item; ensureIndexValid moves any out-of-range value
	 * back to 0.
	 */
	int playIndex = 0;
	/**
	 * Passed to MediaPlayer.seekTo in onPrepared, so it is in milliseconds; onCompletion compares
	 * it with playDuration.
	 */
	int playPosition = 0;
	/**
	 * Set from the VideoView by getPlayingPercent, at least 1 there when the view reports 0, and
	 * from preferences by resumePlay, which forces it to 1 when the saved value is not positive.
	 */
	int playDuration = 0;
	/**
	 * Set when playback ends early or fails; cleared by onPlaybackRestarted.
	 */
	boolean retrying = false;
	/**
	 * Set by stopPlay and by onCompletion when the index is past the list's end; while set,
	 * startPlay and onPrepared do not start playback. Persisted by savePlayState.
	 */
	public boolean mIsManualStoped = false;
	/**
	 * Set by resumePlay when it sends a state update instead of playing because too little of the
	 * file is cached.
	 */
	boolean waitingForUpdate = false;
	boolean paused = false;
	private String previewPath;
	private String videoUrl;
	private int trackId = -1;

	private Animation loadingAnimation;
	VideoView videoView;
	private ImageView previewView;
	private ImageView loadingView;
	ArrayList<DownloadItem> localVideos;

	/**
	 * Static, so shared by every instance: onError adds one and onCompletion resets it to 0.
	 */
	public static int errorCount = 0;

	/**
	 * Gates all debug logging in this class; it is never set to true here.
	 */
	boolean isD = false;

	/**
	 * Receives every MSG_ code this view sends; as a field initializer it is created before the
	 * constructor body and init run.
	 */
	final Handler handler = new VideoPlaybackHandler(this);

	/**
	 * Static and overwritten by each instance's init. stopPlay clears this directory.
	 */
	static String previewCacheDir;

	public TrafficVideoView(Context context) {
		super(context);
		// The list is created before init so ensureIndexValid and the size checks work before
		// setLocalUrls is ever called.
		localVideos = new ArrayList<DownloadItem>();
		init(context);
	}

	public TrafficVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		localVideos = new ArrayList<DownloadItem>();
		init(context);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		this.context = context;
		if (this.context == null) {
			return;
		}
		this.layoutInflater = LayoutInflater.from(this.context);
		if(layoutInflater == null)
			return;
		
		previewCacheDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/com.fenneza.traffic.surface.video/VideoCacheMP/Previews/";

		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);

		// Captured here so setSoundOn has a level to restore even if setSoundOff was never called.
		this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Inflated without a parent, so the root's layout params are dropped; addView below
		// supplies MATCH_PARENT in both directions instead.
		View content = this.layoutInflater.inflate(R.layout.traffic_video_view, null);

		this.videoView = (VideoView) content.findViewById(R.id.video_view);
		this.soundIcon = (ImageView) content.findViewById(R.id.sound_icon);
		this.previewView = (ImageView) content
				.findViewById(R.id.video_preview_view);
		this.loadingView = (ImageView) content
				.findViewById(R.id.video_loading_view);

		this.loadingAnimation = AnimationUtils.loadAnimation(this.context,
				R.anim.video_loading_anim);
		this.loadingAnimation.setInterpolator(new LinearInterpolator());

		// This view is its own listener for touches, media events and clicks; onClick and onTouch
		// tell the sources apart by view id.
		this.videoView.setOnTouchListener(this);
		this.videoView.setOnPreparedListener(this);
		this.videoView.setOnCompletionListener(this);
		this.videoView.setOnErrorListener(this);
		this.soundIcon.setOnClickListener(this);
		this.previewView.setOnClickListener(this);
		addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Deletes the regular files under file recursively but leaves every directory, including file
	 * itself, in place.
	 */
	void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
		}
	}

	/**
	 * Returns true when less than 500 KiB of the current file lies ahead of the play point.
	 * Example: size 10,000,000 at 40 percent gives a playing size of 4,000,000; with 4,300,000
	 * bytes cached the margin is 300,000, under 512,000, so true. False for a negative percent, an
	 * empty list, a missing file or a negative size.
	 */
	boolean isNeedCache(double playPercent) {
		boolean bool = false;
		if (playPercent < 0.0D)
			return false;
		if (!ensureIndexValid())
			return false;
		DownloadItem item = this.localVideos.get(this.playIndex);
		File videoFile = new File(item.getUrl());
		double totalSize = item.getSize();
		if ((!videoFile.exists()) || (totalSize < 0.0D))
			return false;
		long cacheSize = videoFile.length();
		try {
			FileInputStream input = new FileInputStream(videoFile);
			try {
				// available() replaces the length() value when the stream opens; if opening or
				// reading throws, the length() value stands.
				cacheSize = input.available();
			} finally {
				input.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		long playingSize = (long) (totalSize * playPercent / 100.0D);
		if (isD) {
			Log.d("TrafficVideoView",
					"3-0 isNeedCache() >>>> cacheSize = " + cacheSize
							+ "  ** playingSize = " + playingSize
							+ "  **  totalSize = " + totalSize
							+ "  ** playingPercent = " + playPercent);
		}
		if (cacheSize - playingSize < 500L * 1024L)
			bool = true;
		return bool;
	}

	/**
	 * Returns null when the file is missing, cannot be decoded, or decoding throws.
	 */
	private static Bitmap loadBitmap(String filePath) {
		try {
			File file = new File(filePath);
			Bitmap bitmap = null;
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(filePath);
			}
			return bitmap;
		} catch (Exception ex) {

		}

		return null;
	}

	/** Played share of the current video in percent; also refreshes the stored duration. */
	double getPlayingPercent() {
		int duration = this.videoView.getDuration();
		// A reported duration of 0 becomes 1 so the division is defined. Example: position 1,500
		// and duration 60,000 give 2.5.
		if (duration == 0)
			duration = 1;
		this.playDuration = duration;
		if (isD) {
			Log.d("TrafficVideoView",
					"5-0 getPlayingPercent() >>>>   mCurrentPlayingDuration = "
							+ this.playDuration);
		}
		return this.playPosition * 100.0D / duration * 1.0D;
	}

	/** Cached share of the current video file in percent of its total size. */
	double getCachePercent() {
		if (!ensureIndexValid())
			return 0.0D;
		DownloadItem item = this.localVideos.get(this.playIndex);
		File videoFile = new File(item.getUrl());
		double totalSize = item.getSize();
		if (!videoFile.exists())
			return 0.0D;
		// Example: 3,000,000 bytes on disk of a 12,000,000-byte size give 25.0. The division is in
		// double, so a size of 0 yields Infinity or NaN instead of throwing.
		return videoFile.length() * 100L / (1.0D * totalSize);
	}

	/**
	 * False only for an empty list. Otherwise it returns true, first resetting an out-of-range
	 * playIndex to 0 together with playPosition, so callers may see both change.
	 */
	final boolean ensureIndexValid() {
		if (this.localVideos.size() == 0)
			return false;
		if ((this.playIndex >= this.localVideos.size()) || (this.playIndex < 0)) {
			this.playIndex = 0;
			this.playPosition = 0;
		}
		return true;
	}

	private void hideLoading() {
		if ((this.loadingAnimation != null) && (this.loadingView != null)
				&& (this.loadingAnimation.hasStarted())) {
			this.loadingView.clearAnimation();
		}
		if (this.loadingView != null)
			this.loadingView.setVisibility(View.GONE);
	}

	/**
	 * Saves the current level before muting, so a second call while already muted saves 0 and the
	 * next setSoundOn restores 0. The flag value 0 asks AudioManager to show no volume UI.
	 */
	@SuppressLint("NewApi")
	public final void setSoundOff() {
		if (this.audioManager == null) {
			this.audioManager = (AudioManager) this.context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		if (isD) {
			Log.d("TrafficVideoView",
					"2-0 setSoundOff >>>>>>>  *** AudioManager.STREAM_MUSIC = "
							+ AudioManager.STREAM_MUSIC);
		}
		this.soundOn = false;
		this.soundIcon.setImageResource(R.drawable.sound_icon_disable);
		this.soundIcon.invalidate();
	}

	/**
	 * previewPath is recorded even when the file does not exist yet, so savePlayState can persist
	 * it; the image is only replaced when the file exists and decodes.
	 */
	public final void notifyPreviewReady(String previewFile) {
		if ((previewFile == null) || ("".equals(previewFile))) {
			return;
		}
		if (isD) {
			Log.d("TrafficVideoView", "11-0 * notifyPreviewReady()  >>>>>>>>>");
		}

		previewPath = previewFile;
		if ((previewFile == null) || ("".equals(previewFile))
				|| (!(new File(previewFile).exists())) || (previewView == null))
			return;

		Bitmap bitmap = loadBitmap(previewFile);
		if (bitmap != null) {
			BitmapDrawable preview = new BitmapDrawable(
					context.getResources(), bitmap);
			previewView.setBackgroundDrawable(preview);
		}
		previewView.invalidate();
	}

	/**
	 * Keeps the caller's list itself, not a copy. An out-of-range playIndex is reset to the first
	 * video here.
	 */
	public final void setLocalUrls(ArrayList<DownloadItem> urls) {
		this.localVideos = urls;
		if (isD) {
			Log.d("TrafficVideoView",
					"15-0 setLocalUrls >>>>> mLoacalUrls.size() = "
							+ this.localVideos.size() + " *** mCurrentPlayIndex = "
							+ this.playIndex + "  **** urls.size() = "
							+ urls.size());
		}

		// getPath is used as the click-through URL and getIndex as the id for click reports, while
		// the cache methods read getUrl as the local file path.
		if ((this.localVideos != null) && ensureIndexValid()) {
			this.videoUrl = this.localVideos.get(this.playIndex).getPath();
			trackId = this.localVideos.get(this.playIndex).getIndex();
		}
	}

	/**
	 * The preview is made visible whatever the flag; when loading, the animation is cleared first
	 * so the spinner starts over.
	 */
	public final void showLoading(boolean loading) {
		previewView.setVisibility(View.VISIBLE);
		previewView.invalidate();
		if (loading) {
			if ((this.loadingAnimation != null) && (this.loadingView != null)) {
				this.loadingView.setVisibility(View.VISIBLE);
				this.loadingView.clearAnimation();
				this.loadingView.startAnimation(this.loadingAnimation);
			}
		} else {
			hideLoading();
		}
	}

	/**
	 * audioManager may be null after savePlayState, so it is fetched again before restoring
	 * savedVolume.
	 */
	@SuppressLint("NewApi")
	public final void setSoundOn() {
		if (this.audioManager == null) {
			this.audioManager = (AudioManager) this.context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
		if (isD) {
			Log.d("TrafficVideoView",
					"2-1 setSoundOn >>>>>>>  *** AudioManager.STREAM_MUSIC = "
							+ AudioManager.STREAM_MUSIC);
		}
		this.soundOn = true;
		this.soundIcon.setImageResource(R.drawable.sound_icon_enable);
		this.soundIcon.invalidate();
	}

	public final void hidePreview() {
		this.previewView.setVisibility(View.GONE);
		hideLoading();
	}

	public final void startPlay() {
		// No-op while playing or after stopPlay. Only resumePlay, reading the saved flag, can
		// clear the manual stop.
		if ((videoView.isPlaying()) || (mIsManualStoped))
			return;
		mIsManualStoped = false;
		hidePreview();
		if (isD) {
			Log.d("TrafficVideoView", "6-0 * startPlay() >>>>>>>>>");
		}
		// The actual start of playback is left to the handler's MSG_VIDEO_START_PLAY step; this
		// method only hides the preview and spinner.
		handler.sendEmptyMessage(TrafficVideoView.MSG_VIDEO_START_PLAY);
	}

	public final void stopPlay() {
		if (isD) {
			Log.d("TrafficVideoView", "7-0 * stopPlay() >>>>>>>>>");
		}
		// onPrepared checks this flag, so a prepare that finishes after this call will not start
		// playback.
		this.mIsManualStoped = true;

		this.videoView.pause();

		showLoading(false);

		// Because previewCacheDir is static, this removes files in whichever directory the last
		// init or setPreviewCacheDir chose, possibly for another instance.
		File file = new File(previewCacheDir);
		deleteFile(file);
	}

	/**
	 * Only pauses the video: no manual stop, the preview and the cache stay as they are.
	 */
	public final void pause() {
		this.videoView.pause();
	}

	public final void updateVideoCache() {
		if (isD) {
			Log.d("TrafficVideoView", "9-0 * updateVideoCache()  >>>>>>>>>");
		}

		if ((this.localVideos == null) || (this.localVideos.size() == 0)) {
			return;
		}

		// With a non-empty list this amounts to rejecting an index at or past the end; a negative
		// index still posts the update.
		if ((this.playIndex > 0) && (this.playIndex >= this.localVideos.size())) {
			return;
		}

		handler.sendEmptyMessage(TrafficVideoView.MSG_VIDEO_CACHE_UPDATE);
	}

	public final void updateVideoState() {
		// Only the first item in the list triggers a state update; any other index does nothing.
		if (this.playIndex == 0) {
			if (isD) {
				Log.d("TrafficVideoView", "10-0 * updateVideoState()  >>>>>>>>>");
			}
			handler.sendEmptyMessage(TrafficVideoView.MSG_VIDEO_STATE_UPDATE);
		}
	}

	public final void savePlayState() {
		if (isD) {
			Log.d("TrafficVideoView", "16-0 onPause()-1  >>>>>>>>>>>>>>>>>");
		}
		// With an empty list nothing is saved and the paused flag stays unchanged.
		if (!ensureIndexValid()) {
			return;
		}

		if (isD) {
			Log.d("TrafficVideoView", "16-1 onPause()-2  >>>>>>>>>>>>>>>>>");
		}
		this.paused = true;

		AppPreferences.saveCurrentPlayingIndex(this.playIndex);
		AppPreferences.saveCurrentPlayingPosition(this.playPosition);
		AppPreferences.saveCurrentPlayingDuration(this.playDuration);
		AppPreferences.saveCurrentJumpUrl(this.videoUrl);
		AppPreferences.saveCurrentPriviewUrl(this.previewPath);
		AppPreferences.saveManualStopped(this.mIsManualStoped);

		// While playing, the device's music volume is left audible after pausing: if this view had
		// muted it, setSoundOn restores savedVolume and marks sound on; otherwise the current
		// level becomes savedVolume.
		if (this.videoView.isPlaying()) {
			if (this.soundOn) {
				if (this.audioManager == null) {
					this.audioManager = (AudioManager) this.context
							.getSystemService(Context.AUDIO_SERVICE);
				}
				this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			} else {
				setSoundOn();
			}
		}

		this.videoView.pause();
		// Dropped so the next user fetches a fresh AudioManager, as resumePlay, setSoundOn and
		// setSoundOff do.
		this.audioManager = null;
	}

	public final void resumePlay() {
		if (isD) {
			Log.d("TrafficVideoView", "17-0 startPlayFromPause()  >>>>>>>>>>>>>>>>>");
		}
		if ((this.localVideos == null) || (this.localVideos.size() == 0)) {
			return;
		}

		this.audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
		this.paused = false;
		this.playIndex = AppPreferences.getCurrentPlayingIndex();
		this.playPosition = AppPreferences.getCurrentPlayingPosition();
		this.playDuration = AppPreferences.getCurrentPlayingDuration();
		// Saved values that cannot describe a position inside a video restart it from 0. Example:
		// position 65,000 with duration 60,000 becomes position 0 and duration 1.
		if ((this.playDuration <= 0) || (this.playPosition >= this.playDuration)) {
			this.playPosition = 0;
			this.playDuration = 1;
		}
		this.mIsManualStoped = AppPreferences.isManualStopped();

		// A negative index is not reset here. ensureIndexValid in isNeedToContinue resets it.
		if ((this.playIndex > 0) && (this.playIndex >= this.localVideos.size())) {
			this.playIndex = 0;
			this.playPosition = 0;
			this.playDuration = 1;
		}

		if (isD) {
			Log.d("TrafficVideoView",
					"17-1 * startPlayFromPause() >>>>>>>>>  mIsMuaualStoped = "
							+ this.mIsManualStoped);
		}

		// Percent played is position over duration times 100; for 30,000 of 120,000 that is 25.0,
		// which isNeedToContinue checks against the cached bytes.
		if ((!this.mIsManualStoped)
				&& (isNeedToContinue(100.0D * this.playPosition
						/ (1.0D * this.playDuration)))) {
			if (isD) {
				Log.d("TrafficVideoView",
						"17-2 * startPlayFromPause() >>>>>>>>> startPlay");
			}
			// This branch returns before restorePlayInfo, so the saved jump URL and preview are
			// only restored in the two branches below.
			startPlay();
			return;
		} else if (this.mIsManualStoped) {
			if (isD) {
				Log.d("TrafficVideoView",
						"17-3 * startPlayFromPause() >>>>>>>>> showLoading");
			}
			showLoading(false);
			this.videoView.pause();
		} else {
			// Not enough cached: show the spinner over the preview, hold playback, and ask the
			// handler for a state update.
			showLoading(true);
			this.videoView.pause();
			this.waitingForUpdate = true;
			this.handler.sendEmptyMessage(TrafficVideoView.MSG_VIDEO_STATE_UPDATE);
			if (isD) {
				Log.d("TrafficVideoView",
						"17-4 * startPlayFromPause() >>>>>>>>> showLoading and send MSG_VIDEO_STATE_UPDATE");
			}
		}
		restorePlayInfo();
	}

	/**
	 * Detaches the background drawable's callback and requests garbage collection; the drawable
	 * stays set on the view.
	 */
	public final void releasePreviewBackground() {
		if ((this.previewView == null) || (this.previewView.getBackground() == null))
			return;

		this.previewView.getBackground().setCallback(null);
		System.gc();
	}

	/**
	 * Null saved values leave the current ones; the preview goes through notifyPreviewReady, which
	 * also updates previewPath.
	 */
	public final void restorePlayInfo() {
		String jumpUrl = AppPreferences.getCurrentJumpUrl();
		if (jumpUrl != null)
			this.videoUrl = jumpUrl;

		String previewUrl = AppPreferences.getCurrentPriviewUrl();
		if (previewUrl != null) {
			notifyPreviewReady(previewUrl);
		}
	}

	/**
	 * Returns true when at least 2000 KiB of the file lies beyond the play point, a wider margin
	 * than the 500 KiB isNeedCache uses, and reads only length(). Example: size 20,000,000 at 25
	 * percent gives 5,000,000; with 7,500,000 bytes on disk the margin is 2,500,000, at least
	 * 2,048,000, so true.
	 */
	boolean isNeedToContinue(double playingPercent) {
		if (playingPercent < 0)
			return false;
		if (!ensureIndexValid())
			return false;
		DownloadItem item = this.localVideos.get(this.playIndex);
		File videoFile = new File(item.getUrl());
		double totalSize = item.getSize();
		if ((!videoFile.exists()) || (totalSize < 0))
			return false;
		long cacheSize = videoFile.length();
		long playingSize = (long) (totalSize * playingPercent / 100.0);
		if (isD) {
			Log.d("TrafficVideoView", "4-0 isNeedToContinue() >>>> cacheSize = "
					+ cacheSize + "  ** playingSize = " + playingSize
					+ "  **  totalSize = " + totalSize + "  ** playingPercent = "
					+ playingPercent);
		}
		if (cacheSize - playingSize >= 2000L * 1024L)
			return true;
		else
			return false;
	}

	/**
	 * Sets the directory whose files stopPlay and the end of the playlist clear.
	 */
	public final void setPreviewCacheDir(String dir) {
		previewCacheDir = dir;
	}

	/**
	 * Called after a retry has restarted the file: playback is no longer in retry mode.
	 */
	final void onPlaybackRestarted() {
		this.retrying = false;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final boolean isSoundOn() {
		return this.soundOn;
	}

	@Override
	public void onClick(View v) {
		// Both video and preview ids open videoUrl, but only when it is a non-blank network URL.
		// The click is reported before the browser is launched, so a failed launch is still
		// reported.
		int id = v.getId();
		switch (id) {
		case R.id.video_view:
		case R.id.video_preview_view:
			if ((videoUrl == null) || ("".equals(videoUrl.trim()))
					|| (!URLUtil.isNetworkUrl(videoUrl))) {
				return;
			}
			if (trackId != -1)
				BuriedReporter.reportAdClicked(trackId);
			try {
				Uri uri = Uri.parse(videoUrl);
				Intent itt = new Intent(Intent.ACTION_VIEW, uri);
				this.context.startActivity(itt);
			} catch (Exception ex) {
				ex.printStackTrace();
				ToastUtil.showToast("主人，要先安装浏览器哦~");
			}
			break;
		case R.id.sound_icon:
			if (this.soundOn)
				setSoundOff();
			else
				setSoundOn();
			break;

		}
	}

	/**
	 * A position short of the duration counts as an early stop: retrying is set and a cache update
	 * is posted instead of moving on. Otherwise, unless manually stopped, the index advances.
	 * Example with three videos: index 2 completing moves to index 3 and posts
	 * MSG_VIDEO_START_PLAY; MSG_VIDEO_PLAYOVER is posted only when the index is already 3 or more
	 * at completion, which also sets the manual stop.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		TrafficVideoView.errorCount = 0;
		if (isD) {
			Log.d("TrafficVideoView",
					"13-0 * onCompletion >>>>  mCurrentPlayingPosition = "
							+ this.playPosition);
		}
		if (this.playPosition < this.playDuration) {
			this.retrying = true;
			handler.sendEmptyMessage(TrafficVideoView.MSG_VIDEO_CACHE_UPDATE);
		} else {
			if (!mIsManualStoped) {
				if (this.playIndex > this.localVideos.size() - 1) {
					videoView.pause();
					this.playPosition = 0;
					this.mIsManualStoped = true;

					if (isD) {
						Log.d("TrafficVideoView",
								"8-1 * playNext() 2 >>>>>>>>>");
					}
					handler.sendEmptyMessage(TrafficVideoView.MSG_VIDEO_PLAYOVER);
				} else {
					this.playPosition = 0;
					this.playIndex += 1;

					if (isD) {
						Log.d("TrafficVideoView",
								"8-0 * playNext() 1 >>>>>>>>>");
					}
					handler.sendEmptyMessage(TrafficVideoView.MSG_VIDEO_START_PLAY);
				}
			}
		}
	}

	/**
	 * Returning true marks the error handled, so MediaPlayer does not go on to call onCompletion;
	 * recovery is left to the cache update posted here.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what,
                           int extra) {
		this.retrying = true;
		TrafficVideoView.errorCount += 1;

		if (isD) {
			Log.d("TrafficVideoView", "14-0 * onError >>>> what = " + what
					+ " ***  extra = " + extra + "   *** mCurrentPlayingPosition = "
					+ this.playPosition);
		}
		this.handler.sendEmptyMessage(TrafficVideoView.MSG_VIDEO_CACHE_UPDATE);
		return true;
	}

	/**
	 * Seeks to the saved position before starting, so resumed playback picks up where it left off;
	 * while manually stopped the player stays prepared but idle.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp != null) {
			if (isD) {
				Log.d("TrafficVideoView",
						"12-0 * onPrepared >>>> mCurrentPlayingPosition = "
								+ this.playPosition);
			}

			if (!this.mIsManualStoped) {
				mp.seekTo(this.playPosition);
				mp.start();
				if (isD) {
					Log.d("TrafficVideoView",
							"12-1 * onPrepared <<<<<<<<< mp.getDuration() = "
									+ mp.getDuration()
									+ "  ***** mp.getCurrentPosition() = "
									+ mp.getCurrentPosition());
				}
			}
		}
	}

	/**
	 * Runs for every touch event on the video, not only a tap, and returns false so the event is
	 * not consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.video_view:
			if ((videoUrl == null) || ("".equals(videoUrl.trim()))
					|| (!URLUtil.isNetworkUrl(videoUrl))){
				return false;
			}
			if (trackId != -1)
				BuriedReporter.reportAdClicked(trackId);
			try {
				Uri uri = Uri.parse(videoUrl);
				Intent itt = new Intent(Intent.ACTION_VIEW, uri);
				this.context.startActivity(itt);
			} catch (Exception ex) {
				ex.printStackTrace();
				ToastUtil.showToast("主人，要先安装浏览器哦~");
			}
			break;
		}
		return false;
	}

	/**
	 * Message codes posted to handler with sendEmptyMessage, so only the code travels with each
	 * message.
	 */
	public final static int MSG_VIDEO_START_PLAY = 1;
	public final static int MSG_VIDEO_CACHE_UPDATE = 2;
	public final static int MSG_VIDEO_STATE_UPDATE = 0;
	public final static int MSG_VIDEO_PLAYOVER = 4;
	
}
