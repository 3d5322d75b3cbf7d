/*
 * Downloads the image at the item's subject URL on a background thread, decodes it and sets it on
 * the given image view. A null bitmap, or an error reported through onError, shows a fixed
 * drawable instead. The stream is closed in the finally block whatever happens while reading.
 */
package com.fenneza.traffic.surface.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.fenneza.fm.dao.payload.ReportRecord2;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class ImageLoadTask extends AsyncRequest {
   final ActivePagerView pagerView;
   private final ReportRecord2 item;
   private final ImageView imageView;

   ImageLoadTask(ActivePagerView pagerView, ReportRecord2 item, ImageView imageView) {
      super();
      this.pagerView = pagerView;
      this.item = item;
      this.imageView = imageView;
   }

   @Override
   public final Object doInBackground(int id, Handler handler, Object param) {
      Bitmap bitmap = null;
      URL url;
      try {
         // A malformed URL is logged and leaves url null.
         url = new URL(this.item.subject);
      } catch (MalformedURLException e) {
         e.printStackTrace();
         url = null;
      }

      InputStream stream = null;
      try {
         stream = url.openStream();
         // decodeStream returns null when the data cannot be decoded, and onSuccess then shows the
         // fallback drawable; an IOException also leaves bitmap null.
         bitmap = BitmapFactory.decodeStream(stream);
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException ignored) {
            }
         }
      }

      return bitmap;
   }

   @Override
   public final void onError(int id, int code, Exception e) {
      super.onError(id, code, e);
      this.imageView.setImageResource(R.drawable.active_homt_attention);
   }

   @Override
   public final void onSuccess(int id, Object result) {
      super.onSuccess(id, result);
      Bitmap bitmap = (Bitmap)result;
      if (bitmap == null) {
         this.imageView.setImageResource(R.drawable.active_homt_attention);
         return;
      }
      this.imageView.setImageBitmap(bitmap);
   }
}
