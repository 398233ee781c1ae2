package io.lanrara.common.jpa.domain.template;

/**
 * An entity that may belong to a catalog.
 */
public interface CatalogAware {
}
