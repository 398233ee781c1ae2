/*
 * Three-state choice; AdminPresentationClass.populateToOneFields defaults to NOT_SPECIFIED.
 */
package org.dalnovan.common.presentation;

public enum PopulateToOneFieldsEnum {
    TRUE, FALSE, NOT_SPECIFIED
}
