/*
 * Settings built by PushManager.fetchFlowConfig; dd defaults to 3 here too.
 */
package com.fenneza.fm.model;

public final class FlowConfig {
	public byte at;
	public byte dd = 3;
	public int periodLockScreenFlow;
	public int thresholdLockScreenFlow;
	public String flowTabFrame;
	public byte ws;
}
