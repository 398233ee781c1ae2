package io.lanrara.common.util;

public final class ArrayUtil {

    private ArrayUtil() {
    }

    @SafeVarargs
    public static <T> T[] make(T... elements) {
        return elements;
    }
}
