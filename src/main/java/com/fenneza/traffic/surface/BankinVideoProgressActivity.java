/*
 * Runs the screen where the user stores a chosen amount of mobile data while videos play. onCreate
 * picks a video cache folder, requires a saved traffic snapshot, reads the selected amount in
 * bytes, marks ActiveTrafficManager as storing (type 2) and registers a progress listener. It then
 * starts a new run, resumes a running one or shows a finished result, depending on the rId extra.
 * Progress and video events arrive as Messages that showProgress and controlVideo decode by their
 * what code, and managerHandler is the handler given to the traffic manager. Back navigation goes
 * through confirmExit, and onDestroy drops the listener registration.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.buried.BuriedShareBean;
import com.fenneza.fm.dao.payload.CatalogResult;
import com.fenneza.fm.dao.remote.payload.DownloadItem;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.active.ActiveTrafficManager;
import com.fenneza.traffic.surface.active.bank.BankProgressListener;
import com.fenneza.traffic.surface.active.bank.BankProgressNotifier;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频内容存入流量
 *
 */
public class BankinVideoProgressActivity extends BaseHeaderActivity {

    /**
     * Replaced by a fresh copy of the fetched catalog items in onVideoListLoaded, just before the
     * list is handed to the traffic manager.
     */
    ArrayList<DownloadItem> videoList = new ArrayList<DownloadItem>();
    TrafficVideoView videoView;
    private View processingView; // 显示进度的视图
    private View completeView; // 显示兑换完成视图
    private TextView alreadyExchangeView; //当月已兑换
    TextView stopLabel;
    private TrafficExchangingView exchangingView;
    /**
     * Registered with BankProgressNotifier in onCreate; every register and unregister call in this
     * class uses the same key string, BankinVideoProgressActivity.
     */
    private BankProgressListener statusListener = new BankinProgressListener(this);
    private TextView completeValue1;
    private TextView completeValue2;
    /**
     * uiHandler and managerHandler are built with this instance; managerHandler is the one given
     * to the traffic manager through setHandler and start.
     */
    Handler uiHandler = new VideoProgressHandler(this);
    Handler managerHandler = new VideoEventHandler(this);
    ActiveTrafficManager trafficManager;
    /**
     * Static, so the path chosen by the latest onCreate is shared by all instances; it is passed
     * to the video view and to trafficManager.start.
     */
    static String cachePath;
    /**
     * 用于流量砖石兑换，存放选择的要兑换的流量，单位是B
     */
    long selectedTraffic;

