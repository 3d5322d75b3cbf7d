// Stand-in for the chart library (org.achartengine): a series' points in the order they were added.
package org.achartengine.e;

import java.util.ArrayList;
import java.util.List;

public class a_2<K, V> {
	private final List<K> keys = new ArrayList<K>();
	private final List<V> values = new ArrayList<V>();

	public void put(K key, V value) {
		keys.add(key);
		values.add(value);
	}

	/** The x of point i. */
	public K a(int i) {
		return keys.get(i);
	}

	/** The y of point i. */
	public V b(int i) {
		return values.get(i);
	}

	public int size() {
		return keys.size();
	}
}
