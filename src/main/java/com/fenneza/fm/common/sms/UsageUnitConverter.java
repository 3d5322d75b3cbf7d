package com.fenneza.fm.common.sms;

import java.lang.reflect.Field;

/**
 * 把短信中的流量数值（短信单位的 1/1024）换算为KB
 */
public final class UsageUnitConverter {

	public static void convert(SmsUsageResult result) {
		int factor = result.getUnit() == 1 ? 1024 : result.getUnit() == 2 ? 1024 * 1024 : 1;
		for (Field field : SmsUsageResult.class.getDeclaredFields()) {
			if (field.getType() == int.class) {
				try {
					field.setAccessible(true);
					field.setInt(result, (int) ((long) field.getInt(result) * factor / 1024));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
