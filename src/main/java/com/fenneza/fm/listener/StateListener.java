/*
 * Account-binding progress callbacks, stored in AppConfig by PushManager.bindAccount.
 */
package com.fenneza.fm.listener;

public interface StateListener {
  void onStart();

  void onFail(int code, String message);

  void onMessage(String message);

  void onEnd();
}
