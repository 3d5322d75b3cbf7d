/*
 * Message and display options that PushPolicy returns per status key; PushManager passes all four
 * values to ActionCallback.notifyUser.
 */
package com.fenneza.fm.model;

public final class ActionParams
{

    public boolean dismissOnClick;
    public String message;
    public boolean showDialog;
    public Class<?> targetClass;

    public ActionParams(String message, boolean showDialog, Class<?> targetClass, boolean dismiss)
    {
        this.message = message;
        this.showDialog = showDialog;
        this.targetClass = targetClass;
        dismissOnClick = dismiss;
    }
}
