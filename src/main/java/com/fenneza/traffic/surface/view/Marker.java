/*
 * Empty interface with no methods, usable as a type tag.
 */
package com.fenneza.traffic.surface.view;

public interface Marker {
}
