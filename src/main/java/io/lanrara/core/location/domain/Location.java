package io.lanrara.core.location.domain;

import java.io.Serializable;

/**
 * A place the shop ships from or customers pick up at.
 */
public interface Location extends Serializable {

    /**
     * The key other records use to point to a location.
     */
    Long getId();

    String getName();

    void setName(String name);
}
