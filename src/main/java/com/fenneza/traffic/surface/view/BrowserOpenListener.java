/*
 * Opens the item's body as a URI in an external viewer, started from the application context. If
 * starting the viewer throws, a toast is shown instead.
 */
package com.fenneza.traffic.surface.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenneza.FmApplication;
import com.fenneza.fm.dao.payload.ReportRecord2;
import com.fenneza.traffic.surface.common.ToastUtil;

final class BrowserOpenListener implements View.OnClickListener {
   final ActivePagerView pagerView;
   private final ReportRecord2 item;

   BrowserOpenListener(ActivePagerView pagerView, ReportRecord2 item) {
      this.pagerView = pagerView;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      // Required because the activity is started from the application context, not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The body string is used unchanged as the data URI; a URI that no activity can handle ends
      // in the catch below.
      intent.setData(Uri.parse(this.item.body));

      try {
         FmApplication.application.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtil.showToast("主人，要先安装浏览器哟~");
      }

   }
}
