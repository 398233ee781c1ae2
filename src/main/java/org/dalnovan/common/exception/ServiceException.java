package org.dalnovan.common.exception;

/**
 * A service could not do what it was asked.
 */
public class ServiceException extends Exception {

    /**
     * Checked, so callers must catch or declare it.
     */
    public ServiceException(String message) {
        super(message);
    }
}
