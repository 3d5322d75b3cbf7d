/*
 * Fetches count information for one active and writes it into the pager view's text views, looked
 * up by active id. Types 0 and 1 fill the attendee view with a count and a size. Type 2 stores the
 * count in followCounts and fills the followed view. Only a result with code 2000 is applied, and
 * errors are simply passed to the base class.
 */
package com.fenneza.traffic.surface.view;

import android.os.Handler;
import android.widget.TextView;

import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.CountRequest2;
import com.fenneza.fm.dao.payload.RangeInfo;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;

final class FollowCountTask extends AsyncRequest {
   final ActivePagerView pagerView;
   private final byte type;
   private final int activeId;

   FollowCountTask(ActivePagerView pagerView, int activeId, byte type) {
      super();
      this.pagerView = pagerView;
      this.activeId = activeId;
      this.type = type;
   }

   @Override
   public final Object doInBackground(int id, Handler handler, Object param) throws ServerErrorException {
      return RemoteApi.otherInfo(new CountRequest2(this.activeId));
   }

   @Override
   public final void onStart(int id) {
      super.onStart(id);
   }

   @Override
   public final void onError(int id, int code, Exception e) {
      super.onError(id, code, e);
   }

   @Override
   public final void onSuccess(int id, Object result) {
      super.onSuccess(id, result);
      if(result != null) {
         RangeInfo info = (RangeInfo)result;
         if(info.code == 2000) {
            // A type other than 0, 1 or 2 does nothing.
            if(this.type != 0 && this.type != 1) {
               if(this.type == 2) {
                  // The count is stored before the view is looked up, so it is kept even when no
                  // followed view exists for this id.
                  this.pagerView.followCounts.put(this.activeId, info.min);
                  TextView followView = this.pagerView.followedViews.get(this.activeId);
                  if(followView != null) {
                     Object[] args = new Object[]{Integer.valueOf(info.min)};
                     String text = this.pagerView.activity.getString(R.string.active_home_follow_attention, args);
                     followView.setText(text);
                  }
               }
            } else {
               // Integer division: a max of 3000 gives 2, and any value below 1024 gives 0, which
               // selects the shorter string that has no size.
               int sizeInKb = info.max / 1024;
               String text;
               if(sizeInKb == 0) {
                  Object[] args = new Object[]{Integer.valueOf(info.min)};
                  text = this.pagerView.activity.getString(R.string.active_home_info_data2, args);
               } else {
                  Object[] args = new Object[]{Integer.valueOf(info.min), Integer.valueOf(sizeInKb)};
                  text = this.pagerView.activity.getString(R.string.active_home_info_data, args);
               }

               TextView attendeeView = this.pagerView.attendeeViews.get(this.activeId);
               if(attendeeView != null) {
                  attendeeView.setText(text);
               }
            }
         }
      }

   }
}
