package org.dalnovan.common.extension;

/**
 * What a handler did: HANDLED_STOP ends the call chain, the others let the next handler run.
 */
public enum ExtensionResultStatusType {
    /**
     * ExtensionManager reports HANDLED_CONTINUE to its caller as HANDLED.
     */
    HANDLED, HANDLED_CONTINUE, HANDLED_STOP, NOT_HANDLED
}
