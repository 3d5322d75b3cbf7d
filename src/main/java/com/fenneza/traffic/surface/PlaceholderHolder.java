/*
 * Final public class with no fields, methods or constructors declared.
 */
package com.fenneza.traffic.surface;

public final class PlaceholderHolder {
}
