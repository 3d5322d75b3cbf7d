/*
 * Handles a tap on a row's radio button in the unsubscribe list. It clears every stored checked
 * state, records this row as the activity's selected position, and redraws the list so only this
 * row can show checked.
 */
package com.fenneza.traffic.surface;

import android.view.View;
import android.widget.RadioButton;

import java.util.Set;

final class UnsubscribeCheckClickListener implements View.OnClickListener {
	final UnsubscribeListAdapter adapter;
	private final int position;
	private final RadioButton radioButton;
	
	UnsubscribeCheckClickListener(UnsubscribeListAdapter adapter,int position,RadioButton radioButton){
		this.adapter = adapter;
		this.position = position;
		this.radioButton = radioButton;
	}

	@Override
	public void onClick(View v) {
		Set<String> set = adapter.checkedStates.keySet();
		for (String key : set) {
			adapter.checkedStates.put(key, false);
		}
		adapter.activity.selectedPosition = position;
		// Stores the button's state as it is after the tap, keyed by the position as a string.
		adapter.checkedStates.put(String.valueOf(position), this.radioButton.isChecked());
		adapter.notifyDataSetChanged();
	}
	
}
