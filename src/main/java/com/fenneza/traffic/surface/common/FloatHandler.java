/*
 * Drives the floating traffic badge on the Looper of the thread that creates it. A self-repeating
 * refresh message adds or removes the badge window, and an update message redraws its text. The
 * constructor registers this object with PushManager under "float", and each onResult callback
 * becomes an update message posted back to this handler. All window state it touches lives in
 * FloatWindow's static fields.
 */
package com.fenneza.traffic.surface.common;

import android.os.Handler;
import android.os.Message;

import com.fenneza.fm.dao.payload.PageDetail;
import com.fenneza.fm.dao.revise.ReviseContext;
import com.fenneza.fm.listener.PushManager;
import com.fenneza.fm.listener.ResultListener;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.fm.common.AppPreferences;

/**
 * The type Float handler.
 *
 */
final class FloatHandler extends Handler implements ResultListener {


    /**
     * Instantiates a new Float handler.
     */
    public FloatHandler() {
        PushManager.getInstance();
        // Registered under the key "float"; result callbacks then arrive at onResult.
        PushManager.register("float", this);
    }

    @Override
    public final void onResult(int type) {
        // MSG_UPDATE sets the window's text again; obj is not read there.
        Message msg = Message.obtain();
        msg.what = FloatWindow.MSG_UPDATE;
        String sentMessageString = String.valueOf(TrafficFormatter.getUsagePercent());
        msg.obj = sentMessageString;
        // Posting the message, rather than calling updateText directly, keeps the TextView change
        // on this handler's thread, whatever thread delivers the callback.
        this.sendMessage(msg);
    }

    @Override
    public void onResultError(int type, String result) {
    }

    @Override
    public boolean onRevise(ReviseContext requestType, PageDetail detail,
                     int progress) {
        return false;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 如果公共开关关闭，则不做任何处理，且关闭浮标
        if (Prefs.getBoolean("common_switch", true) == false) {
            // 移除浮标
            FloatWindow.removeFloat();
        } else {
            // With the common switch off, the branch above posts nothing, so the refresh loop
            // stops until scheduleRefresh is called again.
            if (msg.what == FloatWindow.MSG_REFRESH) {
                int appSettingItemStatus = Prefs.getInt("surface_notify_switch", -1);
                // 桌面在前台且有网络时才显示浮标，否则移除浮标
                if (NotificationHelper.isLauncherForeground() == true
                        && NetworkState.networkType != 0
                        // 如果指定不显示，则不显示并消除显示过的
                        && Prefs.getBoolean("switch_float", true) == true
                        // 缺省值或为设置为显示则增加显示
                        && (appSettingItemStatus == 1 || appSettingItemStatus == -1)) {
                    PushManager.getInstance();
                    // The badge is added only when a traffic record exists for the current
                    // subscriber and its rxStart is positive; otherwise it is left as it is.
                    if (AppPreferences.loadTrafficRecord(PhoneIdentity
                            .getSubscriberId()) != null) {
                        PushManager.getInstance();
                        if (AppPreferences.loadTrafficRecord(
                                PhoneIdentity.getSubscriberId())
                                .getRxStart() > 0) {
                            // getParent() is null only while the view is detached, so this guard
                            // stops addView from being called on a view that is already shown;
                            // updateText then fills the view at once.
                            if (FloatWindow.textView != null && FloatWindow.textView.getParent() == null) {
                                FloatWindow.windowManager.addView(FloatWindow.textView, FloatWindow.layoutParams);
                                FloatWindow.updateText();
                                if (FloatWindow.flagAdded == false) {
                                    FloatWindow.flagAdded = true;
                                }
                            }
                        }
                    }
                } else {
                    // Any failed condition takes the badge down, for example no network
                    // (networkType 0) or the launcher not in front.
                    FloatWindow.removeFloat();
                }
                // Every refresh posts the next one 1500 ms later, whether or not the badge is
                // shown, which gives a 1.5 s poll.
                FloatWindow.handler.sendEmptyMessageDelayed(FloatWindow.MSG_REFRESH,
                        1500);
            } else if (msg.what == FloatWindow.MSG_UPDATE) {
                FloatWindow.updateText();
            }
        }
    }

}
