package io.lanrara.core.catalog.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.ResponseHolder;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * One page of a product segment's products, or the error that kept it from being built.
 */
@Getter
public class ProductSegmentMappingDTO implements ResponseHolder {

    /** How long a built page may be served from the cache, in minutes. */
    private static final int AVAILABLE_MINUTES = 10;

    private final Long segmentId;
    /**
     * Set once at construction; the cache age in isAvailable counts from here, not from when the
     * fields are filled.
     */
    private final LocalDateTime createdAt = LocalDateTime.now();
    private String name;
    private String description;
    private String imageUrl;
    private Long lastMappingId;
    private Paging paging;
    private List<ProductDTO> products = new ArrayList<>();
    private ErrorDTO error;

    public ProductSegmentMappingDTO(Long segmentId) {
        this.segmentId = segmentId;
    }

    /**
     * Any error set through withError makes this false, even one set after the products were
     * filled.
     */
    public boolean isSucceed() {
        return error == null;
    }

    /** Whether it may still be served from the cache: built without error, and lately. */
    public boolean isAvailable() {
        // An errored page is never served from the cache, however new. A good page is served for
        // up to AVAILABLE_MINUTES after it was built.
        return isSucceed() && !LocalDateTimeUtil.hasElapsed(createdAt, AVAILABLE_MINUTES);
    }

    public ProductSegmentMappingDTO withError(ErrorDTO error) {
        this.error = error;
        return this;
    }

    public ProductSegmentMappingDTO withName(String name) {
        this.name = name;
        return this;
    }

    public ProductSegmentMappingDTO withDescription(String description) {
        this.description = description;
        return this;
    }

    public ProductSegmentMappingDTO withImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ProductSegmentMappingDTO withLastMappingId(Long lastMappingId) {
        this.lastMappingId = lastMappingId;
        return this;
    }

    public ProductSegmentMappingDTO withPaging(Paging paging) {
        this.paging = paging;
        return this;
    }

    public ProductSegmentMappingDTO withProducts(List<ProductDTO> products) {
        // Replaces the list; a null argument leaves products null.
        this.products = products;
        return this;
    }
}
