package io.lanrara.core.review.domain;

import java.io.Serializable;

/**
 * A file that belongs to a review, such as a photo, by its URL.
 */
public interface ReviewAsset extends Serializable {

    /**
     * Null until the asset is first stored.
     */
    Long getId();

    Review getReview();

    /**
     * This side is what links the asset to a review when it is stored.
     */
    void setReview(Review review);

    String getAssetUrl();

    void setAssetUrl(String assetUrl);
}
