package com.fenneza.traffic.surface.view.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneza.traffic.surface.R;

/**
 * Gives a WheelView its item views: one wheel_item row per item, its name being getItemText.
 */
public abstract class BaseWheelAdapter {

	protected Context context;

	protected LayoutInflater inflater;

	protected BaseWheelAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Readies the inflater; a subclass calls it once from its constructor.
	 */
	protected void init() {
		inflater = LayoutInflater.from(context);
	}

	public abstract int getItemCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * The row of the item at index; convertView is reused when given.
	 */
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wheel_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.wheel_item_name)).setText(getItemText(index));
		return convertView;
	}
}
