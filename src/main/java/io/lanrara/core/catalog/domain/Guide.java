package io.lanrara.core.catalog.domain;

import io.lanrara.common.enumeration.EnumType;

/**
 * A guide shown with the catalog, whose description is a template.
 */
public interface Guide {

    Long getId();

    String getName();

    String getIconUrl();

    /**
     * Raw template text, as stored.
     */
    String getDescription();

    /**
     * The guide's kind; any EnumType subtype may stand here.
     */
    EnumType<?> getGuideType();
}
