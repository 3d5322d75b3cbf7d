/*
 * Builds the first-run settings screen where the user picks province, city, operator and brand,
 * then saves them to AppPreferences. setup() must run after construction: it fills the fixed
 * operator and brand lists, inflates the layout into the activity and restores saved choices. Each
 * row tap in onClick opens a selection dialog whose subclass writes straight into this page's
 * selected fields. A matching dismiss listener then refreshes the row text and visibility. The
 * save button checks the required fields, stores them, starts a SaveTask and finishes the page.
 */
package com.fenneza.traffic.surface.loading;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.fm.common.AppPreferences;
import com.fenneza.fm.common.DeviceInfo;
import com.fenneza.fm.dao.buried.BuriedReporter;
import com.fenneza.lib.statistics.database.AreaDatabase;
import com.fenneza.traffic.surface.MainActivity;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.common.ToastUtil;
import com.fenneza.traffic.surface.view.dialog.CitySelectDialog;
import com.fenneza.traffic.surface.view.dialog.ProvinceSelectDialog;
import com.fenneza.traffic.surface.view.dialog.ProvinceSelectDialog2;

import java.util.ArrayList;
import java.util.List;

public final class LoadingPage extends LoadingClickListener {

    /**
     * Opened lazily by getStatisticsHelper, and closed and cleared by teardown. Province and city
     * list lookups in onClick and ProvinceDismissListener go through it.
     */
    AreaDatabase statisticsHelper;

    /**
     * The four selections are public and are set directly by the dialog subclasses. Null means
     * nothing is chosen yet, which the save branch of onClick checks before storing anything.
     */
    public com.fenneza.lib.statistics.database.Area selectedProvince;
    public com.fenneza.lib.statistics.database.Area selectedCity;
    public com.fenneza.lib.statistics.database.Area selectedOperator;
    public com.fenneza.lib.statistics.database.Area selectedBrand;

    /**
     * Row containers looked up in setup. The dismiss listeners toggle the city and brand rows'
     * visibility through these.
     */
    public View provinceView;
    public View cityView;
    public View operatorView;
    public View brandView;
    /**
     * Detail labels of each row, which setup and the dismiss listeners overwrite with the chosen
     * name.
     */
    TextView provinceText;
    TextView cityText;
    TextView operatorText;
    TextView brandText;

    /**
     * cityList holds the current province's cities; it is loaded on the first city tap or on every
     * province dismissal. operatorList and brandList are rebuilt on each setup call.
     */
    List<com.fenneza.lib.statistics.database.Area> cityList;
    List<com.fenneza.lib.statistics.database.Area> operatorList;
    List<com.fenneza.lib.statistics.database.Area> brandList;

    /**
     * Separator that is shown and hidden together with the city row.
     */
    ImageView sepImage;

    /**
     * Opens the database right away and records in AppPreferences that this page was entered; no
     * views exist until setup() runs.
     */
    public LoadingPage(MainActivity activity) {
        super(activity);
        getStatisticsHelper();
        AppPreferences.markLoadingFactoryEntered();
    }

    /**
     * Returns the shared database, creating and opening it on first use or after teardown has
     * cleared it.
     */
    final AreaDatabase getStatisticsHelper() {
        if (statisticsHelper == null) {
            statisticsHelper = new AreaDatabase(activity);
            statisticsHelper.open();
        }
        return statisticsHelper;
    }

    @Override
    public final void teardown() {
        super.teardown();
        if (statisticsHelper != null) {
            statisticsHelper.close();
            statisticsHelper = null;
        }
    }

