/*
 * An empty interface, so implementing it requires no methods.
 */
package com.fenneza.traffic.surface.contract;

public interface Marker {
}
