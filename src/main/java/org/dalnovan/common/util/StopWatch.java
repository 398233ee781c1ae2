package org.dalnovan.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Measures the time since it was made.
 */
public class StopWatch {

    private static final Logger log = LoggerFactory.getLogger(StopWatch.class);

    private final long start = System.currentTimeMillis();

    /** Logs the message followed by the elapsed milliseconds, at debug level. */
    public void printString(String message) {
        // No separator is added: printString("load ") logs "load 42ms" after 42 milliseconds.
        log.debug("{}{}ms", message, System.currentTimeMillis() - start);
    }
}
