/*
 * Base for fragments that share a header with back button, title and right button above a content
 * area. onCreateView inflates the common layout, wires the header buttons to their click
 * listeners, and places the subclass's createContentView result in the content area. While
 * resumed, the fragment registers itself as the back handler of its FlowShopMainActivity, and
 * onPause clears that again. refresh simply reruns the subclass's onLoadData.
 */
package com.fenneza.traffic.surface.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.traffic.surface.FlowShopMainActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.contract.Refreshable;

public abstract class BaseFragment extends Fragment implements Refreshable {
   /**
    * Static and public, so one value is shared by every fragment; nothing in this class writes it.
    */
   public static boolean sInForeground = false;
   /**
    * Set in onAttach, before any view exists, and passed to the statistics agent in onPause and
    * onResume.
    */
   protected Activity activity;
   protected Button rightButton;
   protected ImageView backButton;
   protected View rootView;
   protected RelativeLayout headerView;
   protected RelativeLayout contentView;
   protected TextView titleView;
   protected LayoutInflater inflater;
   /**
    * Set to false by onResume and to true by onStop; before the first resume it holds its default
    * of false.
    */
   public boolean isStopped;

   /**
    * Needs onCreateView to have run first, since titleView is assigned there; a null title leaves
    * the text unchanged.
    */
   public final void setTitle(String title) {
      if(title != null) {
         this.titleView.setText(title);
      }

   }

   @Override
   public final void refresh() {
      this.onLoadData();
   }

   /**
    * A null text changes nothing; otherwise the button's background is made transparent before the
    * text is set.
    */
   public final void setRightButtonText(String text) {
      if(text != null) {
         Button button = this.rightButton;
         Resources resources = this.getResources();
         int colorId = android.R.color.transparent;
         int color = resources.getColor(colorId);
         button.setBackgroundColor(color);
         this.rightButton.setText(text);
      }
   }

   public abstract View createContentView();

   public abstract void onLoadData();

   public abstract void onReady();

   public final void showHeaderButtons() {
      this.backButton.setVisibility(View.VISIBLE);
      this.rightButton.setVisibility(View.VISIBLE);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.activity = activity;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.inflater = inflater;
      LayoutInflater layoutInflater = this.inflater;
      int layoutId = R.layout.flow_shop_base_fragment_layout;
      View root = this.rootView = layoutInflater.inflate(layoutId, container, false);
      int headerId = R.id.header_view;
      RelativeLayout header = (RelativeLayout)root.findViewById(headerId);
      this.headerView = header;
      int backId = R.id.top_back_btn;
      ImageView back = (ImageView)this.headerView.findViewById(backId);
      this.backButton = back;
      ImageView backView = this.backButton;
      PrimaryClickListener backListener = new PrimaryClickListener(this);
      backView.setOnClickListener(backListener);
      // Posted to the root view rather than run now, so TouchAreaExpander runs on a later pass of
      // the main thread.
      this.rootView.post(new TouchAreaExpander(this));
      int rightId = R.id.top_right_btn;
      Button right = (Button)this.headerView.findViewById(rightId);
      this.rightButton = right;
      Button rightView = this.rightButton;
      SecondaryClickListener rightListener = new SecondaryClickListener(this);
      rightView.setOnClickListener(rightListener);
      int titleId = R.id.top_title;
      TextView title = (TextView)this.headerView.findViewById(titleId);
      this.titleView = title;
      int contentId = R.id.content_view;
      RelativeLayout content = (RelativeLayout)this.rootView.findViewById(contentId);
      this.contentView = content;
      // The subclass's content is added only when it is non-null, and it then fills the content
      // area in both directions.
      View child = this.createContentView();
      if(child != null) {
         RelativeLayout contentLayout = this.contentView;
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
         contentLayout.addView(child, params);
      }

      return this.rootView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onDetach() {
      super.onDetach();
   }

   @Override
   public void onPause() {
      super.onPause();
      // The next line clears the back handler that onResume set, so the host holds no paused
      // fragment as its handler.
      com.stats.agent.StatisticsAgent.track(this.activity);
      ((FlowShopMainActivity)this.getActivity()).setBackHandler(null);
   }

   @Override
   public void onResume() {
      super.onResume();
      com.stats.agent.StatisticsAgent.track(this.activity);
      // The cast on the next line requires the host activity to be a FlowShopMainActivity; any
      // other host throws ClassCastException.
      this.isStopped = false;
      ((FlowShopMainActivity)this.getActivity()).setBackHandler(this);
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onStop() {
      super.onStop();
      this.isStopped = true;
   }
}
