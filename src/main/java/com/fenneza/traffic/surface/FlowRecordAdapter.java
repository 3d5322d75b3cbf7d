/*
 * Shows the activity's records in the flow-record layout: amounts in units of 1024, a unit string,
 * and a colour that depends on the direction. It uses the same shared records list as
 * AccountRecordAdapter. Rows are inflated once, and their text views are cached in a
 * FlowRecordViewHolder tag for reuse.
 */
package com.fenneza.traffic.surface;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenneza.fm.dao.payload.FileInfo;

import java.util.Date;

final class FlowRecordAdapter extends BaseAdapter
{
    final AccountRecordActivity activity;

    FlowRecordAdapter(AccountRecordActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount()
    {
        return this.activity.records.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.activity.records.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position is the item id, so ids are not stable across reordering.
        return (((long)position));
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        FileInfo record = this.activity.records.get(position);
        FlowRecordViewHolder holder;
        if (view == null)
        {
            holder = new FlowRecordViewHolder(this);
            view = this.activity.inflater.inflate(R.layout.account_flow_record_list_item, null);
            holder.amountView = (TextView)view.findViewById(R.id.record_item_amount);
            holder.titleView = ((TextView)view.findViewById(R.id.record_item_title));
            holder.dateView = ((TextView)view.findViewById(R.id.record_item_date));
            view.setTag(holder);
        }
        else
        {
            holder = (FlowRecordViewHolder)view.getTag();
        }
        String sign;
        // status 2 marks an outgoing record
        if (record.status == 2)
        {
            sign = "-";
            // The colour is set in both branches because rows are recycled. Setting it in only one
            // branch would leave a reused row with the previous row's colour.
            holder.amountView.setTextColor(Color.rgb(51, 108, 114));
        }
        else
        {
            sign = "+";
            holder.amountView.setTextColor(Color.rgb(255, 90, 39));
        }
        // Integer division truncates: seqNo 3000 shows as 2, and anything under 1024 shows as 0.
        int amount = record.seqNo / 1024;
        holder.amountView.setText(sign + amount + this.activity.getString(R.string.account_flow_unit));
        holder.titleView.setTextColor(Color.rgb(51, 108, 114));
        holder.titleView.setText(record.name);
        // Uses the activity's timeFormat, whereas AccountRecordAdapter uses dateFormat.
        holder.dateView.setText(AccountRecordActivity.timeFormat.format(new Date(record.timestamp)));
        return view;
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer)
    {
        // A null observer is skipped and not passed to the superclass.
        if (observer != null)
        {
            super.unregisterDataSetObserver(observer);
            return;
        }
    }
}
