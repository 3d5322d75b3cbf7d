/*
 * Loads the active list in the background and, on success, fills the pager view with pages and a
 * new adapter, restores the selected page and hides the loading view. The background step lasts at
 * least one second counted from startTime, so the loading view stays up at least that long. On
 * failure a network dialog is shown, but only while the activity is not stopped. The adapter
 * created here reads pageViews back through this task, so it depends on the pager view this task
 * holds.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.view.View;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.BaseRequest;
import com.fenneza.fm.dao.payload.TaskBatchRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;

final class ActiveListLoadTask extends AsyncRequest {
   final ActivePagerView pagerView;
   private final long startTime;

   ActiveListLoadTask(ActivePagerView pagerView, long startTime) {
      super();
      this.pagerView = pagerView;
      this.startTime = startTime;
   }

   @Override
   public final Object doInBackground(int id, Handler handler, Object param) throws ServerErrorException {
      TaskBatchRequest result = RemoteApi.activityList(new BaseRequest());

      try {
         // Example: if startTime was 300 ms ago, elapsed is 300 and the thread sleeps 700 ms; at
         // 1000 ms or more it does not sleep at all. An interrupt only ends the wait early.
         long elapsed = System.currentTimeMillis() - this.startTime;
         if(elapsed < 1000L) {
            Thread.sleep(1000L - elapsed);
         }
      } catch (InterruptedException e) {
      }

      return result;
   }

   @Override
   public final void onStart(int id) {
      super.onStart(id);
   }

   @Override
   public final void onError(int id, int code, Exception e) {
      super.onError(id, code, e);
      // No dialog is shown once the activity is stopped, because showing one needs a live
      // window.
      if(!this.pagerView.activity.stopped) {
         (new ActiveListNetworkDialog(this, this.pagerView.activity)).show();
      }

   }

   @Override
   public final void onSuccess(int id, Object result) {
      super.onSuccess(id, result);
      TaskBatchRequest batch = (TaskBatchRequest)result;
      // A null or empty task list leaves activeItems as it was before the pages are built.
      if(batch.tasks != null && batch.tasks.size() > 0) {
         this.pagerView.activeItems = batch.tasks;
      }

      // Pages must be built before the adapter is set, since getCount and instantiateItem read
      // pageViews.
      ActivePagerView.buildPages(this.pagerView);
      ActivePagerView view = this.pagerView;
      ActivePagerAdapter adapter = new ActivePagerAdapter(this);
      view.pagerAdapter = adapter;
      this.pagerView.viewPager.setAdapter(this.pagerView.pagerAdapter);
      this.pagerView.viewPager.setOnPageChangeListener(this.pagerView);
      int position = ActivePagerView.selectedPosition;
      int pageCount = this.pagerView.pageViews.size();
      // selectedPosition is static, so it survives across loads. Only a value at or above the new
      // page count is reset to 0.
      if(position >= pageCount) {
         ActivePagerView.selectedPosition = 0;
      }

      int current = ActivePagerView.selectedPosition;
      this.pagerView.viewPager.setCurrentItem(current);
      this.pagerView.refreshIndicator();
      this.pagerView.activity.findViewById(R.id.active_home_loading).setVisibility(View.GONE);
   }
}
