/*
 * An embeddable creation timestamp that an entity includes as its created field.
 */
package io.lanrara.common.jpa.domain.template;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Getter;
import lombok.Setter;

/**
 * When a row was created.
 */
@Embeddable
@Getter
@Setter
public class Created implements Serializable {

    /**
     * Set to the current time when the object is constructed, so a new row keeps the moment it was
     * built unless it is overwritten before saving.
     */
    @Column(name = "CREATED_AT")
    protected LocalDateTime createdAt = LocalDateTime.now();
}
