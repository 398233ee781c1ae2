package org.dalnovan.common.copy;

/**
 * An entity that may be cloned for another tenant.
 */
public interface MultiTenantCloneable<T> {
}
