/*
 * Values of AdminPresentation.requiredOverride, which defaults to IGNORED.
 */
package org.dalnovan.common.presentation;

public enum RequiredOverride {
    IGNORED,
    REQUIRED
}
