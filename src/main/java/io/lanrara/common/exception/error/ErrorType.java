package io.lanrara.common.exception.error;

/**
 * A kind of failure that a service reports, with its message and HTTP status.
 */
public interface ErrorType {

    String name();

    String getMessage();

    /**
     * Unless a type overrides it, the failure is a client error, 400.
     */
    default int getStatus() {
        return 400;
    }
}
