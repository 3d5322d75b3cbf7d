/*
 * Keeps a process-wide static Application reference and starts statistics with it. Statistics
 * start either from the framework's onCreate or from the static initialize call. Before starting
 * statistics, initialize also stores a channel code and a key through AppPreferences.
 */
package com.fenneza;

import android.app.Application;
import android.text.TextUtils;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.lib.statistics.StatisticsContext;

public class FmApplication extends Application {

    /**
     * 应用对象
     */
    public static Application application;

    /**
     * 初始化应用
     * 
     * @param application
     *            应用对象
     * @param channelCode
     *            渠道编码
     * @param pdKey
     *            key
     */
    public static void initialize(Application application, String channelCode, String pdKey) {
        // Assigned first, so the StatisticsContext.init call below receives the application passed
        // in.
        FmApplication.application = application;
        if (!TextUtils.isEmpty(null)) {
            AppPreferences.clearSecChannelCode();
        }

        AppPreferences.saveChannelCode(channelCode);
        AppPreferences.savePdKey(pdKey);
        // 统计初始化
        StatisticsContext.init(FmApplication.application);
    }

    /**
     * 创建
     */
    @Override
    public void onCreate() {
        // 初始化应用对象，请勿修改此方法
        application = this;
        super.onCreate();
        // 统计初始化
        StatisticsContext.init(application);
    }

}
