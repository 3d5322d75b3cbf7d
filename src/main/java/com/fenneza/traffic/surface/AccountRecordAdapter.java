/*
 * Fills a list view from the activity's shared records list, one row per record, showing a signed
 * amount, the record's name and its formatted time. getCount, getItem and getView all read that
 * same list, so it must stay in step with what the view was last told. A row is inflated once, its
 * three text views are cached in a view holder stored as the row's tag, and recycled rows reuse
 * that holder.
 */
package com.fenneza.traffic.surface;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenneza.fm.dao.payload.FileInfo;

import java.util.Date;

final class AccountRecordAdapter extends BaseAdapter
{
    final AccountRecordActivity activity;

    AccountRecordAdapter(AccountRecordActivity activity)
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
        // The row position is the item id, so ids change when the list is reordered.
        return (((long)position));
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        FileInfo record = this.activity.records.get(position);
        AccountRecordViewHolder holder;
        if (view == null)
        {
            holder = new AccountRecordViewHolder(this);
            view = this.activity.inflater.inflate(R.layout.account_record_list_item, null);
            holder.amountView = ((TextView)view.findViewById(R.id.record_item_amount));
            holder.titleView = ((TextView)view.findViewById(R.id.record_item_title));
            holder.dateView = ((TextView)view.findViewById(R.id.record_item_date));
            view.setTag(holder);
        }
        else
        {
            holder = (AccountRecordViewHolder)view.getTag();
        }
        String sign = "+";
        // status 2 marks an outgoing record
        if (record.status == 2)
        {
            sign = "-";
        }
        // seqNo is read as hundredths: 1234 shows as 12.34, and 1200 shows as 12.0 because a
        // double is concatenated.
        double amount = ((double)record.seqNo) / 100;
        holder.amountView.setText(sign + amount + "微币");
        holder.titleView.setText(record.name);
        // The timestamp is used as milliseconds and formatted with the activity's shared static
        // dateFormat.
        holder.dateView.setText(AccountRecordActivity.dateFormat.format(new Date(record.timestamp)));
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