    @Override
    public final View createContentView() {
        return inflater.inflate(R.layout.active_layout_bankin_video_process, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHeader(false);
        setTitle("存入流量");
        /**
         * 保持屏幕常亮
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Uses shared external storage when it is mounted; otherwise the folder goes under the
        // app's private files directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cachePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/com.fenneza.traffic.surface.video"
                    + "/VideoCacheMP/";
        } else {
            cachePath = this.getFilesDir().getAbsolutePath()
                    + "/VideoCacheMP/";
        }
        if (cachePath == null || "".equals(cachePath)) {
            ToastUtil.showToast("SD卡不存在无法存入！");
        }
        Intent intent = getIntent();
        videoView = (TrafficVideoView) this
                .findViewById(R.id.bankin_traffic_video_view);
        videoView.setPreviewCacheDir(cachePath);
        exchangingView = (TrafficExchangingView) this.findViewById(R.id.bankin_exchanging_view);
        exchangingView.setUnit(0);
        processingView = this.findViewById(R.id.bankin_processing);
        completeView = this.findViewById(R.id.bankin_exchange_complete);
        alreadyExchangeView = (TextView) this
                .findViewById(R.id.bankin_already_exchange);

        //清空后台流量数据
        PushManager.getInstance();
        //查询是否有初始化流量
        TrafficSnapshot trafficSnapshot = AppPreferences.loadTrafficRecord(PhoneIdentity.getSubscriberId());


        // A saved snapshot for the current subscriber is required; without one the user is sent to
        // ReviseActivity with frombank set to true, and this screen finishes before any manager
        // state is touched.
        if (trafficSnapshot != null) {

            //流量转换
            FormattedSize left = TrafficFormatter.formatBytes(trafficSnapshot.getRxStart() - trafficSnapshot.getTxStart());
                // The remaining figure is rxStart minus txStart from the snapshot, formatted into
                // a value and a unit.
                alreadyExchangeView.setText("本月流量剩余" + left.value + left.unit);

            completeValue1 = (TextView) this.findViewById(R.id.complete_traffic_value_1);
            completeValue2 = (TextView) this.findViewById(R.id.complete_traffic_value_2);
            stopLabel = (TextView) this.findViewById(R.id.bankin_stop_label);
            stopLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            stopLabel.setOnClickListener(this);
            // Stopping stays disabled until a run is live; it is enabled after the video list
            // loads or when a running session is resumed.
            stopLabel.setClickable(false);

            // 完成视图上的的两个按钮事件
            Button gotoAccountButton = (Button) findViewById(R.id.goto_account);
            Button gotoShareButton = (Button) findViewById(R.id.goto_share);
            gotoAccountButton.setOnClickListener(this);
            gotoShareButton.setOnClickListener(this);
        }else{
            Intent recordIntent = new Intent(this,
                    ReviseActivity.class);
            recordIntent.putExtra("frombank",true);
            startActivityForResult(recordIntent, 0);
            finish();
            return;
        }
        if (intent != null) {
            // The amount defaults to 0 when the extra is absent and is persisted as the last
            // selection.
            selectedTraffic = intent.getLongExtra("selected_traffic", 0);// 单位是B
            AppPreferences.saveLastBankinSelectTraffic(selectedTraffic);
        }
        // A running exchange (type 1) blocks storing; otherwise type 2 is set before the listener
        // is registered.
        trafficManager = ActiveTrafficManager.getInstance();

        // 判断是否正在兑换
        if (trafficManager.isActive() && ActiveTrafficManager.getType() == 1) {
            ToastUtil.showToast("正在兑换，不能存入");
            finish();
            return;
        }
        // 存入流量状态
        ActiveTrafficManager.setType(2);
        // 注册视频流量存入状态监听
        BankProgressNotifier.register("BankinVideoProgressActivity", statusListener);

        // An rId of -1 means entry from inside the app; any other value is a notification string
        // resource id, and the amount comes in the info extra.
        int rId = -1;
        if (intent != null) {
            rId = intent.getIntExtra("rId", -1);
        }

        // 如果在主页点击进入
        if (rId == -1) {
            // 如果不在存入状态，说明是第一次开始
            if (!trafficManager.isActive()) {
                // A new run needs a positive selection; progress starts at 0 bytes and the video
                // view shows loading while StorageRequestTask runs.
                if (selectedTraffic <= 0) {
                    ToastUtil.showToast("选择流量不能为0");
                    finish();
                } else {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = 0;
                    showProgress(msg);
                    videoView.showLoading(true);
                    new StorageRequestTask(this).execute();
                }
            } else {
                // When resuming a live session, the amount stored so far is read from preferences
                // and narrowed to int, because showProgress unboxes msg.obj as an Integer.
                long convert = AppPreferences.getBankInQuantityR();
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = (int) (convert);
                showProgress(msg);
                // 处于存入状态，可以停止
                stopLabel.setClickable(true);
                // 处理视频
                trafficManager.setHandler(managerHandler); // 塞道流量管理器的视频Handler
                // The same Message is reused for both calls because controlVideo only reads what
                // here: code 4 loads the manager's recorded videos, then code 9 resumes playback.
                msg.what = 4;
                controlVideo(msg); // 设置视频列表
                msg.what = 9;
                controlVideo(msg); // 开始播放视频
            }
        } else {
            if (intent != null) {
                // info defaults to -1; in the live bank_notify_1 case that value skips the
                // progress update.
                int info = intent.getIntExtra("info", -1);
                // bank_notify_1 resumes a live session, or shows the final amount if the session
                // has ended; bank_notify_2 shows completion, unregisters and then also runs the
                // bank_notify_3 steps.
                switch (rId) {
                    case R.string.bank_notify_1:
                        // 通知的是当前进行中的状态
                        if (trafficManager.isActive()) {
                            // 恢复是处于存入状态，可以停止
                            stopLabel.setClickable(true); // 通过点击通知再次进入时，视图被销毁
                            // 处理已经存入的总量
                            if (info != -1) {
                                // 再次设置进度
                                Message msg = Message.obtain();
                                msg.what = 0;
                                msg.obj = info;
                                showProgress(msg);
                            }

                            trafficManager.setHandler(managerHandler); // 流量管理器的Handler
                            // 处理视频
                            Message msg2 = Message.obtain();
                            msg2.what = 4;
                            controlVideo(msg2); // 设置视频列表
                            msg2.what = 9;
                            controlVideo(msg2); // 开始播放视频
                        } else {
                            // 兑换或存入完毕
                            Message msg = Message.obtain();
                            msg.what = 2;
                            msg.obj = info;
                            showProgress(msg);
                            // 取消注册
                            BankProgressNotifier
                                    .unregister("BankinVideoProgressActivity");
                        }
                        break;
                    case R.string.bank_notify_2:
                        // 兑换或存入完毕
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = info;
                        showProgress(msg);
                        videoView.restorePlayInfo();
                        // 取消注册
                        BankProgressNotifier
                                .unregister("BankinVideoProgressActivity");
                        // 不中断，继续执行下一分支
                    case R.string.bank_notify_3:
                        // 查询到可以存入时，选择了立即存入。取出通知时带来的具体流量信息
                        Message msg3 = Message.obtain();
                        msg3.what = 2;
                        msg3.obj = info;
                        showProgress(msg3);
                        videoView.restorePlayInfo();
                        // 取消注册
                        BankProgressNotifier
                                .unregister("BankinVideoProgressActivity");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 处理获取到的视频列表
    void onVideoListLoaded(CatalogResult result) {
        // A null result is ignored; an empty or missing item list sends the user back to
        // BankInActivity with a network error toast and finishes this screen.
        if (result != null) {
            List items = result.items;
            if (items != null && items.size() > 0) {
                // Caches the items to a file keyed by subscriber id plus video_list, then starts
                // the manager with the list, the selected byte amount and the cache folder, and
                // only after that allows stopping.
                ObjectFileCache.saveObject(this, items, PhoneIdentity.getSubscriberId() + "video_list");
                videoList = new ArrayList<DownloadItem>(items);
                trafficManager.start(videoList, managerHandler, selectedTraffic, cachePath);
                stopLabel.setClickable(true);
            } else {
                startActivity(new Intent(this, BankInActivity.class));
                ToastUtil.showToast("网络连接异常，请检查网络");
                finish();
            }
        }
    }

    // 点击事件处理
    @Override
    public void onClickEvent(View v) {
        super.onClickEvent(v);
        switch (v.getId()) {
            case R.id.bankin_stop_label:
                // Stopping goes through StopStorageDialog rather than acting directly.
                new StopStorageDialog(this, this).show();
                break;
            case R.id.goto_account:
                Intent intent = new Intent(this, TrafficBankHomeActivity.class);
                intent.putExtra("is_need_refresh", true);
                startActivity(intent);
                finish();
                break;
            case R.id.goto_share:
                // 如果本地没有安装微信也无法打开
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showToast("主人，你还未安装微信哦！");
                    break;
                }
                if (!api.isWXAppSupportAPI()) {
                    ToastUtil.showToast("主人，无法连接到微信哦！");
                    break;
                }
                FeedbackViewInit.shareWebpage("用不完的流量可以存起来了，每日还有收益哦！"
                        + "+下载链接；", "流量精灵，为您的流量保驾护航",
                        "http://www.download.example/m?from=android", api);
                BuriedReporter.reportWithFlag(new BuriedShareBean(1, 2), 1);
                break;
        }
    }

    /**
     * Dispatches video commands by msg.what: 3 starts, 4 loads the manager's recorded items when
     * the list is non-empty, 5 refreshes cache progress, 6 refreshes play state, 7 reports a ready
     * local preview and 9 resumes. Other codes are ignored, and each case does nothing while
     * videoView is null.
     */
    void controlVideo(Message msg) {
        switch (msg.what) {
            // 开始播放视频
            case 3:
                if (videoView != null) {
                    videoView.startPlay();
                }
                break;
            // 设置视频列表
            case 4:
                if (videoView != null && trafficManager != null) {
                    ArrayList<com.fenneza.traffic.surface.active.DownloadItem> itemList = trafficManager.getRecords();
                    if(itemList!=null&&itemList.size()!=0){
                        videoView.setLocalUrls(itemList);
                    }
                }
                break;
            // 更新当前视频缓存进度
            case 5:
                if (videoView != null) {
                    videoView.updateVideoCache();
                }
                break;
            // 更新视频播放
            case 6:
                if (videoView != null) {
                    videoView.updateVideoState();
                }
                break;
            // 本地预览已就绪
            case 7:
                if (videoView != null) {
                    // The preview path is read from the message Bundle under local_preview_path; a
                    // null or empty path is dropped.
                    String trackId = msg.getData().getString("local_preview_path");
                    if(trackId != null && !"".equals(trackId)){
                        videoView.notifyPreviewReady(trackId);
                    }
                }
                break;
            // 开始视频
            case 9:
                if (videoView != null) {
                    videoView.resumePlay();
                }
                break;
        }
    }

    /**
     * msg.obj must be an Integer byte count, because a Long or any other type fails the cast. Code
     * 0 shows running progress, 1 shows an interruption dialog before the completion view, and 2
     * shows completion.
     */
    void showProgress(Message msg) {
        long quantity = (Integer) msg.obj;
        // Negative amounts are only logged; display goes on with the negative value.
        if(quantity<0){
            Log.e("other", quantity+"负数");
        }

        // Example: 1572864 bytes becomes 1536 KB; integer division drops any remainder under 1 KB.
        FormattedSize title = TrafficFormatter.formatKilobytes((int) (quantity / 1024));
        switch (msg.what) {
            // 显示存入进度
            case 0:
                completeView.setVisibility(View.GONE);
                processingView.setVisibility(View.VISIBLE);
                // Example with quantity 1572864 and selectedTraffic 5000000: the stored text is
                // 1.50 (MB, two decimals) and the target is ceil(4.77) = 5, printed as 5.
                exchangingView.updateProgress(quantity, selectedTraffic, new DecimalFormat("0.00")
                        .format(quantity * 1.0 / (1024 * 1024)), new DecimalFormat("0.##")
                        .format(Math.ceil(selectedTraffic / (1024.0 * 1024))));
                break;
            // 发生异常，比如流量跑完
            case 1:
                String errorMessage = "主人，移动网络断开了，本次存入结束，成功存入" + title.toString();

                // The dialog appears only while the inherited stopped flag is false.
                if (!this.stopped) {
                    StorageCompleteDialog sd = new StorageCompleteDialog(this, this, errorMessage);
                    sd.show();
                }
                // 继续显示完成视图
            // 存入完毕
            case 2:
                completeValue1.setText("主人威武~");
                completeValue2.setText("已存入" + title.toString());
                processingView.setVisibility(View.GONE);
                completeView.setVisibility(View.VISIBLE);
                videoView.stopPlay();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // With sound off, a volume key turns sound on and returns true without calling
                // super; with sound on, the key goes to the default handling.
                if (!videoView.isSoundOn()) {
                    // 如果音量被关闭，则开启声音。
                    videoView.setSoundOn();
                } else {
                    // 音量开启，按键则使用系统音量控制
                    result = super.onKeyDown(keyCode, event);
                    break;
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onBackClick() {
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Leaving during an active run that has not been stopped asks for confirmation through
     * StorageInProgressDialog; otherwise skipNotify is set on ActiveTrafficManager before
     * finishing.
     */
    private void confirmExit() {
        if (!this.stopped && trafficManager.isActive()) {
            new StorageInProgressDialog(this, this).show();
        } else {
            ActiveTrafficManager.skipNotify = true;
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 保存播放状态
        if (videoView != null) {
            // Paired with onResume, which reloads the list and resumes playback when the view
            // reports that it is paused.
            videoView.savePlayState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回复播放状态
        if (videoView.isPaused()) {
            // 处理视频
            Message msg2 = Message.obtain();
            msg2.what = 4;
            controlVideo(msg2); // 设置视频列表
            msg2.what = 9;
            controlVideo(msg2); // 开始播放视频
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.releasePreviewBackground();
        }
        // Unregistering here also drops the listener when the screen closes while a run is still
        // going.
        BankProgressNotifier.unregister("BankinVideoProgressActivity");
    }

}
