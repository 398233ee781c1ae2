package io.lanrara.common.util;

import org.apache.commons.lang3.StringUtils;

public final class NumberUtil {

    private NumberUtil() {
    }

    /** The number as an int, 0 for null. */
    public static int getInteger(Number number) {
        // Fractions are cut off: 3.9 gives 3.
        return number == null ? 0 : number.intValue();
    }

    /** Whether the text is made of digits only. */
    public static boolean isNumeric(String text) {
        // isNumeric runs first, so null returns false before isEmpty is reached. Signs and decimal
        // points fail the test.
        return StringUtils.isNumeric(text) && !text.isEmpty();
    }
}
