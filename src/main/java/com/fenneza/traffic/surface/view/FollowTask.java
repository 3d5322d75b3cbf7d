/*
 * Sends a follow or unfollow request for one active in the background, then updates the follow
 * button and the saved follow flag. isFollowing holds the state before the tap. When it is true,
 * status 1 is sent and the active ends up unfollowed. When it is false, status 2 is sent and the
 * active ends up followed, with a toast.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ScheduleRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.BaseAsyncTask;

final class FollowTask extends BaseAsyncTask {
   final ActivePagerView pagerView;
   private final boolean isFollowing;
   private final Integer activeId;
   private final Button followButton;

   FollowTask(ActivePagerView pagerView, Context context, boolean isFollowing, Integer activeId, Button followButton) {
      super(context);
      this.pagerView = pagerView;
      this.isFollowing = isFollowing;
      this.activeId = activeId;
      this.followButton = followButton;
   }

   @Override
   public final Object runInBackground() throws ServerErrorException {
      Object result;
      if(this.isFollowing) {
         // The two requests differ only in the status byte; every other field is 0 or null.
         result = RemoteApi.updateActivityStatus(new ScheduleRequest(this.activeId.intValue(), (byte)1, 0, null, 0));
      } else {
         result = RemoteApi.updateActivityStatus(new ScheduleRequest(this.activeId.intValue(), (byte)2, 0, null, 0));
      }

      return result;
   }

   @Override
   public final void onResult(boolean success, Object result) {
      // The button is always re-enabled. On failure the label goes back to what it was before the
      // tap; otherwise the label and saved flag are chosen from isFollowing; result is not read here.
      this.followButton.setEnabled(true);
      if(!success) {
         if(this.isFollowing) {
            this.followButton.setText("取消关注");
         } else {
            this.followButton.setText(R.string.active_home_info_attention);
         }
         return;
      }
      if(this.isFollowing) {
         this.followButton.setText(R.string.active_home_info_attention);
         // The flag is saved only after a successful request, so a failure leaves the stored state
         // as it was.
         AppPreferences.saveFollowedActive(this.activeId.intValue(), false);
      } else {
         this.followButton.setText("取消关注");
         AppPreferences.saveFollowedActive(this.activeId.intValue(), true);
         // Only a new follow shows the tip toast.
         Toast.makeText(this.pagerView.activity, R.string.active_home_follow_tips, Toast.LENGTH_SHORT).show();
      }

   }
}
