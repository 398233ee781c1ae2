/*
 * Each call returns a new Date holding the current time.
 */
package org.dalnovan.common.time;

import java.util.Date;

/**
 * The program's clock.
 */
public final class SystemTime {

    private SystemTime() {
    }

    public static Date asDate() {
        return new Date();
    }
}
