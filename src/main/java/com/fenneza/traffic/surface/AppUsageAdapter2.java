/*
 * Backs the NotifyPopActivity list, with one row per UsageRecord showing the app icon, the app
 * label and an amount. Rows are recycled through the AppUsageViewHolder stored in each view's tag,
 * so each layout is inflated once. Each call looks up the app in the PackageManager by the
 * record's label. The amount comes from the record's timestamp field, printed in M or K.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.fm.model.UsageRecord;
import com.fenneza.traffic.surface.common.DimensionUtil;
import com.fenneza.traffic.surface.common.TrafficFormatter;
import com.fenneza.traffic.surface.common.TrafficResources;

import java.util.List;

final class AppUsageAdapter2 extends BaseAdapter {
    private PackageManager packageManager;
    final NotifyPopActivity activity;
    private LayoutInflater inflater;
    private List<UsageRecord> apps;

    public AppUsageAdapter2(NotifyPopActivity activity, Context context, List items) {
        this.activity = activity;
        this.packageManager = context.getPackageManager();
        this.inflater = LayoutInflater.from(context);
        this.apps = items;
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows, so getView is not called with an index into it.
        return this.apps != null ? this.apps.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.apps != null ? this.apps.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppUsageViewHolder holder;
        // A fresh view is inflated and its child views are looked up once, then cached in the tag;
        // recycled views reuse that holder and skip the lookups.
        if (convertView == null) {
            holder = new AppUsageViewHolder(this);
            convertView = this.inflater.inflate(R.layout.notify_pop_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.flow_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.flow_app_name);
            holder.value = (TextView) convertView.findViewById(R.id.flow_app_value);
            holder.value.setTypeface(TrafficResources.getTypeface());
            convertView.setTag(holder);
        } else {
            holder = (AppUsageViewHolder) convertView.getTag();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.value.getLayoutParams();
        // The margin is reset on every call, including for recycled rows, so every row has the
        // same right padding of 10 dip.
        params.setMargins(0, 0, DimensionUtil.dip.toPx(10.0F), 0);
        UsageRecord usageRecord = this.apps.get(position);

        try {
            // The record's label is used as a package name; if it is no longer installed, the
            // fallback icon and fixed text are shown instead.
            ApplicationInfo appInfo = this.packageManager.getApplicationInfo(usageRecord.label, 0);
            holder.icon.setImageDrawable(this.packageManager.getApplicationIcon(appInfo));
            holder.name.setText(this.packageManager.getApplicationLabel(appInfo));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(R.drawable.icon_nofound);
            holder.name.setText("已删除应用");
        }

        double amount;
        String text;
        // Values above 1048576 are shown in M and the rest in K. For example, 2097152 shows as 2
        // M, while exactly 1048576 stays in K and shows as 1024 K.
        if (usageRecord.timestamp > 1048576L) {
            amount = (double) usageRecord.timestamp / 1048576.0D;
            text = (new StringBuilder(String.valueOf(TrafficFormatter.twoDecimalFormat.format(amount)))).append("M").toString();
        } else {
            amount = (double) usageRecord.timestamp / 1024.0D;
            text = (new StringBuilder(String.valueOf(TrafficFormatter.twoDecimalFormat.format(amount)))).append("K").toString();
        }

        holder.value.setText(text);
        return convertView;
    }
}