    @Override
    public final void setup() {
        super.setup();

        // Operator codes 0, 1 and 2 are what the loop at the end of setup compares with the saved
        // operator or with DeviceInfo.getCarrierType().
        operatorList = new ArrayList<com.fenneza.lib.statistics.database.Area>();
        com.fenneza.lib.statistics.database.Area mobile = new com.fenneza.lib.statistics.database.Area();
        com.fenneza.lib.statistics.database.Area unicom = new com.fenneza.lib.statistics.database.Area();
        com.fenneza.lib.statistics.database.Area telecom = new com.fenneza.lib.statistics.database.Area();
        mobile.code = 0;
        mobile.name = "中国移动";
        unicom.code = 1;
        unicom.name = "中国联通";
        telecom.code = 2;
        telecom.name = "中国电信";
        operatorList.add(mobile);
        operatorList.add(unicom);
        operatorList.add(telecom);

        // Brand entries apply only to the operator named 中国联通. Code 22 is preselected when no
        // brand has been saved, and OperatorDismissListener also selects it.
        brandList = new ArrayList<com.fenneza.lib.statistics.database.Area>();
        com.fenneza.lib.statistics.database.Area unicom2G = new com.fenneza.lib.statistics.database.Area();
        com.fenneza.lib.statistics.database.Area unicom3G = new com.fenneza.lib.statistics.database.Area();
        com.fenneza.lib.statistics.database.Area unicom4G = new com.fenneza.lib.statistics.database.Area();
        unicom2G.code = 21;
        unicom2G.name = "联通2G";
        unicom3G.code = 22;
        unicom3G.name = "联通3G";
        unicom4G.code = 23;
        unicom4G.name = "联通4G";
        brandList.add(unicom2G);
        brandList.add(unicom3G);
        brandList.add(unicom4G);

        LayoutInflater flayout = activity.getLayoutInflater();
        // Inflating with contentContainer as parent attaches the layout, which is why the ids
        // below resolve through activity.findViewById.
        flayout.inflate(R.layout.loading_layout_main, activity.contentContainer);

        activity.findViewById(R.id.loading_layout_jump).setOnClickListener(this);
        activity.findViewById(R.id.loading_save).setOnClickListener(this);
        // Each row is a container with its own set_name and set_detail children, so those children
        // are looked up per row below.
        provinceView = (ViewGroup) activity.findViewById(R.id.loading_provice);
        cityView = (ViewGroup) activity.findViewById(R.id.loading_city);
        operatorView = (ViewGroup) activity.findViewById(R.id.loading_operation);
        brandView = (ViewGroup) activity.findViewById(R.id.loading_pinpai);
        sepImage = (ImageView) activity.findViewById(R.id.loading_sep_img_2);

        // The city row starts hidden and is shown when the province is "浙江" or a saved city is restored.
        cityView.setVisibility(View.GONE);
        sepImage.setVisibility(View.GONE);

        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        operatorView.setOnClickListener(this);
        brandView.setOnClickListener(this);

        TextView grandName = (TextView) provinceView.findViewById(R.id.set_name);
        TextView parentName = (TextView) cityView.findViewById(R.id.set_name);
        TextView studentName = (TextView) operatorView.findViewById(R.id.set_name);
        TextView brandName = (TextView) brandView.findViewById(R.id.set_name);

        grandName.setText("您的省份");
        parentName.setText("您的城市");
        studentName.setText("运营商");
        brandName.setText("选择品牌");

        provinceText = (TextView) provinceView.findViewById(R.id.set_detail);
        cityText = (TextView) cityView.findViewById(R.id.set_detail);
        operatorText = (TextView) operatorView.findViewById(R.id.set_detail);
        brandText = (TextView) brandView.findViewById(R.id.set_detail);

        // The saved codes decide how much of the form is restored. The operator comes from
        // preferences only when a location was saved; otherwise it comes from the device carrier.
        int cityCode = AppPreferences.getCityInfo();
        int provinceCode = AppPreferences.getProvinceInfo();
        int operator;

        // 9999 as city code means only a province was chosen
        if (cityCode > 0 && cityCode != 9999) {
            operator = AppPreferences.getOperationInfo();
            // A short-lived AreaDatabase is used here instead of the shared one.
            // getCityWithProvince yields the city at index 0 and its province at index 1. The city
            // row is shown whatever the province is.
            AreaDatabase sdb = new AreaDatabase(activity);
            com.fenneza.lib.statistics.database.Area[] cpp = sdb.getCityWithProvince(cityCode);
            sdb.close();
            selectedProvince = cpp[1];
            selectedCity = cpp[0];
            provinceText.setText(selectedProvince.name);
            provinceText.setTextColor(Color.parseColor("#336c72"));
            cityText.setText(selectedCity.name);
            cityText.setTextColor(Color.parseColor("#336c72"));
            cityView.setVisibility(View.VISIBLE);
            sepImage.setVisibility(View.VISIBLE);
        } else if (provinceCode > 0 && cityCode == 9999) {
            // Province-only restore: the city row is shown only for 浙江, the same rule
            // ProvinceDismissListener applies. selectedCity stays null.
            operator = AppPreferences.getOperationInfo();
            AreaDatabase sdb = new AreaDatabase(activity);
            selectedProvince = sdb.getProvince(provinceCode);
            sdb.close();
            provinceText.setText(selectedProvince.name);
            provinceText.setTextColor(Color.parseColor("#336c72"));

            if (selectedProvince.name.equals("浙江")) {
                cityView.setVisibility(View.VISIBLE);
                sepImage.setVisibility(View.VISIBLE);
            } else {
                cityView.setVisibility(View.GONE);
                sepImage.setVisibility(View.GONE);
            }
        } else {
            // With nothing usable saved, the operator falls back to the device carrier type, and
            // both province and city stay null.
            operator = DeviceInfo.getCarrierType();
        }

        // Preselects the operator entry whose code matches. If none matches, selectedOperator
        // stays null and the brand row keeps its inflated visibility.
        for (com.fenneza.lib.statistics.database.Area area : operatorList) {
            if (operator == area.code) {
                selectedOperator = area;
                operatorText.setText(selectedOperator.name);
                operatorText.setTextColor(Color.parseColor("#336c72"));
                if (operator == area.code) {
                    selectedOperator = area;
                    operatorText.setText(selectedOperator.name);
                    operatorText.setTextColor(Color.parseColor("#336c72"));
                    if (selectedOperator.name.equals("中国联通")) {
                        brandView.setVisibility(View.VISIBLE);
                        // A saved brand code of 0 means none was stored, so code 22 is
                        // preselected. Otherwise the matching entry is restored; for example, 23
                        // restores 联通4G. An unknown code leaves selectedBrand null.
                        int pinpainfo = AppPreferences.getPinpaiInfo();
                        if (pinpainfo == 0) {
                            for (com.fenneza.lib.statistics.database.Area brand : brandList) {
                                if (22 == brand.code) {
                                    selectedBrand = brand;
                                    brandText.setText(selectedBrand.name);
                                    brandText.setTextColor(Color.parseColor("#336c72"));
                                    break;
                                }
                            }
                        } else {
                            for (com.fenneza.lib.statistics.database.Area brand : brandList) {
                                if (pinpainfo == brand.code) {
                                    selectedBrand = brand;
                                    brandText.setText(selectedBrand.name);
                                    brandText.setTextColor(Color.parseColor("#336c72"));
                                    break;
                                }
                            }
                        }

                    } else {
                        // For other operators the brand row is hidden and selectedBrand stays
                        // null.
                        brandView.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // The base onClick does nothing. Dispatch is by view id, and only the views given this
        // listener in setup reach this switch.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.loading_layout_jump:
                // Skipping leaves the page without saving any choice.
                activity.skipLoadingPage();
                BuriedReporter.reportAction(3, 1);
                break;
            case R.id.loading_provice:

                // Every province tap reloads the list and builds a new dialog with the current
                // province preselected. ProvinceDismissListener then refreshes the city state.
                List<com.fenneza.lib.statistics.database.Area> list = getStatisticsHelper().getProvinces();
                ProvinceSelectDialog2 dialog = new ProvinceDialog(this, activity, list, selectedProvince);
                dialog.setOnDismissListener(new ProvinceDismissListener(this));
                dialog.show();
                break;
            case R.id.loading_city:
                // A city needs a province first. The cached cityList is reused here, and
                // ProvinceDismissListener replaces it whenever a province dialog closes with a
                // selection.
                if (selectedProvince == null) {
                    ToastUtil.showToast("请先选择省份信息");
                    break;
                }
                if (cityList == null) {
                    cityList = getStatisticsHelper().getCities(selectedProvince.code);
                }
                CitySelectDialog cityDialog = new CityDialog(this, activity, cityList, selectedCity);
                cityDialog.setOnDismissListener(new CityDismissListener(this));
                cityDialog.show();
                break;
            case R.id.loading_operation:
                // Operator and brand reuse ProvinceSelectDialog over the fixed lists from setup.
                // Closing the operator dialog may also preselect brand 22.
                ProvinceSelectDialog operatorDialog = new OperatorDialog(this, activity, operatorList, selectedOperator);
                operatorDialog.setOnDismissListener(new OperatorDismissListener(this));
                operatorDialog.show();
                break;
            case R.id.loading_pinpai:
                ProvinceSelectDialog brandDialog = new BrandDialog(this, activity, brandList, selectedBrand);
                brandDialog.setOnDismissListener(new BrandDismissListener(this));
                brandDialog.show();
                break;
            case R.id.loading_save:
                // Checks run in this order: province, then city only for 浙江, then operator, then
                // brand only for 中国联通. The first missing field shows a toast and ends the click
                // without saving.
                if (selectedProvince == null) {
                    ToastUtil.showToast("您还未填写省份信息");
                    break;
                }
                if (selectedProvince.name.equals("浙江")) {
                    if (selectedCity == null) {
                        ToastUtil.showToast("您还未填写地市信息");
                        break;
                    }
                }
                if (selectedOperator == null) {
                    ToastUtil.showToast("您还未填写运营商信息");
                    break;
                }
                if (selectedOperator != null && selectedOperator.name.equals("中国联通")) {
                    if (selectedBrand == null) {
                        ToastUtil.showToast("您还未填写品牌信息");
                        break;
                    }
                }
                // The four branches depend only on whether city and brand are set, not on the
                // operator. A missing city is stored as 9999, which setup reads back as
                // province-only. Example: a province, no city, operator code 0 and no brand call
                // saveProvinceCityOperation(province, 9999, 0).
                if (selectedCity == null && selectedBrand != null) {
                    AppPreferences.saveLocationAndBrand(
                            selectedProvince.code,
                            9999,
                            (short) selectedOperator.code,
                            selectedBrand.code
                    );
                } else if (selectedCity != null && selectedBrand == null) {
                    AppPreferences.saveProvinceCityOperation(
                            selectedProvince.code,
                            selectedCity.code,
                            (short) selectedOperator.code
                    );
                } else if (selectedCity == null && selectedBrand == null) {
                    AppPreferences.saveProvinceCityOperation(
                            selectedProvince.code,
                            9999,
                            (short) selectedOperator.code
                    );
                } else {
                    AppPreferences.saveLocationAndBrand(
                            selectedProvince.code,
                            selectedCity.code,
                            (short) selectedOperator.code,
                            selectedBrand.code
                    );
                }
                // The SaveTask request starts before the page is finished, and its result is not
                // read here.
                final SaveTask task = new SaveTask(this);
                task.execute();
                activity.finishLoadingPage();
                // Reports the same action codes as the skip path.
                BuriedReporter.reportAction(3, 1);
                break;
        }
    }
}
