package com.fenneza.traffic.surface.common;

import java.util.Random;

/**
 * 抢购消息里的买家：随机的手机号，中间四位隐去，如 138****5678
 */
public final class RandomBuyerName {

	private static final String[] PREFIXES = { "130", "133", "135", "138", "150", "153", "156", "158", "186", "189" };

	private static final Random random = new Random();

	public static String next() {
		return PREFIXES[random.nextInt(PREFIXES.length)] + "****" + String.format("%04d", random.nextInt(10000));
	}
}
