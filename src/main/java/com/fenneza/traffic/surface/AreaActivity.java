/*
 * Lets the user pick a province, a city (only when the province is 浙江), a carrier and, for 中国联通, a
 * network brand. Fields are pre-filled from saved preferences, or from the device's carrier type
 * when no location is saved. Row clicks open picker dialogs, whose dismiss listeners take the
 * chosen values. Save checks the fields in order and writes them through one of two AppPreferences
 * methods, using 9999 as the city code when there is no city. It then starts syncing, runs
 * AreaDataTask, checks connectivity and opens MainActivity. A cached AreaDatabase is opened lazily
 * and closed in onDestroy.
 */
package com.fenneza.traffic.surface;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.common.DeviceInfo;
import com.fenneza.fm.connectivity.ConnectivityCheck;
import com.fenneza.lib.statistics.database.Area;
import com.fenneza.lib.statistics.database.AreaDatabase;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.view.dialog.CitySelectDialog;
import com.fenneza.traffic.surface.view.dialog.ProvinceSelectDialog;
import com.fenneza.traffic.surface.view.dialog.ProvinceSelectDialog2;

import java.util.ArrayList;
import java.util.List;

public class AreaActivity extends BaseHeaderActivity {

	TextView provinceText;
	TextView cityText;
	TextView operatorText2;
	TextView brandText;

	AreaDatabase helper;

	public Area province;
	public Area city;
	public Area operator;
	public Area brand;

	List<Area> cityList;
	List<Area> operatorList;
	List<Area> brandList;

