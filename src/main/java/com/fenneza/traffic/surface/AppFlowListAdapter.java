/*
 * Adapts a list of DailyTrafficReport rows for a rank ListView, showing each app's icon, label,
 * network state and one of two traffic values chosen by valueType. Rows are inflated once and then
 * reused through an AppViewHolder kept in the view tag. The adapter registers itself with
 * PackageReciver when it is built, and when a package is removed it drops that package's report
 * and refreshes the list. getView also writes report.count from the shared
 * TrafficRankLoader.cache, so rendering changes the report objects it shows.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.lib.prefs.Prefs;
import com.fenneza.lib.statistics.StatisticsConfig;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.traffic.surface.common.AppTrafficEntry;
import com.fenneza.traffic.surface.common.TrafficRankLoader;
import com.fenneza.traffic.surface.common.TrafficResources;
import com.skymobi.receiver.PackageListener;
import com.skymobi.receiver.PackageReciver;
import com.skymobi.util.Logger;

import java.util.List;

public final class AppFlowListAdapter extends BaseAdapter implements PackageListener {

    final FlowRankActivity activity;

    private LayoutInflater inflater;

    private List<DailyTrafficReport> items;

    /**
     * RankHandler supplies the page index plus one, matching its first and second rank lists.
     */
    private int valueType;    //1: carrier  2: note (流量潜藏)

    private PackageManager packageManager;

    public AppFlowListAdapter(FlowRankActivity owner, List items, Context context, int valueType) {
        this.activity = owner;
        this.packageManager = context.getPackageManager();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.valueType = valueType;
        // Registering here means a package removed while this list is shown is taken out of items
        // by onPackageRemoved.
        PackageReciver.addListener(this);
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder = null;
        // Only a fresh row inflates the layout and looks up its views; a recycled convertView
        // reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new AppViewHolder(AppFlowListAdapter.this);
            convertView = inflater.inflate(R.layout.flow_rank_app_info, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.flow_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.flow_app_name);
            holder.value = (TextView) convertView.findViewById(R.id.flow_app_value);
            holder.value.setTypeface(TrafficResources.getTypeface());
            holder.netState = (ImageView) convertView.findViewById(R.id.flow_app_net_state);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        DailyTrafficReport report = items.get(position);
        ApplicationInfo appInfo = null;
        try {
            // Here subscriberId holds a package name; if that package is not installed, appInfo
            // stays null and the icon, label and cache lookups below are skipped.
            appInfo = packageManager.getApplicationInfo(report.subscriberId, 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // Network state is read only for root users; all others get count 0 and the in-use icon.
        if (Prefs.getBoolean("hasRoot", false)) {
            //只有root用户才显示
            if (appInfo != null && TrafficRankLoader.cache != null && TrafficRankLoader.cache.size() > 0) {
                AppTrafficEntry entry = TrafficRankLoader.cache.get(appInfo.uid);
                // An app missing from the cache counts as enabled; count 0 marks its network as
                // allowed and 1 marks it as blocked.
                if (entry == null || entry.enabled) {
                    report.count = 0;
                    holder.netState.setImageResource(R.drawable.net_use_state_small);
                } else {
                    report.count = 1;
                    holder.netState.setImageResource(R.drawable.net_unuse_state_small);
                }
            }
        } else {
            report.count = 0;
            holder.netState.setImageResource(R.drawable.net_use_state_small);
        }
        try {
            if (appInfo != null) {
                Drawable icon = appInfo.loadIcon(packageManager);
                holder.icon.setImageDrawable(icon);
                // The channel's own entry gets the suffix only once activity.dataLoaded is set,
                // which RankDataThread does when the bank or monthly total is nonzero.
                if (report.subscriberId.equals(StatisticsConfig.channelId) && activity.dataLoaded) {
                    holder.name.setText(packageManager.getApplicationLabel(appInfo) + "(含兑换或存入流量)");
                } else {
                    holder.name.setText(packageManager.getApplicationLabel(appInfo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String flowValue = valueType == 1 ? report.carrier : (valueType == 2 ? report.note : null);
        // Values arrive as formatted megabyte strings, so a carrier of "1.25" shows as "1.25 M".
        holder.value.setText(flowValue + " " + "M");
        return convertView;
    }

    @Override
    public void onPackageInstalled(String pkgName, int uid) {

    }

    @Override
    public void onPackageRemoved(String pkgName, int uid) {
        Logger.log("AppFlowListAdapter ", "onPackageRemoved " + pkgName);
        DailyTrafficReport temp = null;
        // The whole list is scanned and only the last report matching the package is removed, so
        // at most one entry goes per call.
        for (DailyTrafficReport traffic : items) {
            if (traffic.subscriberId.equals(pkgName)) {
                temp = traffic;
            }
        }
        if (temp != null) {
            items.remove(temp);
        }
        Logger.log("AppFlowListAdapter ", "onPackageRemoved " + temp);
        notifyDataSetChanged();
    }
}
