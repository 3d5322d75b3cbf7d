package com.fenneza.traffic.surface.common;

/**
 * 短信校准：发送前是否先询问用户
 */
public final class SmsConfirm {

    /**
     * MIUI 在应用发短信时由系统询问用户，此时不再重复询问
     */
    public static boolean isRequired() {
        return !MiuiDetector.isMiui();
    }
}
