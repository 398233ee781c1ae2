/*
 * Stores a claim payment row in T_CLAIM_PAYMENT with a generated id. The row itself holds the
 * CLAIM_ID link, so setting claim is what ties a payment to its claim.
 */
package io.lanrara.core.order.domain;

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
@Table(name = "T_CLAIM_PAYMENT")
@Getter
@Setter
public class ClaimPaymentImpl implements ClaimPayment {

    @Id
    @GeneratedValue
    @Column(name = "CLAIM_PAYMENT_ID")
    protected Long id;

    @ManyToOne(targetEntity = ClaimImpl.class)
    @JoinColumn(name = "CLAIM_ID")
    protected Claim claim;
}
