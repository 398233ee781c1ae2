package io.lanrara.common.util;

import org.apache.commons.lang3.exception.ExceptionUtils;

public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /** The exception with its stack trace and causes, as text for the log. */
    public static String printException(Throwable throwable) {
        return ExceptionUtils.getStackTrace(throwable);
    }
}
