/*
 * Confirm dialog shown when loading the active list fails. Confirming tries to open the system
 * settings screen, and cancelling finishes the pager view's activity. The dialog shows only the
 * texts set in getInfo.
 */
package com.fenneza.traffic.surface.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialog;
import com.fenneza.traffic.surface.view.dialog.ConfirmDialogInfo;

final class ActiveListNetworkDialog extends ConfirmDialog {
   final ActiveListLoadTask owner;

   ActiveListNetworkDialog(ActiveListLoadTask owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   public final ConfirmDialogInfo getInfo() {
      ConfirmDialogInfo info = new ConfirmDialogInfo(this);
      info.title = "\u7f51\u7edc\u5f02\u5e38";
      info.cancelText = "\u53d6\u6d88";
      info.okText = "\u53bb\u8bbe\u7f6e";
      info.message = "\u4e3b\u4eba\uff0c\u7f51\u7edc\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e";
      return info;
   }

   @Override
   public final void onConfirm(ConfirmDialog dialog) {
      try {
         // The generic settings action is tried first. If starting it throws, a second intent
         // names the settings component directly and is started for result with request code 0. If
         // that also throws, only a toast is shown.
         Intent intent = new Intent(Settings.ACTION_SETTINGS);
         this.owner.pagerView.activity.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();

         try {
            Intent fallback = new Intent("/");
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
            fallback.setComponent(component);
            fallback.setAction(Intent.ACTION_VIEW);
            this.owner.pagerView.activity.startActivityForResult(fallback, 0);
         } catch (Exception e1) {
            ToastUtil.showToast("请自行打开设置，连接网络！");
         }

      }
   }

   @Override
   public final View createContentView() {
      // Returns null, so this dialog supplies no custom content view.
      return null;
   }

   @Override
   public final void onCancel(ConfirmDialog dialog) {
      // Cancelling closes the activity itself, not just the dialog.
      this.owner.pagerView.activity.finish();
   }
}
