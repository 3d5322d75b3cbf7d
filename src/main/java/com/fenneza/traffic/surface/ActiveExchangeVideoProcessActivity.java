/*
 * Runs the screen where mobile data is exchanged for credit while downloaded videos play. onCreate
 * picks a video cache folder and claims the shared ActiveTrafficManager for type 1. It then does
 * one of three things: starts a fresh run, whose video list arrives in onVideoListLoaded;
 * reattaches to a run already going; or shows the final state carried by a notification. Exchange
 * progress is drawn by handleExchangeMessage, and download and playback events are handled by
 * handleVideoMessage. The listener stays registered with ExchangeManager under this class name
 * until the finished state is shown or the activity is destroyed.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.buried.BuriedShareBean;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.active.DownloadItem;
import com.fenneza.traffic.surface.active.exchange.ExchangeInfo;
import com.fenneza.traffic.surface.active.exchange.ExchangeListener;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.FeedbackViewInit;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.ObjectFileCache;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.view.TrafficExchangingView;
import com.fenneza.traffic.surface.view.TrafficVideoView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class ActiveExchangeVideoProcessActivity extends BaseHeaderActivity {
   /**
    * Static and shared by all instances; each onCreate sets it to a folder on external storage
    * when media is mounted, or under the app's files directory otherwise.
    */
   static String videoCachePath;
   com.fenneza.fm.dao.payload.ReportRecord2 activeContent;
   TrafficVideoView videoView;
   private View exchangeProcessingView;
   private View exchangeCompleteView;
   private TextView alreadyExchangeText;
   private TextView completeTrafficValue1;
   private TextView completeTrafficValue2;
   private String rewardText;
   private String estimatedPriceText;
   private double estimatedPrice;
   TextView stopLabel;
   private TrafficExchangingView exchangingView;
   /**
    * Read from the "selected_traffic" extra and later multiplied by 1024*1024, so 100 becomes a
    * 104857600-byte download limit.
    */
   int selectedTraffic;
   ActiveTrafficManager exchangeController;
   ArrayList<com.fenneza.fm.dao.remote.payload.DownloadItem> videoList = new ArrayList<>();
   /**
    * The listener is what onCreate registers with ExchangeManager, and videoHandler is the handler
    * the download manager is given for playback events.
    */
   private ExchangeListener exchangeListener = new VideoExchangeProcessListener(this);
   Handler exchangeHandler = new ExchangeVideoMessageHandler(this);
   Handler videoHandler = new ExchangeVideoProgressHandler(this);

   /**
    * Draws one exchange update. mDownloadTraffic is multiplied by 1024 before formatting, and
    * mPrice is divided by 100, so an mPrice of 250 shows as 2.50. Code 0 shows the in-progress
    * panel and progress against estimatedPrice; 2 shows the completed panel and stops playback;
    * other codes only refresh rewardText.
    */
   void handleExchangeMessage(Message msg) {
      ExchangeInfo info = (ExchangeInfo)msg.obj;
      FormattedSize formattedSize = TrafficFormatter.formatBytes(info.mDownloadTraffic * 1024);
      double value = info.mPrice / 100.0D;
      this.rewardText = TrafficFormatter.twoDecimalFormat.format(value);
      switch(msg.what) {
      case 0:
         this.exchangeCompleteView.setVisibility(View.GONE);
         this.exchangeProcessingView.setVisibility(View.VISIBLE);
         this.alreadyExchangeText.setText(this.getResources().getString(R.string.active_exchange_already2, new Object[]{formattedSize.toString()}));
         this.exchangingView.updateProgress(value, this.estimatedPrice, this.rewardText, this.estimatedPriceText);
         return;
      case 1:
         String endText = "主人，移动网络断开了，本次兑换结束，成功兑换" + formattedSize.toString() + ",获得" + this.rewardText + "微币。";

         // The end dialog is skipped while the activity is stopped, but the completed panel below
         // is still filled in.
         if(!this.stopped) {
            ExchangeEndDialog dialog = new ExchangeEndDialog(this, this, endText);
            dialog.show();
         }
         // no break: the completed state is shown as well
      case 2:
         this.completeTrafficValue1.setText("成功兑换" + this.getResources().getString(R.string.active_exchange_already2, new Object[]{formattedSize.toString()}));
         this.completeTrafficValue2.setText("已兑换" + this.rewardText + "微币");
         this.exchangeProcessingView.setVisibility(View.GONE);
         this.exchangeCompleteView.setVisibility(View.VISIBLE);
         this.videoView.stopPlay();
         return;
      default:
         return;
      }
   }

   // Starts the download with the received video list, or goes back to the exchange screen when the list is empty.
   static void onVideoListLoaded(ActiveExchangeVideoProcessActivity activity, com.fenneza.fm.dao.payload.CatalogResult response) {
      // A null response does nothing, so the screen keeps its current state.
      if(response != null) {
         List videos = response.items;
         String message = response.message;
         if(videos != null && videos.size() > 0) {
            // The list is cached in a file keyed by the subscriber id plus "video_list" before the
            // download starts.
            ObjectFileCache.saveObject(activity, videos, PhoneIdentity.getSubscriberId() + "video_list");
            activity.videoList = new ArrayList<>(videos);
            // The download budget is selectedTraffic times 1024*1024 bytes; the manager reports to
            // videoHandler and writes into videoCachePath.
            activity.exchangeController.start(activity.videoList, activity.videoHandler, activity.selectedTraffic * 1024L * 1024L, ActiveExchangeVideoProcessActivity.videoCachePath);
            // The stop link was made unclickable in onCreate and becomes clickable only once a
            // download has started.
            activity.stopLabel.setClickable(true);
         } else {
            // An empty or missing list returns to the exchange screen with the current active
            // content, shows a network error toast and closes this screen.
            Intent intent = new Intent(activity, ActiveExchangeActivity.class);
            intent.putExtra("active_content", activity.activeContent);
            activity.startActivity(intent);
            ToastUtil.showToast("网络连接异常，请检查网络");
            activity.finish();
         }
      }
   }

   /**
    * Codes: 3 starts play, 4 hands the view the manager's downloaded records, 5 refreshes its
    * cache, 6 refreshes its state, 7 passes the "local_preview_path" string, 9 resumes. Each case
    * does nothing if the view is null, and case 4 also does nothing when there are no records.
    * Callers send 4 then 9 to rebind local files before resuming.
    */
   void handleVideoMessage(Message msg) {
      switch(msg.what) {
      case 3:
         if(this.videoView != null) {
            this.videoView.startPlay();
            return;
         }
         break;
      case 4:
         if(this.videoView != null && this.exchangeController != null) {
            ArrayList<DownloadItem> items = this.exchangeController.getRecords();
            if(items != null && items.size() != 0) {
               this.videoView.setLocalUrls(items);
               return;
            }
         }
         break;
      case 5:
         if(this.videoView != null) {
            this.videoView.updateVideoCache();
            return;
         }
         break;
      case 6:
         if(this.videoView != null) {
            this.videoView.updateVideoState();
            return;
         }
         break;
      case 7:
         if(this.videoView != null) {
            Bundle data = msg.getData();
            String localPath = data.getString("local_preview_path");
            if(localPath != null && !"".equals(localPath)) {
               this.videoView.notifyPreviewReady(localPath);
               return;
            }
         }
         break;
      case 9:
         if(this.videoView != null) {
            this.videoView.resumePlay();
            return;
         }
      }

   }

   /**
    * While this activity is not stopped and the manager reports an active run, a dialog is shown
    * instead of leaving. Otherwise skipNotify is set on ActiveTrafficManager before finishing.
    */
   private void confirmExit() {
      if(!this.stopped && this.exchangeController.isActive()) {
         ExchangeInProgressDialog dialog = new ExchangeInProgressDialog(this, this);
         dialog.show();
      } else {
         ActiveTrafficManager.skipNotify = true;
         this.finish();
      }

   }

   @Override
   public final View createContentView() {
      return this.inflater.inflate(R.layout.active_layout_exchange_video_process, null);
   }

   @Override
   public final void onBackClick() {
      this.confirmExit();
   }

   @Override
   public void onBackPressed() {
      this.confirmExit();
   }

   @Override
   public void onClickEvent(View v) {
      super.onClickEvent(v);
      switch(v.getId()) {
      case R.id.goto_account:
         new Intent();
         Intent intent = new Intent(this, AccountActivity.class);
         this.startActivity(intent);
         this.finish();
         break;
      case R.id.goto_share:
         // Sharing needs the WeChat app installed and its API supported, otherwise a toast
         // explains why. On success, a web page with the reward in its title is shared and a share
         // event is reported.
         IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
         api.registerApp("YOUR_WECHAT_APP_ID");
         if(!api.isWXAppInstalled()) {
            ToastUtil.showToast("主人，你还未安装微信哦！");
         } else if(!api.isWXAppSupportAPI()) {
            ToastUtil.showToast("主人，无法连接到微信哦！");
         } else {
            String title = "我成功换得" + this.rewardText + "话费，流量用不完，换成话费吧，快来试试吧！";
            String description = "流量精灵，为您的流量保驾护航";
            FeedbackViewInit.shareWebpage(title, description, "http://www.app-share.example/lljl/m?from=android", api);
            BuriedShareBean bean = new BuriedShareBean(1, 2);
            BuriedReporter.reportWithFlag(bean, 1);
         }

         return;
      case R.id.active_exchange_stop_label:
         ExchangePauseDialog dialog = new ExchangePauseDialog(this, this);
         dialog.show();
         return;
      default:
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setupHeader(false);
      this.setTitle("流量换话费");
      // Keeps the screen on while the videos play.
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
         videoCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.fenneza.traffic.surface.video/VideoCacheMP/";
      } else {
         videoCachePath = this.getFilesDir().getAbsolutePath() + "/VideoCacheMP/";
      }

      if(videoCachePath == null || "".equals(videoCachePath)) {
         ToastUtil.showToast("SD卡不存在无法存入！");
      }

      Intent intent = this.getIntent();
      this.videoView = (TrafficVideoView)this.findViewById(R.id.traffic_video_view);
      // videoCachePath must already be set here, which is why the folder is chosen first.
      this.videoView.setPreviewCacheDir(videoCachePath);
      this.exchangingView = (TrafficExchangingView)this.findViewById(R.id.exchanging_view);
      this.exchangingView.setUnit(1);
      this.exchangeProcessingView = this.findViewById(R.id.exchange_processing);
      this.exchangeCompleteView = this.findViewById(R.id.exchange_complete);
      this.alreadyExchangeText = (TextView)this.findViewById(R.id.already_exchange);
      this.completeTrafficValue1 = (TextView)this.findViewById(R.id.complete_traffic_value_1);
      this.completeTrafficValue2 = (TextView)this.findViewById(R.id.complete_traffic_value_2);
      this.stopLabel = (TextView)this.findViewById(R.id.active_exchange_stop_label);
      this.stopLabel.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
      this.stopLabel.setOnClickListener(this);
      // Stays unclickable until a run is started or reattached.
      this.stopLabel.setClickable(false);
      Button viewAccount = (Button)this.findViewById(R.id.goto_account);
      Button viewShare = (Button)this.findViewById(R.id.goto_share);
      viewAccount.setOnClickListener(this);
      viewShare.setOnClickListener(this);
      if(intent != null) {
         this.selectedTraffic = intent.getIntExtra("selected_traffic", 0);
         AppPreferences.saveLastExchangeSelectTraffic(this.selectedTraffic);
      }

      this.exchangeController = ActiveTrafficManager.getInstance();
      // The manager is a singleton; if a type-2 run is already active, this screen refuses to
      // start and closes.
      if(this.exchangeController.isActive() && ActiveTrafficManager.getType() == 2) {
         ToastUtil.showToast("正在存入，不能兑换");
         this.finish();
      } else {
         ActiveTrafficManager.setType(1);
         ExchangeManager.register("ActiveExchangeVideoProcessActivity", this.exchangeListener);
         this.activeContent = new com.fenneza.fm.dao.payload.ReportRecord2();
         this.activeContent.size = AppPreferences.getActiveScale();
         this.activeContent.code = AppPreferences.getActiveId();
         // ExchangeManager.rate is static; it is set from the stored scale so the price formulas
         // below use it.
         ExchangeManager.rate = this.activeContent.size;
         // For example, size 5 with 200 selected gives an estimatedPrice of 10.00.
         this.estimatedPrice = (double)this.activeContent.size * (double)this.selectedTraffic / 100.0D;
         this.estimatedPriceText = TrafficFormatter.twoDecimalFormat.format(this.estimatedPrice);
         int notification = 0;
         if(intent != null) {
            // A non-zero "rId" means the screen was opened from a notification; the value is the
            // string resource id that selects the case below.
            notification = intent.getIntExtra("rId", 0);
         }

         if(notification == 0) {
            if(!this.exchangeController.isActive()) {
               // With no run yet, a non-positive selection closes the screen. Otherwise a
               // zero-progress state is drawn, loading is shown and ExchangeRequestTask fetches
               // the video list.
               if(this.selectedTraffic <= 0) {
                  ToastUtil.showToast("选择流量不能为0");
                  this.finish();
               } else {
                  // Multiplying by 0 makes startPrice 0.
                  int startPrice = (int)Math.round(ExchangeManager.rate * 0 / 1048576.0D);
                  ExchangeInfo startInfo = new ExchangeInfo(0, startPrice);
                  Message msg = new Message();
                  msg.what = 0;
                  msg.obj = startInfo;
                  this.handleExchangeMessage(msg);
                  this.videoView.showLoading(true);
                  ExchangeRequestTask task = new ExchangeRequestTask(this);
                  task.execute();
               }
            } else {
               // For a run already going, progress is rebuilt from today's stored byte count. With
               // rate 5 and 10485760 bytes, price rounds to 50 (shown as 0.50) and downloadTraffic
               // is 10240.
               long dayQuantity = AppPreferences.getDayQuantityR();
               int price = (int)Math.round(ExchangeManager.rate * dayQuantity / 1048576.0D);
               int downloadTraffic = (int)(dayQuantity / 1024L);
               ExchangeInfo info = new ExchangeInfo(downloadTraffic, price);
               Message msg = new Message();
               msg.what = 0;
               msg.obj = info;
               this.handleExchangeMessage(msg);
               this.stopLabel.setClickable(true);
               // Points the running manager at this activity's handler, then sends 4 and 9 to
               // rebind the local videos and resume.
               this.exchangeController.setHandler(this.videoHandler);
               msg.what = 4;
               this.handleVideoMessage(msg);
               msg.what = 9;
               this.handleVideoMessage(msg);
            }
         } else if(intent != null) {
            ExchangeInfo notifyInfo = (ExchangeInfo)intent.getSerializableExtra("info");
            Message msg = new Message();
            switch(notification) {
            case R.string.active_notify_1:
               // If the run has ended, only the completed panel is shown and the listener is
               // dropped; otherwise this reattaches like the in-progress path.
               if(!this.exchangeController.isActive()) {
                  msg.what = 2;
                  msg.obj = notifyInfo;
                  this.handleExchangeMessage(msg);
                  ExchangeManager.unregister("ActiveExchangeVideoProcessActivity");
                  return;
               }

               this.stopLabel.setClickable(true);
               if(notifyInfo != null) {
                  msg.what = 0;
                  msg.obj = notifyInfo;
                  this.handleExchangeMessage(msg);
               }

               this.exchangeController.setHandler(this.videoHandler);
               msg.what = 4;
               this.handleVideoMessage(msg);
               msg.what = 9;
               this.handleVideoMessage(msg);
               return;
            case R.string.active_notify_2:
               msg.what = 2;
               msg.obj = notifyInfo;
               this.handleExchangeMessage(msg);
               this.videoView.restorePlayInfo();
               ExchangeManager.unregister("ActiveExchangeVideoProcessActivity");
               break;
            // active_notify_3 reaches the same completion steps after the switch.
            case R.string.active_notify_3:
               break;
            default:
               return;
            }

            msg.what = 2;
            msg.obj = notifyInfo;
            this.handleExchangeMessage(msg);
            this.videoView.restorePlayInfo();
            ExchangeManager.unregister("ActiveExchangeVideoProcessActivity");
         }
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if(this.videoView != null) {
         this.videoView.releasePreviewBackground();
      }

      // Unregistering stops ExchangeManager from calling into this destroyed activity.
      ExchangeManager.unregister("ActiveExchangeVideoProcessActivity");
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean result = false;
      switch(keyCode) {
      // Keys 24 and 25 are the volume keys. When sound is off, the first press only turns it on
      // and is consumed; otherwise the key goes to default handling.
      case 24:
      case 25:
         if(!this.videoView.isSoundOn()) {
            this.videoView.setSoundOn();
            result = true;
            break;
         }
      default:
         result = super.onKeyDown(keyCode, event);
      }

      return result;
   }

   @Override
   protected void onPause() {
      super.onPause();
      if(this.videoView != null) {
         this.videoView.savePlayState();
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      // A paused view is revived by sending 4 then 9.
      if(this.videoView.isPaused()) {
         Message msg = new Message();
         msg.what = 4;
         this.handleVideoMessage(msg);
         msg.what = 9;
         this.handleVideoMessage(msg);
      }

   }
}
