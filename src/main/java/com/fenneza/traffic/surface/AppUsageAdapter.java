/*
 * Shows a list of daily traffic reports as list rows, one app per row. getView recycles rows
 * through an AppItemHolder kept in the view tag, resolves each report's subscriberId to an
 * installed app for its icon and label, and picks a network-state icon from the TrafficRankLoader
 * cache when the "hasRoot" preference is set. The number shown comes from one of two report
 * fields, chosen by the type given at construction.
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
import android.widget.TextView;

import com.fenneza.lib.statistics.StatisticsConfig;
import com.fenneza.lib.statistics.model.DailyTrafficReport;
import com.fenneza.lib.prefs.Prefs;
import com.fenneza.traffic.surface.common.AppTrafficEntry;
import com.fenneza.traffic.surface.common.TrafficRankLoader;
import com.fenneza.traffic.surface.common.TrafficResources;

import java.util.List;

public final class AppUsageAdapter extends BaseAdapter {
	final FlowRankDateActivity activity;

	private LayoutInflater inflater;
	private PackageManager packageManager;
	private List<DailyTrafficReport> items;
	/**
	 * 1 shows report.carrier and 2 shows report.note; any other value leaves the text null, which
	 * prints as "null M".
	 */
	private int valueType = 0;

	/**
	 * The list is stored by reference, so the adapter reflects later changes made to it.
	 */
	public AppUsageAdapter(final FlowRankDateActivity flowRankDateActivity, final List list, final Context context, final int type) {
		activity = flowRankDateActivity;
		packageManager = context.getPackageManager();
		inflater = LayoutInflater.from(context);
		items = list;
		valueType = type;
	}

	
	public final int getCount() {
		// An unset list counts as zero rows.
		return this.items != null || this.items != null ? this.items.size() : 0;
	}

	public final Object getItem(int position) {
		// Returns null when no list is set; otherwise the report at position, with List.get's own
		// bounds check.
		return (this.items != null || this.items != null)
				&& (this.items != null || this.items != null) ? (DailyTrafficReport) this.items
				.get(position) : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		AppItemHolder holder = null;
		// A new row inflates the layout and fills a holder once; a recycled row takes its holder
		// back from the tag, skipping inflation and lookups.
		if (convertView == null) {
			holder = new AppItemHolder(this);
			convertView = this.inflater.inflate(R.layout.flow_rank_app_info, null);
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.flow_app_icon));
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.flow_app_name));
			holder.valueView = ((TextView) convertView
					.findViewById(R.id.flow_app_value));
			holder.valueView.setTypeface(TrafficResources.getTypeface());
			holder.netState = ((ImageView) convertView
					.findViewById(R.id.flow_app_net_state));
			convertView.setTag(holder);
		} else {
			holder = (AppItemHolder) convertView.getTag();
		}

		DailyTrafficReport report = (DailyTrafficReport) this.items
				.get(position);

		ApplicationInfo info = null;
		try {
			// subscriberId is looked up as a package name. An unknown package gets a bare info
			// that shows the default icon and the package name.
			info = packageManager.getApplicationInfo(report.subscriberId, 0);
		} catch (PackageManager.NameNotFoundException e) {
			info = new ApplicationInfo();
			info.packageName = report.subscriberId;
			// uid -1 becomes the cache key below, so an unknown package matches only an entry
			// stored under -1.
			info.uid = -1;
		}

		String value = null;
		// Without root the in-use icon is set. With root but an absent or empty cache the icon is
		// left untouched, so a recycled row keeps its previous image.
		if (Prefs.getBoolean("hasRoot", false)) {
			if (TrafficRankLoader.cache != null
					&& TrafficRankLoader.cache.size() > 0) {
				AppTrafficEntry entry = TrafficRankLoader.cache.get(info.uid);
				// An app with no cache entry counts as allowed; only an entry with enabled false
				// gets the blocked icon.
				if (entry == null
						|| (entry != null && entry.enabled)) {
					holder.netState
							.setImageResource(R.drawable.net_use_state_small);
				} else {
					holder.netState
							.setImageResource(R.drawable.net_unuse_state_small);
				}
			}
		} else {
			holder.netState.setImageResource(R.drawable.net_use_state_small);
		}

		holder.icon.setImageDrawable(info.loadIcon(packageManager));
		// The suffix is added only for the channel app, and only while the activity has period
		// data.
		if (report.subscriberId.equals(StatisticsConfig.channelId)
				&& activity.hasPeriodData) {
			holder.nameView.setText(packageManager.getApplicationLabel(info) + "(含兑换或存入流量)");
		} else {
			holder.nameView.setText(packageManager.getApplicationLabel(info));
		}
		
		if(valueType == 1)
		{
			value = report.carrier;
		}
		else if(valueType == 2)
		{
			value = report.note;
		}

		holder.valueView.setText(value + " M");

		return convertView;
	}
}
