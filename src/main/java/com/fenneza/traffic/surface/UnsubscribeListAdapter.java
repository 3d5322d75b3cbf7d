/*
 * Lists plans that can be unsubscribed, with one radio button per row, and keeps a single
 * selection in checkedStates. That map is shared with both click listeners. Binding a row reads
 * the map to set the button and updates the activity's selectedPosition, and on the activity's
 * first load row 0 is checked by default.
 */
package com.fenneza.traffic.surface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenneza.fm.model.MessageData;

import java.util.HashMap;
import java.util.List;

/**
 * 退订列表适配器
 *
 */
final class UnsubscribeListAdapter extends BaseAdapter{
	/**
	 * Keys are row positions as strings. Listeners reset every entry before setting one, and
	 * binding writes false for any position without a true entry.
	 */
	public HashMap<String, Boolean> checkedStates;
	private LayoutInflater inflater;
	private List<MessageData> items;
	final FlowUnsubscribeActivity activity;

	public UnsubscribeListAdapter(FlowUnsubscribeActivity activity, Context context) {
		checkedStates = new HashMap();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returns null while no items are set; otherwise an out-of-range position throws from
	 * List.get.
	 */
	public MessageData getPlan(int position){
		return items != null ? items.get(position) : null;
	}
	
	public void setItems(List<MessageData> local){
		this.items = local;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getPlan(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		UnsubscribeViewHolder holder;
		if (view == null) {
			holder = new UnsubscribeViewHolder(this);
			view = inflater.inflate(R.layout.flow_unsubscribe_list_item, null);
			holder.nameView = (TextView) view
					.findViewById(R.id.unsubscribe_name);
			view.setTag(holder);
		} else {
			holder = (UnsubscribeViewHolder) view.getTag();
		}
		MessageData local = items.get(position);
		holder.nameView.setText(local.name);
		// The button is looked up on every bind and given a new listener carrying this position,
		// so a recycled row reports its current position.
		holder.radioButton = (RadioButton)view.findViewById(R.id.unsubscribe_radio);
		holder.radioButton.setOnClickListener(new UnsubscribeCheckClickListener(this, position, holder.radioButton));
		boolean isChecked = false;
		// A missing or false entry is written back as false, so every bound position has a key for
		// the listeners' reset loop to clear.
		if(checkedStates.get(String.valueOf(position)) != null && checkedStates.get(String.valueOf(position))){
			isChecked = true;
			activity.selectedPosition = position;
		}else {
			checkedStates.put(String.valueOf(position), isChecked);
		}
		// On first load, row 0 is forced checked and selected and markFirstLoadDone is called,
		// whatever the map held.
		if (this.activity.firstLoad && position == 0) {
			activity.markFirstLoadDone();
			checkedStates.put(String.valueOf(position), true);
			holder.radioButton.setChecked(true);
			activity.selectedPosition = 0;
		} else {
			holder.radioButton.setChecked(isChecked);
		}
		return view;
	}
}
