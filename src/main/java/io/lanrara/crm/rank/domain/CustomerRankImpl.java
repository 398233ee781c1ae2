/*
 * JPA entity for a rank that customers can hold on a site, with a priority, an optional lifetime
 * in days that turns a grant time into an end time, and links to the rewards a grant of it
 * carries.
 */
package io.lanrara.crm.rank.domain;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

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

import org.dalnovan.common.site.domain.Site;
import org.dalnovan.common.site.domain.SiteImpl;

@Entity
@Table(name = "T_CUSTOMER_RANK")
@Getter
@Setter
public class CustomerRankImpl implements CustomerRank {

    @Id
    @GeneratedValue
    @Column(name = "CUSTOMER_RANK_ID")
    protected Long id;

    /**
     * Unique across all ranks, which lets a set of aliases pick ranks by name.
     */
    @Column(name = "ALIAS", unique = true)
    protected String alias;

    @Column(name = "PRIORITY")
    protected Integer priority;

    /** A register rank is the one a new customer of its site starts with. */
    @Column(name = "IS_REGISTER_RANK")
    protected boolean registerRank;

    @ManyToOne(targetEntity = SiteImpl.class)
    @JoinColumn(name = "SITE_ID")
    protected Site site;

    /** How many days a granted rank stays in force; null when it does not end. */
    @Column(name = "AVAILABLE_DAYS")
    protected Integer availableDays;

    @OneToMany(mappedBy = "customerRank", targetEntity = CustomerRankRewardXrefImpl.class)
    protected List<CustomerRankRewardXref> customerRankRewardXrefs = new ArrayList<>();

    @Override
    public LocalDateTime getAvailableUntil(LocalDateTime grantedAt) {
        // For availableDays 30 and a grant at time T, the grant ends at T plus 30 days; grantedAt
        // must be non-null whenever availableDays is set.
        return availableDays == null ? null : grantedAt.plusDays(availableDays);
    }
}
