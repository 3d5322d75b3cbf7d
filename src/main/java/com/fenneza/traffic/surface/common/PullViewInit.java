/*
 * Manages the pull-to-refresh area of a screen. setup binds the PullToRefreshView and the result
 * banner, picks the banner's text color and icon from the tips type, and registers the refresh and
 * state listeners; it must be called before the banner is used. getPullText chooses the advice
 * string: first it escalates when pulls repeat within a minute, then it judges saved traffic
 * usage. initAnimations loads the fade-in and fade-out animations lazily, and pullReciver is a
 * main-looper handler, so its messages run on the UI thread.
 */
package com.fenneza.traffic.surface.common;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshView;
import com.fenneza.FmApplication;
import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.R;

/**
 * 拉动刷新组件。
 */
public class PullViewInit extends ViewInit {
    PullToRefreshView pullToRefreshView;

    Animation enterAnimation;
    Animation exitAnimation;

    RelativeLayout pullResultLayout;
    TextView pullResultText;

    Handler pullReciver = new PullViewHandler(this, Looper.getMainLooper());

    /**
     * Written only by setup and read there to choose the color and icon.
     */
    private int tipsType;
    /**
     * lastTime and continueUpCount survive between calls to getPullText and count quick repeated
     * pulls; a lastTime of 0 means no pull has been seen yet.
     */
    public long lastTime = 0;
    public int continueUpCount = 0;

    public PullViewInit(BaseActivity activity) {
        super(activity);
    }

    /**
     * 按需创建结果提示的淡入、淡出动画。
     */
    static void initAnimations(PullViewInit init) {
        // Each animation is loaded once and then reused; the application context is used, so no
        // activity is needed.
        if (init.enterAnimation == null) {
            init.enterAnimation = AnimationUtils.loadAnimation(FmApplication.application, R.anim.enteralpha);
            init.enterAnimation.setAnimationListener(new ReleaseAnimationListener(init));
        }
        if (init.exitAnimation == null) {
            init.exitAnimation = AnimationUtils.loadAnimation(FmApplication.application, R.anim.exitalpha);
            init.exitAnimation.setAnimationListener(new PullBackAnimationListener(init));
        }
    }

    /**
     * 获得要显示的建议。
     * 
     * @return 返回要显示的建议资源。
     */
    public final int getPullText() {
        int tip = R.string.pull_text_4;
        PushManager.getInstance();
        // While no revise failure is flagged and a revise refresh is pending, pull_text_4 is
        // returned before the repeat counter is touched.
        if (!AppConfig.reviseFailed && AppPreferences.needsReviseRefresh()) {
            return tip;
        }
        long currentTime = System.currentTimeMillis();
        // Pulls at 0 s, 20 s, 40 s and 50 s give counts 0, 1, 2, 3 and texts default, pull_text_3,
        // pull_text_2, pull_text_1; each hit moves the 60 s window to the current pull.
        if (lastTime > 0 && currentTime - lastTime < 60000) {
            continueUpCount++;
            if (continueUpCount > 2) {
                lastTime = currentTime;
                return R.string.pull_text_1;
            } else if (continueUpCount > 1) {
                lastTime = currentTime;
                return R.string.pull_text_2;
            } else if (continueUpCount > 0) {
                lastTime = currentTime;
                return R.string.pull_text_3;
            }
        }
        // The first pull, or a pull 60 s or more after the last one, resets the counter and goes
        // on to the usage checks.
        lastTime = currentTime;
        continueUpCount = 0;
        PushManager.getInstance();
        if (AppConfig.reviseFailed) {
            return tip;
        }
        PushManager.getInstance();
        TrafficSnapshot record = AppPreferences.loadTrafficRecord(PhoneIdentity.getSubscriberId());
        // No snapshot, or a non-positive RxStart, returns pull_text_5, which also keeps the
        // division below from dividing by zero.
        if (record == null || record.getRxStart() <= 0) {
            return R.string.pull_text_5;
        }
        int state = TrafficFormatter.getUsageState();
        // The product is taken in long before dividing: TxStart 900 and RxStart 1000 give 90. A
        // result above 100 falls outside the 96-100 bands.
        int percent = (int) (record.getTxStart() * 100L / record.getRxStart());
        // State 0 splits only at 96-100, state 1 adds a band above 80, state 2 ignores the
        // percent, and any other state gives pull_text_1; for example state 1 with 90 gives
        // pull_text_10, and state 0 with 120 gives pull_text_8.
        switch (state) {
        case 0:
            if (percent > 95 && percent <= 100) {
                tip = R.string.pull_text_7;
            } else {
                tip = R.string.pull_text_8;
            }
            break;
        case 1:
            if (percent > 95 && percent <= 100) {
                tip = R.string.pull_text_9;
            } else if (percent > 80) {
                tip = R.string.pull_text_10;
            } else {
                tip = R.string.pull_text_11;
            }
            break;
        case 2:
            tip = R.string.pull_text_6;
            break;
        default:
            tip = R.string.pull_text_1;
            break;
        }
        return tip;
    }

    /**
     * 设置。
     * 
     * @param tipsType
     *            提示的类型。
     * @param handler
     *            事件。
     */
    public final void setup(int tipsType, Handler handler) {
        this.tipsType = tipsType;
        pullToRefreshView = (PullToRefreshView) activity.findViewById(R.id.traffic_layout_scroll);

        pullResultLayout = (RelativeLayout) activity.findViewById(R.id.pull_result);
        pullResultText = (TextView) pullResultLayout.findViewById(R.id.pull_result_text);
        int color;
        // Types 2 and 3 share the third color and icon, and unknown types fall back to the type 0
        // choices.
        switch (this.tipsType) {
        case 0:
            color = Color.parseColor("#336C72");
            break;
        case 1:
            color = Color.parseColor("#844D28");
            break;
        case 2:
        case 3:
            color = Color.parseColor("#821E4B");
            break;
        default:
            color = Color.parseColor("#336C72");
            break;
        }
        pullResultText.setTextColor(color);
        Resources res = FmApplication.application.getResources();
        int id;
        switch (this.tipsType) {
        case 0:
            id = R.drawable.title_icon_blue;
            break;
        case 1:
            id = R.drawable.title_icon_yellow;
            break;
        case 2:
        case 3:
            id = R.drawable.title_icon_red;
            break;
        default:
            id = R.drawable.title_icon_blue;
            break;
        }
        Drawable drawable = res.getDrawable(id);
        // setCompoundDrawables draws only with explicit bounds, so the drawable's minimum size is
        // set first; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        pullResultText.setCompoundDrawables(drawable, null, null, null);
        // Both listeners receive this instance, and the caller's handler is passed on to the view.
        pullToRefreshView.a(new PullRefreshListener(this));
        pullToRefreshView.a(new PullStateListener(this));
        pullToRefreshView.setHandler(handler);
    }

}
