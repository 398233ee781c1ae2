/*
 * JPA entity for a product segment in T_PRODUCT_SEGMENT, with Lombok generating getters and
 * setters for its fields, including the active and archived flags and the availability window.
 */
package io.lanrara.core.catalog.domain;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_PRODUCT_SEGMENT")
@Getter
@Setter
public class ProductSegmentImpl implements ProductSegment {

    @Id
    @GeneratedValue
    @Column(name = "SEGMENT_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    /**
     * Declared unique across all rows, archived ones included, though alias lookups only match
     * rows that are not archived.
     */
    @Column(name = "ALIAS", unique = true)
    protected String alias;

    @Column(name = "DESCRIPTION")
    protected String description;

    @Column(name = "IMAGE_URL")
    protected String imageUrl;

    /**
     * A new segment starts active and not archived.
     */
    @Column(name = "ACTIVE")
    protected boolean active = true;

    @Column(name = "ARCHIVED")
    protected boolean archived;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;
}