	/**
	 * Creates and caches the database on first use. If open throws, the stack trace is printed and
	 * the unopened helper is still cached and returned.
	 */
	final AreaDatabase getHelper() {
		if (helper == null) {
			helper = new AreaDatabase(this);
			try {
				helper.open();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return helper;
	}

	@Override
	protected final void setupHeader(boolean showBack) {
		super.setupHeader(showBack);
		getHelper();

		// Codes 0, 1 and 2 are the values compared with the saved operation info and with
		// DeviceInfo.getCarrierType below.
		operatorList = new ArrayList<Area>();
		Area operator1 = new Area();
		Area operator2 = new Area();
		Area operator3 = new Area();
		operator1.code = 0;
		operator1.name = "中国移动";
		operator2.code = 1;
		operator2.name = "中国联通";
		operator3.code = 2;
		operator3.name = "中国电信";
		operatorList.add(operator1);
		operatorList.add(operator2);
		operatorList.add(operator3);

		// Brand codes 21 to 23. When no brand is saved, 22 is used as the default for 中国联通.
		brandList = new ArrayList<Area>();
		Area brand1 = new Area();
		Area brand2 = new Area();
		Area brand3 = new Area();
		brand1.code = 21;
		brand1.name = "联通2G";
		brand2.code = 22;
		brand2.name = "联通3G";
		brand3.code = 23;
		brand3.name = "联通4G";
		brandList.add(brand1);
		brandList.add(brand2);
		brandList.add(brand3);

		findViewById(R.id.loading_save).setOnClickListener(this);
		provinceRow = (ViewGroup) findViewById(R.id.loading_provice);
		cityRow = (ViewGroup) findViewById(R.id.loading_city);
		operatorRow = (ViewGroup) findViewById(R.id.loading_operation);
		brandRow = (ViewGroup) findViewById(R.id.loading_pinpai);
		separatorImage = (ImageView) findViewById(R.id.loading_sep_img_2);

		provinceRow.setOnClickListener(this);
		cityRow.setOnClickListener(this);
		operatorRow.setOnClickListener(this);
		brandRow.setOnClickListener(this);

		int _province = AppPreferences.getProvinceInfo();
		if (_province > 0) {
			// A short-lived AreaDatabase, separate from the cached helper, closed right after the
			// lookup.
			AreaDatabase helper = new AreaDatabase(this);
			province = helper.getProvince(_province);
			helper.close();
			// The city row and its separator appear only for 浙江.
			if (province != null && province.name.equals("浙江")) {
				cityRow.setVisibility(View.VISIBLE);
				separatorImage.setVisibility(View.VISIBLE);
			} else {
				cityRow.setVisibility(View.GONE);
				separatorImage.setVisibility(View.GONE);
			}
		} else {
			cityRow.setVisibility(View.GONE);
			separatorImage.setVisibility(View.GONE);
		}

		TextView temp = null;
		temp = (TextView) provinceRow.findViewById(R.id.set_name);
		TextView cityLabel = (TextView) cityRow.findViewById(R.id.set_name);
		TextView operatorText = (TextView) operatorRow
				.findViewById(R.id.set_name);
		TextView brandLabel = (TextView) brandRow.findViewById(R.id.set_name);
		temp.setText("您的省份");
		cityLabel.setText("您的城市");
		operatorText.setText("运营商");
		brandLabel.setText("选择品牌");

		provinceText = (TextView) provinceRow.findViewById(R.id.set_detail);
		cityText = (TextView) cityRow.findViewById(R.id.set_detail);
		operatorText2 = (TextView) operatorRow.findViewById(R.id.set_detail);
		brandText = (TextView) brandRow.findViewById(R.id.set_detail);
		// 9999 表示只保存了省份，没有城市
		int city = AppPreferences.getCityInfo();
		int operator = 0;
		// A real city code is saved. areas[0] is read as the city and areas[1] as its province,
		// which replaces the province found above.
		if (city > 0 && city != 9999) {
			operator = AppPreferences.getOperationInfo();
			AreaDatabase helper = new AreaDatabase(this);
			Area[] areas = helper.getCityWithProvince(city);
			helper.close();
			if (areas != null && areas.length > 0) {
				province = areas[1];
				this.city = areas[0];
				provinceText.setText(province.name);
				provinceText.setTextColor(Color.parseColor("#336c72"));
				cityText.setText(this.city.name);
				cityText.setTextColor(Color.parseColor("#336c72"));
			}
		} else if (_province > 0 && city == 9999) {
			operator = AppPreferences.getOperationInfo();
			AreaDatabase helper = new AreaDatabase(this);
			province = helper.getProvince(_province);
			helper.close();
			if (province != null) {
				provinceText.setText(province.name);
			}
			provinceText.setTextColor(Color.parseColor("#336c72"));
			if (province != null && province.name.equals("浙江")) {
				cityRow.setVisibility(View.VISIBLE);
				separatorImage.setVisibility(View.VISIBLE);
			} else {
				cityRow.setVisibility(View.GONE);
				separatorImage.setVisibility(View.GONE);
			}
		} else {
			// Nothing is saved, so the device's carrier type is used to preselect the operator.
			operator = DeviceInfo.getCarrierType();
		}

		// Selects the first operator whose code matches. Only 中国联通 shows the brand row, where a
		// saved brand of 0 falls back to code 22. If no code matches, operator stays unset and the
		// row's text is left unchanged.
		for (Area a : operatorList) {
			if (operator == a.code) {
				this.operator = a;
				operatorText2.setText(this.operator.name);
				operatorText2.setTextColor(Color.parseColor("#336c72"));
				if (this.operator.name.equals("中国联通")) {
					brandRow.setVisibility(View.VISIBLE);
					int pinpai = AppPreferences.getPinpaiInfo();
					if (pinpai == 0) {
						for (Area b : brandList) {
							if (22 == b.code) {
								this.brand = b;
								brandText.setText(this.brand.name);
								brandText.setTextColor(Color.parseColor("#336c72"));
								break;
							}
						}
					} else {
						for (Area b : brandList) {
							if (pinpai == b.code) {
								this.brand = b;
								brandText.setText(this.brand.name);
								brandText.setTextColor(Color.parseColor("#336c72"));
								break;
							}
						}
					}
				}else {
					brandRow.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	ImageView separatorImage;

	public View provinceRow;
	public View cityRow;
	public View operatorRow;
	public View brandRow;

	/**
	 * Dispatches on the clicked view's id: each row opens its picker, and loading_save validates
	 * and stores the fields.
	 */
	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);

		int id = v.getId();
		switch (id) {
		case R.id.loading_provice:
			AreaDatabase helper = getHelper();
			List<Area> provinceList = helper.getProvinces();
			ProvinceSelectDialog2 pDialog = new ProvincePickerDialogImpl(
					this, this, provinceList, province);
			pDialog.setOnDismissListener(new ProvinceDismissListener(this));
			pDialog.show();
			break;
		case R.id.loading_city:
			if (province == null) {
				ToastUtil.showToast("请先选择省份信息");
				return;
			}
			// The city list is loaded once and reused while cityList is non-null.
			if (cityList == null) {
				cityList = getHelper().getCities(province.code);
			}
			CitySelectDialog cityDialog = new CityPickerDialogImpl(this, this,
					cityList, city);
			cityDialog.setOnDismissListener(new CityDismissListener(this));
			cityDialog.show();
			break;
		case R.id.loading_operation:
			ProvinceSelectDialog opDialog = new CarrierPickerDialogImpl(
					this, this, operatorList, operator);
			opDialog.setOnDismissListener(new CarrierDismissListener(this));
			opDialog.show();
			break;
		case R.id.loading_pinpai:
			ProvinceSelectDialog plDialog = new UnicomPlanPickerDialogImpl(this,
					this, brandList, brand);
			plDialog.setOnDismissListener(new UnicomPlanDismissListener(this));
			plDialog.show();
			break;
		// Checks run in this order and stop at the first toast. For example, a 浙江 province with no
		// city shows the city message even when the operator is also missing.
		case R.id.loading_save:
			if (province == null) {
				ToastUtil.showToast("您还未填写省份信息");
			} else if (province.name.equals("浙江") && city == null) {
				ToastUtil.showToast("您还未填写地市信息");
			} else if (operator == null) {
				ToastUtil.showToast("您还未填写运营商信息");
			} else if (operator != null && operator.name.equals("中国联通")
					&& brand == null) {
				ToastUtil.showToast("您还未填写品牌信息");
			} else {
				// City and brand can each be present or absent. A missing city is saved as 9999,
				// and the brand is only passed when one was chosen.
				if(city == null && brand != null) {
					AppPreferences.saveLocationAndBrand(province.code, 9999,
							(short) operator.code, brand.code);
				}else if(city != null && brand == null) {
					AppPreferences.saveProvinceCityOperation(province.code, city.code,
							(short) operator.code);
				}else if(city == null && brand == null) {
					AppPreferences.saveProvinceCityOperation(province.code, 9999,
							(short) operator.code);
				}else {
					AppPreferences.saveLocationAndBrand(province.code, city.code,
							(short) operator.code, brand.code);
				}
				// After saving, starts the sync thread, runs AreaDataTask, calls
				// ConnectivityCheck.check(3), then opens MainActivity.
				AppPreferences.startSyncThread();
				new AreaDataTask(this).execute();
				ConnectivityCheck.check(3);
				startActivity(new Intent(AreaActivity.this, MainActivity.class));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(true);
		setTitle("运营商信息");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closes only the cached helper. The short-lived helpers in setupHeader are already
		// closed.
		if (helper != null) {
			helper.close();
			helper = null;
		}
		super.onDestroy();
	}

	@Override
	public final View createContentView() {
		return getLayoutInflater().inflate(R.layout.layout_area_main, null);
	}
}
