/*
 * Maps the base claim row in T_CLAIM. With JOINED inheritance, each subclass table, such as
 * T_CLAIM_CANCEL or T_CLAIM_RETURN, holds only its own columns and shares this row's CLAIM_ID.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.template.Created;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CLAIM")
@Getter
@Setter
public class ClaimImpl implements Claim {

    @Id
    @GeneratedValue
    @Column(name = "CLAIM_ID")
    protected Long id;

    @Column(name = "CLAIM_NUMBER")
    protected String claimNumber;

    @ManyToOne(targetEntity = PlacedOrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected PlacedOrder placedOrder;

    @Embedded
    protected Created created = new Created();

    /**
     * Each item owns the CLAIM_ID link, so an item added here must have its claim set to be stored
     * with it. Removing an item from the list deletes it, and items load ordered by id.
     */
    @OneToMany(mappedBy = "claim", targetEntity = ClaimItemImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    protected List<ClaimItem> claimItems = new ArrayList<>();

    /**
     * A plain claim always counts; ClaimReturnImpl overrides this based on its status.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }
}
