// Stand-in for the analytics SDK (com.stats.agent): counts the screens it is told of and logs them; sends nothing.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class StatisticsAgent {
	private static final Map<String, Integer> counts = new HashMap<String, Integer>();

	private StatisticsAgent() {
	}

	/** Called as a screen comes to the front and as it leaves. */
	public static synchronized void track(Context context) {
		String screen = context.getClass().getName();
		Integer count = counts.get(screen);
		counts.put(screen, count == null ? 1 : count + 1);
		Log.d("StatisticsAgent", screen + " #" + counts.get(screen));
	}
}
