/*
 * Background load of the shop list for ActiveShopPagerView. It requests the list from the server,
 * stretches the load to at least one second after startTime, and then builds the pages on success.
 * A failure shows a single no-network page. The list and its type keyword are cached per
 * subscriber ID, so a later response with no items can fall back to the cached list.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.List;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.dao.remote.RemoteApi;
import com.fenneza.fm.dao.payload.ChannelInitRequest;
import com.fenneza.fm.dao.payload.ListQueryResult;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.statistics.PhoneIdentity;
import com.fenneza.lib.task.AsyncRequest;
import com.fenneza.traffic.surface.common.ObjectFileCache;

final class ShopListLoadTask extends AsyncRequest {

	final ActiveShopPagerView shopView;

	/**
	 * Time in milliseconds when loading began; it is used to keep the loading indicator visible
	 * for at least one second.
	 */
	private final long startTime;

	ShopListLoadTask(ActiveShopPagerView shopView, long startTime) {
		this.shopView = shopView;
		this.startTime = startTime;
	}

	@Override
	public Object doInBackground(int id, Handler handler,
			Object object) throws ServerErrorException {
		// 先取出缓存的列表名字
		String shopType = AppPreferences.getShopType();
		// 没有本地缓存的列表时，不带类型请求
		Object cache = ObjectFileCache.loadObject(shopView.activity, "shoplist" + PhoneIdentity.getSubscriberId());
		
		// Without a cached list the saved type is dropped, so the server cannot answer with an
		// empty item list that has nothing local to fall back on.
		if (cache == null) {
			shopType = null;
		}

		ChannelInitRequest request = new ChannelInitRequest(shopType);
		ListQueryResult result = RemoteApi.bzNewList(request);

		// 加载至少持续一秒
		try {
			long now = System.currentTimeMillis();
			// For example, if 300 ms have passed since startTime, the task sleeps for the
			// remaining 700 ms; after one second or more it does not sleep.
			if ((now - startTime) < 1 * 1000) {
				Thread.sleep(1 * 1000 - (now - startTime));
			}
		} catch (InterruptedException e) {
		}

		// An interrupted sleep is ignored and the result is returned early.
		return result;
	}

	@Override
	public void onStart(int id) {
		super.onStart(id);
	}

	@Override
	public void onError(int id, int httpCode, Exception ex) {
        super.onError(id, httpCode, ex);
		// Builds a single no-network page with its background at half opacity (127 of 255) and a
		// retry button.
		LayoutInflater mInflater = shopView.activity.getLayoutInflater();
		View view = mInflater.inflate(R.layout.shop_home_no_net, null);
		view.findViewById(R.id.shop_home_no_net_container).getBackground().setAlpha(127);
		Button button = (Button) view.findViewById(R.id.shop_home_no_net_Btn);
		button.setOnClickListener(new ShopNoNetClickListener(this));
        // The page is appended to the view's itemViews, which the no-network adapter reads for its
        // count and pages.
        shopView.itemViews.add(view);
        shopView.pagerAdapter = new ShopNoNetPagerAdapter(this);
        shopView.viewPager.setAdapter(shopView.pagerAdapter);
        shopView.viewPager.setOnPageChangeListener(shopView);
        shopView.updateIndicator();
        
        // The loading view is hidden and the pager shown only after the adapter is in place.
        shopView.activity.findViewById(R.id.shop_home_loading).setVisibility(View.GONE);
        shopView.viewPager.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int id, Object object) {
        super.onSuccess(id, object);
        ListQueryResult result = (ListQueryResult) object;
        // A missing result or any code other than 2000 returns here, leaving the loading view
        // visible and the pager unchanged.
        if (result == null || result.code != 2000) return;
        if (result.items == null) {
        	// No items in the response means the cached list is used; the cache key must match the
        	// one read in doInBackground and written below.
        	shopView.shops = (List) ObjectFileCache.loadObject(shopView.activity, "shoplist" + PhoneIdentity.getSubscriberId());
        } else {
        	shopView.shops = result.items;
        	// The response keyword becomes the stored shop type for the next request, and the new
        	// list replaces the cached one.
        	AppPreferences.saveShopType(result.keyword);
        	ObjectFileCache.saveObject(shopView.activity, shopView.shops, "shoplist" + PhoneIdentity.getSubscriberId());
        }
        
        // Pages are built from shopView.shops before the adapter is created, because the adapter
        // sizes itself from itemViews.
        ActiveShopPagerView.buildShopPages(shopView);
        shopView.pagerAdapter = new ShopPagerAdapter(this);
        shopView.viewPager.setAdapter(shopView.pagerAdapter);
        shopView.viewPager.setOnPageChangeListener(shopView);
        
        // selectedPosition is static, so it carries over between loads; it is reset to the first
        // page when it is larger than the number of pages.
        if (ActiveShopPagerView.selectedPosition > shopView.itemViews.size()) {
        	ActiveShopPagerView.selectedPosition = 0;
        }
        // The indicator is updated after the current item is restored, so it shows the restored
        // page.
        shopView.viewPager.setCurrentItem(ActiveShopPagerView.selectedPosition);
        shopView.updateIndicator();
        
        shopView.activity.findViewById(R.id.shop_home_loading).setVisibility(View.GONE);
        shopView.viewPager.setVisibility(View.VISIBLE);
	}
}
