package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.view.View;

import com.fenneza.traffic.surface.common.BaseHeaderActivity;

/**
 * Static screen with the slot machine's rules. All content comes from the layout.
 */
public class FruitMachineHelpActivity extends BaseHeaderActivity {
   @Override
   public final View createContentView() {
      return this.inflater.inflate(R.layout.active_layout_fruit_help, null);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setupHeader(false);
      this.setTitle("帮助");
   }
}
