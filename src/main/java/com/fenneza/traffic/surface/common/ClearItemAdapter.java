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

/**
 * Wheel adapter over AppTrafficItem rows, each showing an icon and a formatted size.
 */
final class ClearItemAdapter
        extends BaseWheelAdapter {

    List<AppTrafficItem> items;

    final WheelInit owner;

    protected ClearItemAdapter(WheelInit paramClearActivity, Context paramContext, List paramList)
    {
        super(paramContext);
        this.owner = paramClearActivity;
        // init() runs before items is set, so it must not read items.
        init();
        this.items = paramList;
    }

    @Override
    public final int getItemCount()
    {
        // The count follows the list given to the constructor.
        return this.items.size();
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // Relies on the base view containing wheel_item_icon and wheel_item_name.
        paramView = super.getView(paramInt, paramView, paramViewGroup);

        ((ImageView)paramView.findViewById(R.id.wheel_item_icon)).setImageDrawable(this.items.get(paramInt).icon);

        ((TextView)paramView.findViewById(R.id.wheel_item_name)).setTypeface(TrafficResources.getTypeface());

        return paramView;
    }

    @Override
    protected final CharSequence getItemText(int paramInt)
    {
        return this.items.get(paramInt).getFormattedSize();
    }
}
