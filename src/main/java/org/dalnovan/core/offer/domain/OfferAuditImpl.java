/*
 * Records one redemption of an offer as a row in T_OFFER_AUDIT. The row holds the ids of the
 * offer, customer, order and offer code, plus the redemption time. The related records are kept as
 * plain Long columns rather than mapped associations, so an audit row can be read without loading
 * them. equals compares all six fields, while hashCode leaves out id, and objects that are equal
 * always share a hash.
 */
package org.dalnovan.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * {@link OfferAudit}의 구현체입니다.(기본 오퍼를 사용하는데서의 audit 문서를 나타냅니다.)
 * <br/>
 * offer는 주문으로 적용가능하고 이 audit 객체의 개개인의 유스케이스에는 몇개의 audit가 있습니다.<br/>
 * 그리고 유스케이스는 적용가능한 audit의 횟수만큼 반드시 이 오프젝트를 해쳐야 하고 넣어야합니다.<br/>
 * @see OfferAudit
 */
@Entity
@Table(name = "T_OFFER_AUDIT")
@Inheritance(strategy = InheritanceType.JOINED)
public class OfferAuditImpl implements OfferAudit {

    public static final long serialVersionUID = 1L;

    protected static final Log LOG = LogFactory.getLog(OfferAuditImpl.class);

    /**
     * The value comes from the generator registered as OfferAuditId into OFFER_AUDIT_ID.
     */
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "OfferAuditId", columnName = "OFFER_AUDIT_ID")
    protected Long id;

    @Column(name = "OFFER_ID")
    @IndexField
    protected Long offerId;

    @Column(name = "CUSTOMER_ID")
    @IndexField
    protected Long customerId;

    @Column(name = "ORDER_ID")
    @IndexField
    protected Long orderId;

    @Column(name = "OFFER_CODE_ID")
    @IndexField
    protected Long offerCodeId;

    /**
     * A LocalDateTime with no zone or offset, so it is stored exactly as given.
     */
    @Column(name = "REDEEMED_DATE")
    protected LocalDateTime redeemedDate;

    /**
     * The five data fields are hashed in a fixed order and id is left out, so setting the id after
     * saving does not change the hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(customerId)
                .append(offerId)
                .append(offerCodeId)
                .append(redeemedDate)
                .append(orderId)
                .build();
    }

    @Override
    public boolean equals(Object o) {
        // There is no same-instance shortcut; a null or a foreign type returns false first.
        // Any OfferAuditImpl, subclass or not, is compared, so both sides of a comparison agree.
        if (!(o instanceof OfferAuditImpl)) {
            return false;
        }
        OfferAuditImpl that = (OfferAuditImpl) o;
        // All six fields must match, and EqualsBuilder treats two nulls as equal. For example, two
        // unsaved audits with null ids and the same offer, customer, order, code and date are
        // equal, but the same data under ids 1 and 2 is not.
        return new EqualsBuilder()
                .append(id, that.id)
                .append(customerId, that.customerId)
                .append(offerId, that.offerId)
                .append(offerCodeId, that.offerCodeId)
                .append(redeemedDate, that.redeemedDate)
                .append(orderId, that.orderId)
                .build();
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Long getOfferId() {
        return offerId;
    }

    @Override
    public Long getCustomerId() {
        return customerId;
    }

    @Override
    public Long getOrderId() {
        return orderId;
    }

    @Override
    public Long getOfferCodeId() {
        return offerCodeId;
    }

    @Override
    public LocalDateTime getRedeemedDate() {
        return redeemedDate;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setOfferId(final Long offerId) {
        this.offerId = offerId;
    }

    @Override
    public void setCustomerId(final Long customerId) {
        this.customerId = customerId;
    }

    @Override
    public void setOrderId(final Long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setOfferCodeId(final Long offerCodeId) {
        this.offerCodeId = offerCodeId;
    }

    /**
     * None of the setters check their input; null is accepted for every field, and both equals and
     * hashCode handle it.
     */
    @Override
    public void setRedeemedDate(final LocalDateTime redeemedDate) {
        this.redeemedDate = redeemedDate;
    }
}
