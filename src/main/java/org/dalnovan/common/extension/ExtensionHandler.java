package org.dalnovan.common.extension;

/**
 * A handler that an extension manager calls; a disabled one is skipped.
 */
public interface ExtensionHandler {

    /**
     * Asked on every call, so a handler can switch itself off at runtime.
     */
    default boolean isEnabled() {
        return true;
    }
}
