/*
 * Drives a panel of six items on the host activity: two send a fixed feedback string in the
 * background, one opens a feedback screen, two share a fixed web page to WeChat (Moments or a
 * chat), and one opens an SMS share screen. initViews must run first, because it looks up the
 * panel views and wires every item, the panel body and the panel itself to onClick. showFeedback
 * and hideFeedback toggle the panel and write the static MainActivity.feedbackState (2 shown, 1
 * hidden), and hiding then calls the subclass hook onFeedbackHidden. The public shared flag is set
 * once a share request has been started.
 */
package com.fenneza.traffic.surface.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.buried.BuriedShareBean;
import com.fenneza.fm.dao.payload.ChannelList;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.traffic.surface.FeedbackActivity;
import com.fenneza.traffic.surface.MainActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.SmsShareActivity;
import com.fenneza.traffic.surface.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 反馈组件
 */
public abstract class FeedbackViewInit extends ViewInit implements
        View.OnClickListener {

    /**
     * Root of the panel; it stays null until initViews runs, so showFeedback or hideFeedback
     * called earlier throws a NullPointerException.
     */
    View traffic_feedback_layout = null;
    View titleView;
    View feedbackView;
    ChannelList feedbackData = null;

    // 分享标志
    public boolean shared = false;
    // 分享的内容
    String shareTitle = "流量精灵，为您的流量保驾护航";
    /**
     * Together with shareTitle and shareUrl, this text fills every share message that onClick
     * builds, for both the Moments and the chat target.
     */
    String shareDescription = "一不小心流量又hold不住了？想知道流量到底花在哪里了？想升级套餐或是购买叠加包？流量精灵帮你轻松搞定！"
            + "软件特点：1、小巧高效，化繁为简2、精灵在手，流量无忧3、记录点滴，条理清晰4、精致美观，贴心关照";
    String shareUrl = "http://www.share-site.example/lljl/m?from=android";
    /**
     * Read from AppPreferences when the instance is constructed, not when initViews runs.
     */
    String s_blockId = AppPreferences.getFeedbackList();
    /**
     * Set only by showFeedback and hideFeedback, so it mirrors the last of those two calls.
     */
    boolean isVisible = false;

    /**
     * 获得当前界面是否处于可见状态。
     * 
     * @return 如果处于可见状态,则返回true。
     */
    public final boolean isVisible() {
        return isVisible;
    }

    /**
     * 构造器。
     * 
     * @param activity
     *            相应的界面。
     */
    public FeedbackViewInit(BaseActivity activity) {
        super(activity);
    }

    /**
     * 隐藏反馈界面
     */
    public final void hideFeedback() {
        isVisible = false;
        // The static state is written before the view changes; 1 marks hidden here, and
        // showFeedback writes 2 for shown.
        MainActivity.feedbackState = 1;
        traffic_feedback_layout.setVisibility(View.GONE);
        // The subclass hook runs after the panel is already gone.
        onFeedbackHidden();
    }

    /**
     * 显示反馈界面
     */
    public final void showFeedback() {
        MainActivity.feedbackState = 2;
        isVisible = true;
        traffic_feedback_layout.setVisibility(View.VISIBLE);
        // The panel starts transparent with its body hidden, and only the title is animated;
        // FeedbackAnimationListener receives this instance for its callbacks.
        traffic_feedback_layout.setBackgroundColor(Color.TRANSPARENT);
        feedbackView.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.tran_alpha_anim);
        anim.setAnimationListener(new FeedbackAnimationListener(this));
        titleView.startAnimation(anim);
    }

    /**
     * 当反馈界面隐藏时激发该事件。
     */
    public abstract void onFeedbackHidden();

    /**
     * Binds the three views that showFeedback and hideFeedback use, so it must precede them. The
     * second red dot is hidden at once, before FeedbackRedDotTask is started with this instance.
     */
    public final void initViews() {
        traffic_feedback_layout = activity
                .findViewById(R.id.traffic_feedback_layout);
        titleView = activity.findViewById(R.id.plain_title);
        feedbackView = activity.findViewById(R.id.traffic_feedback);
        activity.findViewById(R.id.active_reddot2).setVisibility(View.GONE);
        FeedbackRedDotTask task = new FeedbackRedDotTask(this);
        task.execute();
        traffic_feedback_layout.findViewById(R.id.feedback_item_1)
                .setOnClickListener(this);
        traffic_feedback_layout.findViewById(R.id.feedback_item_2)
                .setOnClickListener(this);
        traffic_feedback_layout.findViewById(R.id.feedback_item_3)
                .setOnClickListener(this);
        traffic_feedback_layout.findViewById(R.id.feedback_item_4)
                .setOnClickListener(this);
        traffic_feedback_layout.findViewById(R.id.feedback_item_5)
                .setOnClickListener(this);
        traffic_feedback_layout.findViewById(R.id.feedback_item_6)
                .setOnClickListener(this);
        traffic_feedback_layout.findViewById(R.id.traffic_feedback)
                .setOnClickListener(this);

        // Making the panel itself clickable lets it take taps that would otherwise reach views
        // beneath it; onClick has no case for this panel or for R.id.traffic_feedback, so those
        // taps do nothing.
        traffic_feedback_layout.setClickable(true);
        traffic_feedback_layout.setOnClickListener(this);
    }

    /** 发送反馈内容 */
    private void sendFeedback(int strResId) {
        // A networkType of 0 ends the send with the feed_text_3 toast, and no task is created.
        if (NetworkState.networkType == 0) {
            ToastUtil.showResToast(R.string.feed_text_3);
            return;
        } else {
            FeedbackSubmitTask task = new FeedbackSubmitTask(this, strResId);
            // The task receives the string resource id to send, and the result toast is shown as
            // soon as the task is queued, without waiting for its outcome.
            task.execute(0);
            ToastUtil.showResToast(R.string.feedback_result);
        }
    }

    /**
     * Builds a web-page message with the launcher icon as its thumbnail and sends it to the
     * Moments scene through the given api. onClick passes an api it has already registered and
     * checked, and it builds the same message inline for the chat scene.
     */
    public static void shareWebpage(String title, String description,
            String url, IWXAPI api) {
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The icon is taken from the application's resources, so this static method needs no
        // activity; the cast assumes ic_launcher loads as a BitmapDrawable.
        Bitmap thumb = ((BitmapDrawable) FmApplication.application
                .getResources().getDrawable(R.drawable.ic_launcher))
                .getBitmap();
        // 设置分享图片
        msg.thumbData = bitmapToBytes(thumb);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = System.currentTimeMillis() + ""; // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
        api.sendReq(req);
    }

    private static byte[] bitmapToBytes(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect; the whole encoded image
        // is returned.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    public void onClick(View view) {
        // Only the six item ids have cases; any other clicked view falls through and does nothing.
        switch (view.getId()) {
        case R.id.feedback_item_1:
            sendFeedback(R.string.feedback_item_1);
            break;
        case R.id.feedback_item_2:
            sendFeedback(R.string.feedback_item_2);
            break;
        case R.id.feedback_item_3:
            Intent inte = new Intent(activity, FeedbackActivity.class);
            activity.startActivity(inte);
            activity.findViewById(R.id.active_reddot2)
                    .setVisibility(View.GONE);
            break;
        case R.id.feedback_item_4:
            // The install check and the API-support check each end the click with a toast before
            // any report, activity start or send, so shared stays false when either fails.
            IWXAPI api= WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
            if (!api.isWXAppInstalled()) {
                ToastUtil.showToast("主人，你还未安装微信哦！");
                return;
            }
            
            if (!api.isWXAppSupportAPI()) {
                ToastUtil.showToast("主人，无法连接到微信哦！");
                return;
            }
            // Reports share type 1 for Moments (the chat path below reports type 2), then opens
            // WXEntryActivity before the request is sent.
            BuriedReporter.reportWithFlag(new BuriedShareBean(1), 1);
            Intent intent2 = new Intent(activity, WXEntryActivity.class);
            activity.startActivity(intent2);
            // Set before sendReq, so it is already true whether or not the send succeeds.
            shared = true;
            //朋友圈
            shareWebpage(shareTitle, shareDescription, shareUrl, api);
            break;
        case R.id.feedback_item_5:
            // Same checks and steps as the Moments case, except that the thumbnail comes from the
            // activity's resources and the scene is WXSceneSession.
            IWXAPI api5= WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
            api5.registerApp("YOUR_WX_APP_ID");
            if (!api5.isWXAppInstalled()) {
            	ToastUtil.showToast("主人，你还未安装微信哦！");
                return;
            }
            
            if (!api5.isWXAppSupportAPI()) {
            	ToastUtil.showToast("主人，无法连接到微信哦！");
                return;
            }
            BuriedReporter.reportWithFlag(new BuriedShareBean(2), 1);
            Intent intent3 = new Intent(activity, WXEntryActivity.class);
            activity.startActivity(intent3);
            shared = true;
            //好友
            WXWebpageObject webpage = new WXWebpageObject();
          webpage.webpageUrl = shareUrl;

          // 用WXWebpageObject对象初始化一个WXMediaMessage对象
          WXMediaMessage msg5 = new WXMediaMessage(webpage);
          msg5.title = shareTitle;
          msg5.description = shareDescription;
          Bitmap thumb5 = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
          // 设置分享图片
          msg5.thumbData = bitmapToBytes(thumb5);

          // 构造一个Req
          SendMessageToWX.Req req5 = new SendMessageToWX.Req();
          req5.transaction = System.currentTimeMillis() + ""; // transaction字段用于唯一标识一个请求
          req5.message = msg5;
          req5.scene = SendMessageToWX.Req.WXSceneSession; // 分享给好友
          api5.sendReq(req5);
            break;
        case R.id.feedback_item_6:
        	// SMS sharing only opens its screen; it neither reports nor sets shared.
        	Intent intent4 = new Intent(activity, SmsShareActivity.class);
            activity.startActivity(intent4);
        	break;
        }
    }
}
