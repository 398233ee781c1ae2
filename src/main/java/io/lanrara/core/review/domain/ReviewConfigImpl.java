/*
 * Maps a named set of review fields to T_REVIEW_CONFIG, with an active flag and a JPA version
 * counter; each field row holds the REVIEW_CONFIG_ID link back to its config.
 */
package io.lanrara.core.review.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_REVIEW_CONFIG")
@Getter
@Setter
public class ReviewConfigImpl implements ReviewConfig {

    @Id
    @GeneratedValue
    @Column(name = "REVIEW_CONFIG_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "ACTIVE")
    protected boolean active = true;

    /** Counts the config's updates, for its version code. */
    @Version
    @Column(name = "VERSION")
    protected Long version;

    /**
     * Inverse side, filled from ReviewFieldImpl.reviewConfig and sorted by id, so adding a field
     * only to this list stores no link.
     */
    @OneToMany(mappedBy = "reviewConfig", targetEntity = ReviewFieldImpl.class)
    @OrderBy("id")
    protected List<ReviewField> reviewFields = new ArrayList<>();
}
