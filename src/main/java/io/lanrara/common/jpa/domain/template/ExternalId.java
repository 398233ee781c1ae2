package io.lanrara.common.jpa.domain.template;

/**
 * An entity that may carry the id it has in an outside system.
 */
public interface ExternalId {
}
