package io.lanrara.core.review.domain;

import java.io.Serializable;

/**
 * A field of a review config, such as a size or fit question.
 */
public interface ReviewField extends Serializable {

    Long getId();

    /**
     * The name stored with the field for its config.
     */
    String getName();
}
