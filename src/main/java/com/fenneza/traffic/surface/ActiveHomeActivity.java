/*
 * Shows the home pager of activity pages and keeps its start buttons in step with exchange state.
 * The pager is built in onCreate, registered with ExchangeManager under "activePagerView" in
 * onResume and unregistered in onStop, so it gets exchange updates only between those calls. On
 * resume, when a stored traffic snapshot has a positive rx start, each page hides its setting view
 * and labels its start button by whether AnalogExchangeTask has an instance. Setting
 * needsPagerReload makes the next resume rebuild the pager.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenneza.fm.model.TrafficSnapshot;
import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.lib.net.NetworkState;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.traffic.surface.active.exchange.AnalogExchangeTask;
import com.fenneza.traffic.surface.active.exchange.ExchangeManager;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.view.ActivePagerView;

public class ActiveHomeActivity extends BaseHeaderActivity {
   /**
    * Static flag; onResume checks it and reloadPager clears it.
    */
   public static boolean needsPagerReload = false;
   ActivePagerView pagerView;
   View rootView;

   @Override
   public final View createContentView() {
      this.rootView = this.inflater.inflate(R.layout.active_layout_home_main, null);

      View loadingLayout = this.rootView.findViewById(R.id.active_home_loading_content);
      View imgLayout = this.rootView.findViewById(R.id.active_home_img_container);
      if(loadingLayout != null) {
         // 255 keeps the loading background fully opaque and 127 makes the image container about
         // half transparent.
         loadingLayout.getBackground().setAlpha(255);
         imgLayout.getBackground().setAlpha(127);
      }

      return this.rootView;
   }

   @Override
   public final void onInit() {
      View updateLayout = this.rootView.findViewById(R.id.active_home_update_button);
      if(updateLayout != null) {
            ((Button)updateLayout).setText("更新");
            ((Button)updateLayout).setEnabled(true);
      }

   }

   /**
    * Registers the new pager right away unless the activity is stopped, in which case onResume
    * registers it later.
    */
   public final void reloadPager() {
      this.pagerView = new ActivePagerView(this);
      this.pagerView.loadPages();
      needsPagerReload = false;
      if(!this.stopped) {
         ExchangeManager.register("activePagerView", this.pagerView);
      }
   }

   @Override
   public void onClickEvent(View v) {
      super.onClickEvent(v);
      switch(v.getId()) {
      case 486644:
         Intent intent = new Intent(this, AccountActivity.class);
         this.startActivity(intent);
         this.finish();
         break;
      default:
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.buildLayout(false, false, true);
      this.setTitle("惊喜实验室");
      this.setSettingIcon(R.drawable.selector_active_account);
      this.enableSetting();
      // The id 486644 lets onClickEvent route the setting button to the account screen.
      this.settingButton.setId(486644);
      this.pagerView = new ActivePagerView(this);
      Intent intent = this.getIntent();
      int push = intent.getIntExtra("push", 0);
      // push 9 marks a launch from a push message. It is reported, and its code, which must parse
      // as a decimal integer or parseInt throws, preselects that activity's page.
      if(push == 9) {
         int mtype = intent.getIntExtra("mtype", 0);
         String mid = intent.getStringExtra("mid");
         String code = intent.getStringExtra("code");
         BuriedReporter.reportPusher(1, mid, mtype, code);
         int activeId = Integer.parseInt(code);
         this.pagerView.selectedActiveId = activeId;
      }

      this.pagerView.loadPages();
   }

   @Override
   protected void onResume() {
      super.onResume();
      ExchangeManager.register("activePagerView", this.pagerView);
      NetworkState.init(this);
      TrafficSnapshot snapshot = AppPreferences.loadTrafficRecord(PhoneIdentity.getSubscriberId());
      if(snapshot != null && snapshot.getRxStart() > 0L) {
         for(View pageView : this.pagerView.getPageViews()) {
            View settingView = pageView.findViewById(R.id.active_home_setting);
            Button start = (Button)pageView.findViewById(R.id.active_home_info_button);
            if(settingView != null && start != null) {
               settingView.setVisibility(View.GONE);
               start.setClickable(true);
               // Enabled buttons read as exchanging while an AnalogExchangeTask instance exists
               // and revert to the confirm text otherwise; disabled buttons keep their text.
               if(AnalogExchangeTask.instance != null && start.isEnabled()) {
                  start.setText("正在兑换");
                  continue;
               }

               if(start.isEnabled() && AnalogExchangeTask.instance == null) {
                  start.setText(R.string.active_home_info_confirm);
               }
            }
         }
      }

      this.pagerView.onResume();
      // A reload replaces the pager, so the new one also gets onResume.
      if(needsPagerReload) {
         reloadPager();
         this.pagerView.onResume();
      }

   }

   @Override
   protected void onStop() {
      super.onStop();
      ExchangeManager.unregister("activePagerView");
   }
}
