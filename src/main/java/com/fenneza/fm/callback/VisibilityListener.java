/*
 * Receives show and hide events, plain or with an app name.
 */
package com.fenneza.fm.callback;

public interface VisibilityListener {

    void onShow();

    void onShowMessage(String appName);

    void onHide();

    void onHideMessage(String appName);

}
