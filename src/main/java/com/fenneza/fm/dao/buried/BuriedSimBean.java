package com.fenneza.fm.dao.buried;

/**
 * 双卡信息的埋点
 */
public class BuriedSimBean extends BuriedBean {

	public String deviceId1;

	public String deviceId2;

	public String subscriberId1;

	public String subscriberId2;

	public BuriedSimBean(String deviceId1, String deviceId2, String subscriberId1, String subscriberId2) {
		super(BuriedReporter.EVENT_SIM);
		this.deviceId1 = deviceId1;
		this.deviceId2 = deviceId2;
		this.subscriberId1 = subscriberId1;
		this.subscriberId2 = subscriberId2;
	}
}
