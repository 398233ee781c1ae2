package org.dalnovan.common.extension;

import lombok.Getter;
import lombok.Setter;

/**
 * Carries a handler's result, or the throwable it caught, back to the caller.
 */
@Getter
@Setter
public class ExtensionResultHolder<T> {

    private T result;
    private Throwable throwable;

    /**
     * Returns this, so a handler can set and return the holder in one line.
     */
    public ExtensionResultHolder<T> withResult(T result) {
        this.result = result;
        return this;
    }
}
