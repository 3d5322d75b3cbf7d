/*
 * Implementers supply a single no-argument refresh method.
 */
package com.fenneza.traffic.surface.contract;

public interface Refreshable {
	void refresh();
}
