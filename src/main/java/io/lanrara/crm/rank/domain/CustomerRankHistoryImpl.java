/*
 * JPA entity recording one grant of a rank to a customer, with the window from availableAt to
 * availableUntil in which the grant is in force. It owns the reward histories the grant produced,
 * and saving it saves those through the cascade.
 */
package io.lanrara.crm.rank.domain;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

@Entity
@Table(name = "T_CUSTOMER_RANK_HISTORY")
@Getter
@Setter
public class CustomerRankHistoryImpl implements CustomerRankHistory {

    @Id
    @GeneratedValue
    @Column(name = "CUSTOMER_RANK_HISTORY_ID")
    protected Long id;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    @ManyToOne(targetEntity = CustomerRankImpl.class)
    @JoinColumn(name = "CUSTOMER_RANK_ID")
    protected CustomerRank customerRank;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    /**
     * Owned by each child's customerRankHistory field, so a child must have that set to be stored;
     * cascade ALL persists children added to this list when the history is saved.
     */
    @OneToMany(mappedBy = "customerRankHistory", targetEntity = CustomerRankRewardHistoryImpl.class, cascade = CascadeType.ALL)
    protected List<CustomerRankRewardHistory> customerRankRewardHistories = new ArrayList<>();
}
