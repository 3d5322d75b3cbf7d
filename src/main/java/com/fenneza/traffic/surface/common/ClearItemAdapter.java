/*
 * Feeds WheelInit's clear wheel with running apps as AppTrafficItem rows. Each row reuses the base
 * adapter's view, sets the item's icon and the shared typeface on the name view, and uses the
 * item's formatted size as the row text.
 */
package com.fenneza.traffic.surface.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.lib.statistics.model.AppTrafficItem;
import com.fenneza.traffic.surface.R;
import com.fenneza.traffic.surface.view.wheel.adapter.BaseWheelAdapter;

import java.util.List;

final class ClearItemAdapter
        extends BaseWheelAdapter {

    List<AppTrafficItem> items;

    final WheelInit owner;

    protected ClearItemAdapter(WheelInit wheelInit, Context context, List items)
    {
        super(context);
        this.owner = wheelInit;
        // init runs before items is assigned, so anything it triggers that reads items sees null.
        init();
        this.items = items;
    }

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // The base view must contain wheel_item_icon and wheel_item_name, or the casts below fail
        // on null.
        convertView = super.getView(position, convertView, parent);

        ((ImageView)convertView.findViewById(R.id.wheel_item_icon)).setImageDrawable(this.items.get(position).icon);

        ((TextView)convertView.findViewById(R.id.wheel_item_name)).setTypeface(TrafficResources.getTypeface());

        return convertView;
    }

    @Override
    protected final CharSequence getItemText(int position)
    {
        return this.items.get(position).getFormattedSize();
    }
}
