/*
 * Handles a tap on one active item. It reports the tap with the item's code, then starts one of
 * two screens from the pager view's activity: RegisterActivity when no encoded phone number is
 * stored, otherwise FruitMachineActivity with the code as the "active_id" extra.
 */
package com.fenneza.traffic.surface.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.fm.dao.payload.ReportRecord2;
import com.fenneza.traffic.surface.FruitMachineActivity;
import com.fenneza.traffic.surface.RegisterActivity;

final class ActiveClickListener implements View.OnClickListener {
   final ActivePagerView pagerView;
   private final ReportRecord2 item;

   ActiveClickListener(ActivePagerView pagerView, ReportRecord2 item) {
      this.pagerView = pagerView;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      // The report is sent before the branch, so it is made whether or not a phone number is
      // stored.
      BuriedReporter.reportActiveDetail(1012, this.item.code);
      Intent intent;
      if(TextUtils.isEmpty(AppPreferences.getEncodedPhoneNum())) {
         intent = new Intent(this.pagerView.activity, RegisterActivity.class);
         this.pagerView.activity.startActivity(intent);
      } else {
         intent = new Intent(this.pagerView.activity, FruitMachineActivity.class);
         intent.putExtra("active_id", this.item.code);
         this.pagerView.activity.startActivity(intent);
      }
   }
}
