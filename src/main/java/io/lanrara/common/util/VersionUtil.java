package io.lanrara.common.util;

import org.apache.commons.lang3.StringUtils;

public final class VersionUtil {

    private VersionUtil() {
    }

    /** Whether there is no version code to compare with. */
    public static boolean isNull(String versionCode) {
        // Null, empty and whitespace-only codes all count as none.
        return StringUtils.isBlank(versionCode);
    }
}
