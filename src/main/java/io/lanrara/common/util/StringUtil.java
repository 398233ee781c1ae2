package io.lanrara.common.util;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class StringUtil {

    private StringUtil() {
    }

    /** The values joined by the split code, a null value as "null". */
    public static String mergeWithSplitCode(String splitCode, String... values) {
        return Arrays.stream(values).map(Objects::toString).collect(Collectors.joining(splitCode));
    }

    /** The values joined together, a null value as nothing. */
    public static String merge(String... values) {
        return Arrays.stream(values).map(StringUtils::defaultString).collect(Collectors.joining());
    }
}
