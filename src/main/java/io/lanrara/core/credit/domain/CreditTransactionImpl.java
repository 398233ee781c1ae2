/*
 * JPA entity for one movement on a credit account in T_CREDIT_TRANSACTION, holding a signed
 * amount, its cause, an availability window, named attributes in a side table and the embedded
 * creation audit data. Lombok generates its getters and setters.
 */
package io.lanrara.core.credit.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;
import io.lanrara.common.jpa.domain.template.Created;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_CREDIT_TRANSACTION")
@Getter
@Setter
public class CreditTransactionImpl implements CreditTransaction, AuditCreated {

    @Id
    @GeneratedValue
    @Column(name = "CREDIT_TRANSACTION_ID")
    protected Long id;

    /**
     * Every transaction belongs to exactly one account; optional = false makes the association
     * required.
     */
    @ManyToOne(targetEntity = CreditImpl.class, optional = false)
    @JoinColumn(name = "CREDIT_ID")
    protected Credit credit;

    /** The add or subtract type, by its type string. */
    @Column(name = "TRANSACTION_TYPE")
    protected String transactionType;

    /** Positive when deposited, negative when subtracted. */
    @Column(name = "AMOUNT", nullable = false)
    protected BigDecimal amount;

    @Column(name = "CAUSE")
    protected String cause;

    /**
     * Stored as given; nothing in this entity checks that availableAt comes before availableUntil.
     */
    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    /** What the movement belongs to, such as the order or the claim. */
    @ElementCollection
    @CollectionTable(name = "T_CREDIT_TRANSACTION_ATTRIBUTE", joinColumns = @JoinColumn(name = "CREDIT_TRANSACTION_ID"))
    @MapKeyColumn(name = "ATTRIBUTE_NAME")
    @Column(name = "ATTRIBUTE_VALUE")
    protected Map<String, String> attributes = new HashMap<>();

    /**
     * Starts as an empty Created, so the embedded audit object exists before the first save.
     */
    @Embedded
    protected Created created = new Created();
}
