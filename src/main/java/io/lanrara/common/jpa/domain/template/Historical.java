package io.lanrara.common.jpa.domain.template;

/**
 * An entity whose rows are kept as a record of what happened, with a generated id.
 */
public interface Historical extends EssentialEntity {
}
