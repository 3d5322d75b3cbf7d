/*
 * Callback PushManager.handleTraffic invokes with PushPolicy's message on a level change.
 */
package com.fenneza.fm.listener;

public interface ActionCallback {

	void notifyUser(String str, boolean show, Class<?> target, boolean dismiss);

}
