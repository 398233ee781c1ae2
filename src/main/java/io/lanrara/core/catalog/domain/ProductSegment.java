package io.lanrara.core.catalog.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.SoftDelete;

/**
 * A named group of products, shown together and found by its alias.
 */
public interface ProductSegment extends EssentialEntity, SoftDelete, AvailableDatetime {

    String getName();

    /**
     * Unique per row; alias lookups skip archived segments.
     */
    String getAlias();

    String getDescription();

    String getImageUrl();
}
