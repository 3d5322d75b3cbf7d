/*
 * Callback run when the remove control in the search history list is clicked; it gets no position.
 */
package com.fenneza.traffic.surface.adapter;

public interface OnRecordRemovedListener 
{
	public void onRecordRemoved();
}
