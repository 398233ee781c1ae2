/*
 * Field types for AdminPresentation.fieldType, which defaults to UNKNOWN.
 */
package org.dalnovan.common.presentation.client;

public enum SupportedFieldType {
    UNKNOWN,
    BROADLEAF_ENUMERATION,
    RULE_SIMPLE
}
