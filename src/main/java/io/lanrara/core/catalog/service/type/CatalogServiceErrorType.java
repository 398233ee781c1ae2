/*
 * Catalog error types, each holding a fixed message that Lombok exposes through getMessage.
 */
package io.lanrara.core.catalog.service.type;

import io.lanrara.common.exception.error.ErrorType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum CatalogServiceErrorType implements ErrorType {
    NO_PRODUCT("The product does not exist."),
    NO_PRODUCT_SEGMENTS("The product segment does not exist."),
    PRODUCT_SEGMENT_IS_NOT_AVAILABLE("The product segment is not available now.");

    private final String message;
}
