/*
 * Vertical layout that shows a list of purchasable data products. Each constructor inflates the
 * buy layout, starts its loading animation and starts ShopListTask. showItems stops the animation,
 * hides the loading view and adds one item view per product. When the list is empty, it shows a
 * "no products" panel instead.
 */
package com.fenneza.traffic.surface.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneza.fm.model.DeliveryRequest;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.BaseActivity;
import com.fenneza.traffic.surface.common.FormattedSize;
import com.fenneza.traffic.surface.common.TrafficFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class BuyFlowVerticalView extends LinearLayout {

	LayoutInflater inflater;
	BaseActivity activity;
	View contentView;
	AnimationDrawable loadingAnimation;
	
	/**
	 * Prints at most two decimals and drops trailing zeros, so 10.5 stays "10.5" and 10.0 becomes
	 * "10".
	 */
	final static DecimalFormat priceFormat = new DecimalFormat("#.##");

	public BuyFlowVerticalView(Context context) {
		super(context);
		initView(context);
		loadItems();
	}

	public BuyFlowVerticalView(Context context,AttributeSet attr ) {
		super(context, attr);
		initView(context);
		loadItems();
	}

	final void loadItems(){
		ShopListTask task = new ShopListTask(this);
		task.execute();
	}
	
	final void initView(Context context){
		activity = (BaseActivity) context;
		inflater = LayoutInflater.from(activity);
		contentView = inflater.inflate(R.layout.bank_layout_buy, null);
		this.addView(contentView);
		ImageView loading = (ImageView) contentView.findViewById(R.id.shop_list_loading_img);
		if (loading != null) {
			// The animation is kept in a field so that showItems can stop it once the list
			// arrives.
			loadingAnimation = (AnimationDrawable) loading.getDrawable();
			loadingAnimation.start();
		}
	}

	/**
	 * 显示商品列表，列表为空时显示无商品提示
	 */
	static void showItems(BuyFlowVerticalView view, List<DeliveryRequest> list) {
		view.loadingAnimation.stop();
		view.contentView.findViewById(R.id.bank_buy_loading).setVisibility(View.GONE);
		LinearLayout container = (LinearLayout) view.contentView.findViewById(R.id.bank_buy_list_container);
		if (list != null && list.size() != 0) {
			for (DeliveryRequest product : list) {
				View itemView = view.inflater.inflate(R.layout.bank_layout_buy_item, null);
				ImageView typeImg = (ImageView) itemView.findViewById(R.id.bank_buy_con_infoImg);
				//按商品类型和省内/全国选择图标
				if (product.type == 1) {
					if (product.flag == 1) {
						typeImg.setImageResource(R.drawable.flow_shop_taocan_shennei);
					} else {
						typeImg.setImageResource(R.drawable.flow_shop_taocan_quanguo);
					}
				} else if (product.type == 2) {
					if (product.flag == 1) {
						typeImg.setImageResource(R.drawable.flow_shop_jiayou_shennei);
					} else {
						typeImg.setImageResource(R.drawable.flow_shop_jiayou_quanguo);
					}
				} else if (product.type == 3) {
					if (product.flag == 1) {
						typeImg.setImageResource(R.drawable.flow_shop_yejian_shennei);
					} else {
						typeImg.setImageResource(R.drawable.flow_shop_yejian_quanguo);
					}
				}
				TextView trafficTxt = (TextView) itemView.findViewById(R.id.bank_buy_traffic);
				// pageSize is multiplied by 1024 before formatting, and the result is then cut at
				// the decimal point, so a value of "1.50" is shown as "1".
				FormattedSize size = TrafficFormatter.formatBytesWith(product.pageSize * 1024L,
						TrafficFormatter.twoDecimalFormat);
				//去掉小数部分
				if (size.value != null && size.value.indexOf(".") > 0) {
					size.value = size.value.substring(0, size.value.indexOf("."));
				}
				trafficTxt.setText(String.valueOf(size.value) + size.unit);
				TextView giveTxt = (TextView) itemView.findViewById(R.id.bank_buy_give);
				// Integer division by 1024: a timeout of 2048 gives a bonus of 2, and anything
				// below 1024 gives 0, which hides both the bonus and the tips text.
				int bonus = product.timeout / 1024;
				TextView tipsTxt = (TextView) itemView.findViewById(R.id.bank_buy_flow_tips);
				if (bonus <= 0) {
					giveTxt.setVisibility(View.GONE);
					tipsTxt.setVisibility(View.GONE);
				} else {
					giveTxt.setText("+" + bonus + view.activity.getString(R.string.account_flow_unit));
					tipsTxt.setText(view.activity.getString(R.string.bank_obtain_buy_tips,
							bonus + view.activity.getString(R.string.account_flow_unit)));
				}
				((TextView) itemView.findViewById(R.id.flow_shop_info_price))
						.setText(priceFormat.format(product.pageIndex / 100.0) + "元");
				((TextView) itemView.findViewById(R.id.flow_shop_info_num))
						.setText(view.activity.getString(R.string.bank_obtain_buy_ordered,
								Integer.valueOf(product.status)));
				((TextView) itemView.findViewById(R.id.bank_buy_flow_desc_datatimeTxt))
						.setText("生效时间：" + product.code);
				((TextView) itemView.findViewById(R.id.bank_buy_flow_desc_info))
						.setText(Html.fromHtml("产品简介：" + product.title));
				Button confirmBtn = (Button) itemView.findViewById(R.id.bank_buy_flow_confirm);
				// The product travels in the button tag for BuyItemClickListener.
				confirmBtn.setTag(product);
				confirmBtn.setOnClickListener(new BuyItemClickListener(view));
				container.addView(itemView);
			}
		} else {
			// Reached for both a null list and an empty list.
			View noShopView = view.contentView.findViewById(R.id.bank_buy_no_shop);
			noShopView.setVisibility(View.VISIBLE);
			noShopView.findViewById(R.id.shop_home_no_shop_container).getBackground().setAlpha(127);
			((Button) noShopView.findViewById(R.id.shop_home_no_shop_Btn))
					.setOnClickListener(new NoShopClickListener(view));
		}
	}

}
