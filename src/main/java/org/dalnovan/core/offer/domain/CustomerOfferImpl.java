/*
 * Maps one customer-to-offer assignment row in T_CUSTOMER_OFFER_XREF. Each row pairs a required
 * customer with a required assignable offer and carries its own marketing message, forced flag,
 * alias group, active and archived flags and availability window. Two objects are identified by
 * their customer and offer pair, unless both sides already carry a database id, in which case the
 * ids decide. The forced flag is stored as a nullable Boolean and read two ways: isForced turns
 * null into false, and getForced returns the stored value.
 */
package org.dalnovan.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.AssignableOfferImpl;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

/**
 * {@link CustomerOffer}의 구현체입니다.<br/>
 * @see CustomerOffer
 */
@Entity
@Table(name = "T_CUSTOMER_OFFER_XREF",
        indexes =
        @Index(name = "INDEX_CUSTOMER_OFFER_XREF_CUSTOMER_ID_OFFER_ID", columnList = "CUSTOMER_ID,ASSIGNABLE_OFFER_ID")
)
@Inheritance(strategy = InheritanceType.JOINED)
public class CustomerOfferImpl implements CustomerOffer {

    public static final long serialVersionUID = 1L;

    /**
     * The value comes from the generator registered as CustomerOffer into CUSTOMER_OFFER_ID and
     * stays null until assigned; while it is null on either side, equals compares customer and
     * offer instead.
     */
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerOffer", columnName = "CUSTOMER_OFFER_ID")
    protected Long id;

    /**
     * optional = false marks both associations as required, and the table index covers CUSTOMER_ID
     * and ASSIGNABLE_OFFER_ID together in that order.
     */
    @ManyToOne(targetEntity = CustomerImpl.class, optional = false)
    @JoinColumn(name = "CUSTOMER_ID")
    @IndexField
    protected Customer customer;

    @ManyToOne(targetEntity = AssignableOfferImpl.class, optional = false)
    @JoinColumn(name = "ASSIGNABLE_OFFER_ID")
    @IndexField
    protected AssignableOffer assignableOffer;

    @Column(name = "MARKETING_MESSAGE")
    protected String marketingMessage;

    /**
     * A wrapper type so the column can hold no value at all; callers that need a plain yes or no
     * read it through isForced.
     */
    @Column(name = "FORCED")
    protected Boolean forced;

    @Column(name = "ALIAS_GROUP")
    @Getter
    @Setter
    protected String aliasGroup;

    /**
     * New assignments start active unless the setter changes it, and archived starts false as the
     * primitive default.
     */
    @Column(name = "ACTIVE")
    @Getter
    @Setter
    protected boolean active = true;

    @Column(name = "ARCHIVED")
    @Getter
    @Setter
    protected boolean archived;

    /**
     * Either end of the window may be null, and nothing in this class compares them to each other
     * or to the current time.
     */
    @Column(name = "AVAILABLE_AT")
    @Getter
    @Setter
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    @Getter
    @Setter
    protected LocalDateTime availableUntil;

    /**
     * Only customer and assignableOffer feed the hash, with a null counting as 0, so an unsaved
     * row keeps the same hash after it receives its id.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((customer == null) ? 0 : customer.hashCode());
        result = prime * result + ((assignableOffer == null) ? 0 : assignableOffer.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Accepts any CustomerOfferImpl, subclass or not, so both sides of a comparison agree.
        if (!(obj instanceof CustomerOfferImpl))
            return false;
        CustomerOfferImpl other = (CustomerOfferImpl) obj;
        // With both ids present the other fields are not looked at: ids 5 and 5 give true, and ids
        // 5 and 6 give false.
        if (id != null && (other.id != null))
            return id.equals(other.id);
        // Two null customers count as a match, as do two null offers below.
        if (customer == null) {
            if (other.customer != null)
                return false;
        } else if (!customer.equals(other.customer))
            return false;
        if (assignableOffer == null) {
            if (other.assignableOffer != null)
                return false;
        } else if (!assignableOffer.equals(other.assignableOffer))
            return false;
        return true;
    }

    @Override
    public Boolean isForced() {
        // A null column gives false and TRUE gives true, so although the return type is Boolean it
        // is never null.
        return BooleanUtils.toBooleanDefaultIfNull(forced, false);
    }


    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    @Override
    public AssignableOffer getAssignableOffer() {
        return assignableOffer;
    }

    @Override
    public String getMarketingMessage() {
        return marketingMessage;
    }

    /**
     * Returns the stored value unchanged, so a null column stays null here, unlike isForced.
     */
    public Boolean getForced() {
        return forced;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setCustomer(final Customer customer) {
        this.customer = customer;
    }

    @Override
    public void setAssignableOffer(final AssignableOffer assignableOffer) {
        this.assignableOffer = assignableOffer;
    }

    @Override
    public void setMarketingMessage(final String marketingMessage) {
        this.marketingMessage = marketingMessage;
    }

    @Override
    public void setForced(final Boolean forced) {
        this.forced = forced;
    }
}
