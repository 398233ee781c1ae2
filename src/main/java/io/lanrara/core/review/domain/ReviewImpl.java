/*
 * Maps a product review to T_REVIEW, with its text, score, flags and links to the customer, order
 * item, product summary, config and parent review. The status, recommend and type fields hold
 * string codes that the hand-written accessors convert through EnumTypeUtil. SQL formulas over
 * T_REVIEW_FEEDBACK supply the helpful counts. Inspections, field values and assets are saved with
 * the review by cascade. A JPA version column guards concurrent updates, and equality rests on the
 * database id.
 */
package io.lanrara.core.review.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.review.service.type.ReviewRecommendType;
import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.core.review.service.type.ReviewType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Version;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.domain.OrderItemImpl;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.hibernate.annotations.Formula;

@Entity
@Table(name = "T_REVIEW")
@Getter
@Setter
public class ReviewImpl implements Review {

    @Id
    @GeneratedValue
    @Column(name = "REVIEW_ID")
    protected Long id;

    @Column(name = "TITLE")
    protected String title;

    @Lob
    @Column(name = "CONTENTS")
    protected String contents;

    @Column(name = "ACTIVE")
    protected boolean active = true;

    @Column(name = "ARCHIVED")
    protected boolean archived;

    @Column(name = "EXTERNAL_ID")
    protected String externalId;

    @ManyToOne(targetEntity = ReviewSummaryImpl.class)
    @JoinColumn(name = "REVIEW_SUMMARY_ID")
    protected ReviewSummary reviewSummary;

    @ManyToOne(targetEntity = ReviewConfigImpl.class)
    @JoinColumn(name = "REVIEW_CONFIG_ID")
    protected ReviewConfig reviewConfig;

    @Column(name = "RATE_SCORE")
    protected Double rateScore;

    /** Read from the stored feedback when the review is loaded. */
    @Setter(AccessLevel.NONE)
    @Formula("(select count(*) from T_REVIEW_FEEDBACK f where f.REVIEW_ID = REVIEW_ID and f.HELPFUL = true)")
    protected Integer helpfulCount;

    /**
     * Works like helpfulCount: it has no setter and is fixed at load, so a vote saved afterwards
     * shows only after a reload. For example, feedback rows with HELPFUL true, false and false
     * give 1 here and 1 for helpfulCount, versus 2 not helpful.
     */
    @Setter(AccessLevel.NONE)
    @Formula("(select count(*) from T_REVIEW_FEEDBACK f where f.REVIEW_ID = REVIEW_ID and f.HELPFUL = false)")
    protected Integer notHelpfulCount;

    /**
     * Not cascaded, so votes must be saved on their own; the two counts above query the table, not
     * this list.
     */
    @OneToMany(mappedBy = "review", targetEntity = ReviewFeedbackImpl.class)
    protected List<ReviewFeedback> reviewFeedbacks = new ArrayList<>();

    @ManyToOne(targetEntity = OrderItemImpl.class)
    @JoinColumn(name = "ORDER_ITEM_ID")
    protected OrderItem orderItem;

    /**
     * Plain id columns rather than entity links, so no product or SKU is loaded with the review.
     */
    @Column(name = "PRODUCT_ID")
    protected Long productId;

    @Column(name = "SKU_ID")
    protected Long skuId;

    @Column(name = "SKU_OPTION_VALUE")
    protected String skuOptionValue;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    /**
     * Holds the status code; Lombok accessors are turned off so callers go through the typed
     * methods below.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "REVIEW_STATUS_TYPE")
    protected String reviewStatusType;

    /**
     * CascadeType.ALL: persisting, merging or removing the review does the same to these
     * inspections.
     */
    @OneToMany(mappedBy = "review", targetEntity = ReviewInspectionImpl.class, cascade = CascadeType.ALL)
    protected List<ReviewInspection> reviewInspections = new ArrayList<>();

    /**
     * Cascaded the same way; each value must have its review set, since that side owns REVIEW_ID.
     */
    @OneToMany(mappedBy = "review", targetEntity = ReviewFieldValueImpl.class, cascade = CascadeType.ALL)
    protected List<ReviewFieldValue> reviewFieldValues = new ArrayList<>();

    @OneToMany(mappedBy = "review", targetEntity = ReviewAssetImpl.class, cascade = CascadeType.ALL)
    protected List<ReviewAsset> reviewAssets = new ArrayList<>();

    /**
     * No cascade: comments are persisted separately and read back sorted by id.
     */
    @OneToMany(mappedBy = "review", targetEntity = ReviewCommentImpl.class)
    @OrderBy("id")
    protected List<ReviewComment> reviewComments = new ArrayList<>();

    @Column(name = "UNMODIFIABLE")
    protected Boolean unmodifiable;

    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "REVIEW_RECOMMEND_TYPE")
    protected String reviewRecommendType;

    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "REVIEW_TYPE")
    protected String reviewType;

    @ManyToOne(targetEntity = ReviewImpl.class)
    @JoinColumn(name = "PARENT_REVIEW_ID")
    protected Review parentReview;

    @Column(name = "AFTER_REVIEW")
    protected Boolean afterReview;

    @Column(name = "FIRST_REVIEW")
    protected Boolean firstReview;

    /** Counts the review's updates, for its version code. */
    @Version
    @Column(name = "VERSION")
    protected Long version;

    @Override
    public ReviewStatusType getReviewStatusType() {
        return EnumTypeUtil.getEnumType(ReviewStatusType.class, reviewStatusType);
    }

    /**
     * Must stay the inverse of the getter, so a status that is set and saved reads back as the
     * same constant.
     */
    @Override
    public void setReviewStatusType(ReviewStatusType reviewStatusType) {
        this.reviewStatusType = EnumTypeUtil.getType(reviewStatusType);
    }

    @Override
    public ReviewRecommendType getReviewRecommendType() {
        return EnumTypeUtil.getEnumType(ReviewRecommendType.class, reviewRecommendType);
    }

    @Override
    public void setReviewRecommendType(ReviewRecommendType reviewRecommendType) {
        this.reviewRecommendType = EnumTypeUtil.getType(reviewRecommendType);
    }

    @Override
    public ReviewType getReviewType() {
        return EnumTypeUtil.getEnumType(ReviewType.class, reviewType);
    }

    @Override
    public void setReviewType(ReviewType reviewType) {
        this.reviewType = EnumTypeUtil.getType(reviewType);
    }

    /** One stored review is equal to itself however often it is read; an unsaved one only to itself. */
    @Override
    public boolean equals(Object o) {
        // The other object's id is read through getId(), so a Hibernate proxy subclass of
        // ReviewImpl also compares by id; two distinct unsaved reviews with null ids are never
        // equal.
        return this == o || id != null && o instanceof ReviewImpl && id.equals(((ReviewImpl) o).getId());
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for an unsaved review; the id must not change while the review
        // sits in a hash-based collection.
        return Objects.hashCode(id);
    }
}
