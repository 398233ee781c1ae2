/*
 * Maps one named field of a review config to T_REVIEW_FIELD; the config's field list and each
 * field value point back to it.
 */
package io.lanrara.core.review.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_REVIEW_FIELD")
@Getter
@Setter
public class ReviewFieldImpl implements ReviewField {

    @Id
    @GeneratedValue
    @Column(name = "REVIEW_FIELD_ID")
    protected Long id;

    /**
     * Holds the REVIEW_CONFIG_ID link that ReviewConfigImpl's field list is mapped by.
     */
    @ManyToOne(targetEntity = ReviewConfigImpl.class)
    @JoinColumn(name = "REVIEW_CONFIG_ID")
    protected ReviewConfig reviewConfig;

    @Column(name = "NAME")
    protected String name;
}
