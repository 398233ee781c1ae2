package io.lanrara.common.util;

import org.apache.commons.lang3.exception.ExceptionUtils;

public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /** The throwable's stack trace, causes included, as text. */
    public static String printException(Throwable throwable) {
        return ExceptionUtils.getStackTrace(throwable);
    }
}
