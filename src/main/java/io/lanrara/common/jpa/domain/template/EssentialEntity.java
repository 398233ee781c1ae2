package io.lanrara.common.jpa.domain.template;

import java.io.Serializable;

/**
 * An entity with a generated id.
 */
public interface EssentialEntity extends Serializable {

    Long getId();

    /** The entity's name; an entity that has none answers null. */
    default String getName() {
        return null;
    }

    /**
     * Entities without a name throw here; entities that have one override both methods.
     */
    default void setName(String name) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has no name");
    }
}
