/*
 * Selects a tapped unsubscribe row by the same map reset as the radio-button listener, but it
 * always stores true for the tapped position.
 */
package com.fenneza.traffic.surface;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import java.util.Set;

/**
 * 退订列表单击监听器：选中退订业务，清除上一个选择的业务
 */
final class UnsubscribeItemClickListener implements AdapterView.OnItemClickListener {
	final FlowUnsubscribeActivity activity;
	
	UnsubscribeItemClickListener(FlowUnsubscribeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Set<String> set = activity.adapter.checkedStates.keySet();
		for (String key : set) {
			activity.adapter.checkedStates.put(key, false);
		}
		activity.selectedPosition = position;
		activity.adapter.checkedStates.put(String.valueOf(position), true);
		activity.adapter.notifyDataSetChanged();
		// The tapped row's button is also checked directly, so it shows checked at once without
		// waiting for the redraw requested above.
		RadioButton radioButton = (RadioButton)view.findViewById(R.id.unsubscribe_radio);
		radioButton.setChecked(true);
	}
	
};
