/*
 * Holds a number string and unit from TrafficFormatter; toString joins them with no space, as in
 * "1.50G".
 */
package com.fenneza.traffic.surface.common;

public final class FormattedSize
{
    public String unit;
    public String value;

    @Override
    public final String toString()
    {
        return value + unit;
    }
}
