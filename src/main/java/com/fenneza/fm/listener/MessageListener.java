/*
 * Outcome callbacks for a DeliveryRequest, set when deliver is called.
 */
package com.fenneza.fm.listener;

public interface MessageListener {

	public void onSuccess();

	public void onError(String msg);

	public void onCancel();

	public void onWarning(String msg);

}
