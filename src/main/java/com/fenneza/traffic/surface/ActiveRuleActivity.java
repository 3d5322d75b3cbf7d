/*
 * Shows a static rules layout under a header titled for the activity rules, with no behaviour
 * beyond the base header activity.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.view.View;

import com.fenneza.traffic.surface.common.BaseHeaderActivity;

public class ActiveRuleActivity extends BaseHeaderActivity {
   @Override
   public final View createContentView() {
      return this.inflater.inflate(R.layout.active_layout_exchange_rule, null);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setupHeader(false);
      this.setTitle("活动规则");
   }
}
