/*
 * Loads the shop list for ActiveShopPagerView and builds its pages from the result.
 * loadInBackground queries the server, sending the msisdn only when a cached list exists, and pads
 * the call so the loading view stays up for at least one second after startTime. onSuccess takes
 * the items from the reply, or from the cache when the reply has none, and then rebuilds the pages
 * with ShopPagerAdapter. onError adds a no-network page with a retry button instead. Both paths
 * hide the loading view.
 */
package com.fenneza.traffic.surface;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.fenneza.fm.common.AppConfig;
import com.fenneza.fm.dao.api.ApiClient;
import com.fenneza.fm.dao.api.model.ShopListInfo;
import com.fenneza.fm.dao.api.model.ShopListRequest;
import com.fenneza.fm.error.ApiException;
import com.fenneza.lib.statistics.StatsHelper;
import com.fenneza.lib.task.BaseTask;
import com.fenneza.traffic.surface.common.CacheStore;

import java.util.List;

final class ShopLoadTask extends BaseTask {
	final ActiveShopPagerView pagerView;
	private final long startTime;

	ShopLoadTask(ActiveShopPagerView pagerView, long startTime) {
		this.pagerView = pagerView;
		this.startTime = startTime;
	}

	@Override
	public final Object loadInBackground(int what, Handler handler,
			Object argList) throws ApiException {
		String msisdn = AppConfig.getMsisdn();
		// 只有本地已有缓存时才带上该参数
		String requestMsisdn = CacheStore.read(this.pagerView.shopActivity,
				"shoplist" + StatsHelper.getKeySuffix()) == null ? null
				: msisdn;
		ShopListInfo shopInfo = ApiClient.query(new ShopListRequest(
				requestMsisdn));

		// Add a timer to show a bit longer
		try {
			long currTime = System.currentTimeMillis();
			// Time elapsed since startTime. A load that started 400 ms ago sleeps 600 ms more; one
			// that started 1200 ms ago does not sleep. An interrupt simply ends the wait early.
			long restTime = currTime - this.startTime;
			if (restTime < 1000)
				Thread.sleep(1000 - restTime);
		} catch (InterruptedException e) {
			// ignore no-op
		}
		return shopInfo;
	}

	@Override
	public final void onStart(int what) {
		super.onStart(what);
	}

	@Override
	public final void onError(int what, int argCount, Exception arg2) {
		super.onError(what, argCount, arg2);
		// 如果连接失败，显示一个无网络错误页面
		View noNetPerfView = this.pagerView.shopActivity.getLayoutInflater()
				.inflate(R.layout.shop_home_no_net, null);
		// setAlpha takes a value from 0 to 255, so 127 makes the container background about half
		// transparent.
		noNetPerfView.findViewById(R.id.shop_home_no_net_container)
				.getBackground().setAlpha(127);
		((Button) noNetPerfView.findViewById(R.id.shop_home_no_net_Btn))
				.setOnClickListener(new ShopNoNetRetryListener(this));
		this.pagerView.pageViews.add(noNetPerfView);
		this.pagerView.pagerAdapter = new NoNetPagerAdapter(this);
		this.pagerView.viewPager.setAdapter(this.pagerView.pagerAdapter);
		this.pagerView.viewPager.setOnPageChangeListener(this.pagerView);
		this.pagerView.refreshPages();

		this.pagerView.shopActivity.findViewById(R.id.shop_home_loading)
				.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess(int what, Object data) {
		super.onSuccess(what, data);

		ShopListInfo shopInfo = (ShopListInfo) data;
		// A null reply, or any code other than 2000, leaves the pages and the loading view
		// untouched.
		if (shopInfo != null && shopInfo.code == 2000) {
			// This cache key matches the one checked in loadInBackground and the one written
			// below; all three must stay identical.
			if (shopInfo.items == null)
				this.pagerView.shopItems = (List) CacheStore.read(
						this.pagerView.shopActivity, "shoplist"
								+ StatsHelper.getKeySuffix());
			else {
				this.pagerView.shopItems = shopInfo.items;
				AppConfig.setShopListStamp(shopInfo.stamp);
				CacheStore.write(this.pagerView.shopActivity,
						this.pagerView.shopItems,
						"shoplist" + StatsHelper.getKeySuffix());
			}
			ActiveShopPagerView.access$1200(this.pagerView);
			this.pagerView.pagerAdapter = new ShopPagerAdapter(this);
			this.pagerView.viewPager.setAdapter(this.pagerView.pagerAdapter);
			this.pagerView.viewPager.setOnPageChangeListener(this.pagerView);
			// currentPage is class-wide, so a value left over from an earlier, longer list is
			// reset here. For example, with 3 pages a saved 5 becomes 0.
			if (ActiveShopPagerView.currentPage > this.pagerView.pageViews
					.size())
				ActiveShopPagerView.currentPage = 0;
			this.pagerView.viewPager
					.setCurrentItem(ActiveShopPagerView.currentPage);
			this.pagerView.refreshPages();

			this.pagerView.shopActivity.findViewById(R.id.shop_home_loading)
					.setVisibility(View.GONE);
			this.pagerView.viewPager.setVisibility(View.VISIBLE);
		}
	}
}
