/*
 * Maps an offer applied to an order in T_ORDER_OFFER_INFO_XREF. It holds the order through
 * ORDER_ID, the applied offer info through OFFER_INFO_ID, the customer offer id and the adjusted
 * amount.
 */
package io.lanrara.core.order.domain;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.OfferInfo;
import org.dalnovan.core.offer.domain.OfferInfoImpl;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderImpl;

@Entity
@Table(name = "T_ORDER_OFFER_INFO_XREF")
@Getter
@Setter
public class OrderOfferInfoXrefImpl implements OrderOfferInfoXref {

    @Id
    @GeneratedValue
    @Column(name = "ORDER_OFFER_INFO_ID")
    protected Long id;

    @ManyToOne(targetEntity = OrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    /**
     * Every operation cascades, so saving this row saves a new offer info and deleting it deletes
     * that offer info too.
     */
    @ManyToOne(targetEntity = OfferInfoImpl.class, cascade = CascadeType.ALL)
    @JoinColumn(name = "OFFER_INFO_ID")
    protected OfferInfo offerInfo;

    /**
     * A plain id, not a mapped link, so no customer offer is loaded with the row.
     */
    @Column(name = "CUSTOMER_OFFER_ID")
    protected Long customerOfferId;

    @Column(name = "ADJUSTED_AMOUNT")
    protected Money adjustedAmount;
}
