package org.dalnovan.common.extensibility.jpa.clone;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a relation that is copied along when its owner is cloned.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ClonePolicy {
}
