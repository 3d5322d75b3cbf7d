/*
 * Builds a swipeable set of shop cards, one page per DeliveryRequest, with a numbered page
 * indicator below the pager. loadShops resets the page list and selection, shows the loading
 * animation, picks up any pending pushed request from preferences and starts a ShopListLoadTask.
 * buildShopPages reads `shops` and appends finished pages to `itemViews`, falling back to a
 * placeholder page when there is nothing to show. updateIndicator redraws the indicator from
 * `itemViews` and the pager's current item. The static `selectedPosition` is shared by every
 * instance of this class.
 */
package com.fenneza.traffic.surface;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.fm.model.Wrapper;
import com.fenneza.traffic.surface.active.exchange.ExchangeInfo;
import com.fenneza.traffic.surface.active.exchange.ExchangeListener;
import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.ViewInit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ActiveShopPagerView extends ViewInit implements
		OnPageChangeListener, View.OnClickListener, ExchangeListener {

	ViewPager viewPager;

	LinearLayout indexLayout;

	PagerAdapter pagerAdapter;

	List<View> itemViews;

	List<DeliveryRequest> shops;

	/**
	 * Static, so it is shared by all instances. loadShops resets it to 0, and buildShopPages sets
	 * it to the index of the page whose phone matches selectedShopId.
	 */
	static int selectedPosition;

	// 加载的动画效果
	private AnimationDrawable loadingAnimation;

	/**
	 * Set only when both the push level and the new-push map exist and the map holds a wrapper
	 * with a request for that level. Otherwise it keeps any earlier value.
	 */
	private DeliveryRequest pendingShop;

	public ActiveShopPagerView(BaseActivity activity) {
		super(activity);
	}

	// 根据商品列表生成每一页的视图，没有商品时显示空页面
	static void buildShopPages(ActiveShopPagerView view) {
		// A null list and an empty list both show the placeholder page, but with different click
		// listeners: ShopHomeClickListener versus ShopOpenClickListener.
		if (view.shops != null) {
			// Counts pages in list order, so it matches each page's index in itemViews as long as
			// loadShops has emptied the list first.
			int position = 0;
			for (DeliveryRequest shop : view.shops) {
				// shop.phone must be non-null. If no id matches, the value stays at 0 from loadShops.
				// If several ids match, the last one wins.
				if (shop.phone.equals(view.selectedShopId)) {
					selectedPosition = position;
				}
				View itemView = view.activity.getLayoutInflater().inflate(
						R.layout.flow_shop_info_view, null);
				// Types 1, 2 and 3 each choose an image pair, and flag 1 picks the "shennei"
				// variant over "quanguo". Any other type keeps the layout's default image.
				if (shop.type == 1) {
					ImageView typeImg = (ImageView) itemView
							.findViewById(R.id.flow_shop_con_infoImg);
					if (shop.flag == 1) {
						typeImg.setImageResource(R.drawable.flow_shop_taocan_shennei);
					} else {
						typeImg.setImageResource(R.drawable.flow_shop_taocan_quanguo);
					}
				} else if (shop.type == 2) {
					ImageView typeImg = (ImageView) itemView
							.findViewById(R.id.flow_shop_con_infoImg);
					if (shop.flag == 1) {
						typeImg.setImageResource(R.drawable.flow_shop_jiayou_shennei);
					} else {
						typeImg.setImageResource(R.drawable.flow_shop_jiayou_quanguo);
					}
				} else if (shop.type == 3) {
					ImageView typeImg = (ImageView) itemView
							.findViewById(R.id.flow_shop_con_infoImg);
					if (shop.flag == 1) {
						typeImg.setImageResource(R.drawable.flow_shop_yejian_shennei);
					} else {
						typeImg.setImageResource(R.drawable.flow_shop_yejian_quanguo);
					}
				}
				// shop.extra2 must be non-null. Anything other than "1", "2" or "3" falls to the tag4
				// colour and the "none" status image.
				if (shop.extra2.equals("1")) {
					((RelativeLayout) itemView.findViewById(R.id.flow_shop_info_container))
							.setBackgroundResource(R.color.tag1);
					((ImageView) itemView.findViewById(R.id.flow_shop_info_statImg))
							.setImageResource(R.drawable.flow_shop_jiayou_stat);
				} else if (shop.extra2.equals("2")) {
					((RelativeLayout) itemView.findViewById(R.id.flow_shop_info_container))
							.setBackgroundResource(R.color.tag2);
					((ImageView) itemView.findViewById(R.id.flow_shop_info_statImg))
							.setImageResource(R.drawable.flow_shop_yejian_stat);
				} else if (shop.extra2.equals("3")) {
					((RelativeLayout) itemView.findViewById(R.id.flow_shop_info_container))
							.setBackgroundResource(R.color.tag3);
					((ImageView) itemView.findViewById(R.id.flow_shop_info_statImg))
							.setImageResource(R.drawable.flow_shop_taocan_stat);
				} else {
					((RelativeLayout) itemView.findViewById(R.id.flow_shop_info_container))
							.setBackgroundResource(R.color.tag4);
					((ImageView) itemView.findViewById(R.id.flow_shop_info_statImg))
							.setImageResource(R.drawable.flow_shop_none_stat);
				}
				// A positive timeout turns the card into a bonus card. The plain traffic text is
				// hidden, and the base size and bonus size are shown side by side. Both values are
				// multiplied by 1024 as longs before formatting, so the int fields cannot overflow
				// in the product.
				if (shop.timeout > 0) {
					itemView.findViewById(R.id.flow_shop_info_traffic).setVisibility(View.GONE);
					itemView.findViewById(R.id.flow_shop_traffic_info).setVisibility(View.VISIBLE);
					TextView sizeText = (TextView) itemView
							.findViewById(R.id.flow_shop_info_flow_size);
					FormattedSize size = TrafficFormatter.formatBytesWith(shop.pageSize * 1024L,
							TrafficFormatter.twoDecimalFormat);
					// 去掉小数部分
					if (size.value != null && size.value.indexOf(".") > 0) {
						// Cuts the fraction without rounding, so a value of "1.99" becomes "1".
						// indexOf > 0 leaves a value that starts with "." unchanged.
						size.value = size.value.substring(0, size.value.indexOf("."));
					}
					sizeText.setText(size.value + size.unit);
					TextView bonusText = (TextView) itemView.findViewById(R.id.bank_buy_give);
					FormattedSize bonus = TrafficFormatter.formatBytesWith(shop.timeout * 1024L,
							TrafficFormatter.twoDecimalFormat);
					if (bonus.value != null && bonus.value.indexOf(".") > 0) {
						bonus.value = bonus.value.substring(0, bonus.value.indexOf("."));
					}
					bonusText.setText("+" + bonus.value + bonus.unit);
				} else {
					TextView trafficText = (TextView) itemView
							.findViewById(R.id.flow_shop_info_traffic);
					// Non-bonus cards use formatBytes' default format instead of twoDecimalFormat.
					// The same truncation still applies.
					FormattedSize size = TrafficFormatter.formatBytes(shop.pageSize * 1024L);
					if (size.value != null && size.value.indexOf(".") > 0) {
						size.value = size.value.substring(0, size.value.indexOf("."));
					}
					trafficText.setText(size.value + size.unit);
				}
				((TextView) itemView.findViewById(R.id.flow_shop_info_price))
						.setText("￥" + priceFormat.format(shop.pageIndex / 100.0));
				((TextView) itemView.findViewById(R.id.flow_shop_info_num))
						.setText(shop.status + "人已使用");
				((TextView) itemView.findViewById(R.id.flow_shop_info_statTxt))
						.setText(shop.name);
				((TextView) itemView.findViewById(R.id.flow_shop_info_datatimeTxt))
						.setText("生效时间：" + shop.code);
				((TextView) itemView.findViewById(R.id.flow_shop_info_discTxt))
						.setText(Html.fromHtml("产品简介：" + shop.title));
				// The two branches use different button ids (flow_shop_info_confirm and
				// flow__shop_info_confirm), one in each card variant. Bonus cards also swap the
				// home image for the buy container and its tip text.
				Button buyButton;
				if (shop.timeout > 0) {
					itemView.findViewById(R.id.flow_shop_buy_container).setVisibility(View.VISIBLE);
					itemView.findViewById(R.id.shop_home_img_container).setVisibility(View.GONE);
					buyButton = (Button) itemView.findViewById(R.id.flow_shop_info_confirm);
					TextView tipsText = (TextView) itemView.findViewById(R.id.flow_shop_buy_tips);
					FormattedSize bonus = TrafficFormatter.formatBytes(shop.timeout * 1024L);
					if (bonus.value != null && bonus.value.indexOf(".") > 0) {
						bonus.value = bonus.value.substring(0, bonus.value.indexOf("."));
					}
					tipsText.setText(view.activity.getString(R.string.bank_obtain_buy_tips,
							bonus.value + bonus.unit));
				} else {
					buyButton = (Button) itemView.findViewById(R.id.flow__shop_info_confirm);
				}
				// The tag carries the shop, so the listener can tell which card's button was
				// pressed.
				buyButton.setTag(shop);
				buyButton.setOnClickListener(new ShopItemClickListener(view));
				System.out.println(shop.phone);
				view.itemViews.add(itemView);
				position++;
			}
			// An empty non-null list still gets one page: a placeholder whose background alpha is
			// 127 (roughly half of 255) and whose button opens a ShopOpenClickListener.
			if (view.itemViews.size() == 0) {
				View emptyView = view.activity.getLayoutInflater().inflate(
						R.layout.shop_home_no_shop, null);
				emptyView.findViewById(R.id.shop_home_no_shop_container).getBackground()
						.setAlpha(127);
				((Button) emptyView.findViewById(R.id.shop_home_no_shop_Btn))
						.setOnClickListener(new ShopOpenClickListener(view));
				view.itemViews.add(emptyView);
			}
			// Returning here keeps the null-list placeholder below from also being added.
			return;
		}
		// A null list shows the same placeholder, but its button uses ShopHomeClickListener
		// instead.
		View emptyView = view.activity.getLayoutInflater().inflate(
				R.layout.shop_home_no_shop, null);
		emptyView.findViewById(R.id.shop_home_no_shop_container).getBackground()
				.setAlpha(127);
		((Button) emptyView.findViewById(R.id.shop_home_no_shop_Btn))
				.setOnClickListener(new ShopHomeClickListener(view));
		view.itemViews.add(emptyView);
	}

	/**
	 * Order matters. itemViews and selectedPosition are reset before any pages are built, and the
	 * pager stays hidden while the loading animation runs.
	 */
	public final void loadShops() {
		itemViews = new ArrayList<View>();
		selectedPosition = 0;
		viewPager = (ViewPager) activity.findViewById(R.id.shop_home_viewpager);
		indexLayout = (LinearLayout) activity.findViewById(R.id.shop_home_index);
		itemViews.clear();

		ImageView loadingView = (ImageView) activity
				.findViewById(R.id.shop_list_loading_img);
		View loadingText = activity.findViewById(R.id.shop_home_loading);
		loadingText.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		indexLayout.setVisibility(View.INVISIBLE);
		viewPager.setVisibility(View.GONE);
		if (loadingView != null) {
			loadingView.setImageResource(R.drawable.newloading);
			// The cast assumes the newloading drawable is an animation list.
			loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
			loadingAnimation.start();
		}

		String level = AppPreferences.getPushLevel();
		ConcurrentHashMap<String, Wrapper> newShops = AppPreferences.getNewPushList();
		if (level != null && newShops != null) {
			Wrapper wra = newShops.get(level);
			if (wra != null && wra.request != null) {
				pendingShop = wra.request;
			}
		}

		// The current time is handed to the load task as its end time.
		long endTimewhere = System.currentTimeMillis();

		ShopListLoadTask loadTask = new ShopListLoadTask(this, endTimewhere);
		loadTask.execute();
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// 2 is ViewPager.SCROLL_STATE_SETTLING, so the indicator is rebuilt once a swipe is
		// released, not on every scroll step.
		if (arg0 == 2) {
			updateIndicator();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * With fewer than two pages the indicator is hidden. Otherwise every item is rebuilt from
	 * scratch, numbered from 1. For example, three pages with item 1 current give "1", "2", "3",
	 * and "2" is drawn at text size 12 on the selected background.
	 */
	final void updateIndicator() {
		int pageCount = itemViews.size();
		if (pageCount < 2) {
			indexLayout.setVisibility(View.INVISIBLE);
			return;
		}
		int selectIndex = viewPager.getCurrentItem();
		indexLayout.setVisibility(View.VISIBLE);
		indexLayout.removeAllViews();
		View indexView = null;
		ImageView img = null;
		TextView txtCount = null;
		for (int i = 0; i < pageCount; i++) {
			indexView = activity.getLayoutInflater().inflate(
					R.layout.shop_home_index_item, null);
			img = (ImageView) indexView.findViewById(R.id.shop_home_index_img);
			txtCount = (TextView) indexView.findViewById(R.id.shop_home_index_txt);
			txtCount.setText(String.valueOf(i + 1));
			if (selectIndex == i) {
				txtCount.setTextSize(12);
				img.setBackgroundResource(R.drawable.active_index_selected);
			} else {
				img.setBackgroundResource(R.drawable.active_index_normal);
			}
			indexLayout.addView(indexView);
		}
	}

	@Override
	public final void onFinish(ExchangeInfo info) {
	}

	@Override
	public final void onExchangePause() {

	}

	@Override
	public final void onProgress(ExchangeInfo info) {
	}

	@Override
	public final void onCancel(ExchangeInfo info) {
	}

	/**
	 * Prices are stored in hundredths. "#.##" drops trailing zeros, so 1050 shows as "￥10.5", 1000
	 * as "￥10" and 999 as "￥9.99".
	 */
	static final DecimalFormat priceFormat = new DecimalFormat("#.##");

	/**
	 * Compared against each shop's phone in buildShopPages to choose selectedPosition.
	 */
	public String selectedShopId;

}
