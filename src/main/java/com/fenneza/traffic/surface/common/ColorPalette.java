package com.fenneza.traffic.surface.common;

import android.graphics.Color;

/**
 * 功能：颜色板
 */
public final class ColorPalette {

    /**
     * Parsed once at class load; the fields are public and non-final, so a reassignment anywhere
     * changes the color for every reader.
     */
    public static int white = Color.parseColor("#ffffff");

    public static int steelBlue = Color.parseColor("#5ca1b7");

    public static int red = Color.parseColor("#f10600");

    public static int darkGray = Color.parseColor("#414141");

    public static int lightGray = Color.parseColor("#eceaea");

    public static int paleGray = Color.parseColor("#efefef");

    public static int gray = Color.parseColor("#7b7b7b");

    public static int green = Color.parseColor("#7FFF2C");

    public static int amber = Color.parseColor("#F3A600");

    public static int brightRed = Color.parseColor("#EF0000");

    public static int brown = Color.parseColor("#824407");

    public static int darkGreen = Color.parseColor("#2f5605");

    public static int navy = Color.parseColor("#1d4066");

    public static int charcoal = Color.parseColor("#333333");

    public static int skyBlue = Color.parseColor("#01a8ef");

    public static int mediumGray = Color.parseColor("#666666");

    public static int orange = Color.parseColor("#ed9700");
}
