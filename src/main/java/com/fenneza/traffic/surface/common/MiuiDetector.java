/*
 * Reports whether the device runs MIUI by checking the build properties for any of three MIUI
 * keys. If the properties cannot be read, the result is false.
 */
package com.fenneza.traffic.surface.common;

import java.io.IOException;

/**
 * The type Miui detector.
 *
 */
final public class MiuiDetector {
    /**
     * Is miui boolean.
     *
     * @return the boolean
     */
    public static boolean isMiui() {
        boolean isMiui = false;
        try {
            BuildPropReader reader = BuildPropReader.create();
            isMiui = reader.getProperty("ro.miui.ui.version.code") != null
                    || reader.getProperty("ro.miui.ui.version.name") != null
                    || reader.getProperty("ro.miui.internal.storage") != null;
        } catch (IOException ignored) {
        }
        return isMiui;
    }
}
