package org.dalnovan.common.util;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Settings that a JVM system property of the same name overrides while the program runs.
 */
public final class BLCSystemProperty {

    private BLCSystemProperty() {
    }

    /** The system property when set, else the given value (false for null). */
    public static boolean resolveBooleanSystemProperty(String name, Boolean defaultValue) {
        String value = System.getProperty(name);
        // Any set value other than "true", in any case, reads as false. For example, "yes" gives
        // false and overrides a true default.
        return value != null ? Boolean.parseBoolean(value) : BooleanUtils.isTrue(defaultValue);
    }
}
