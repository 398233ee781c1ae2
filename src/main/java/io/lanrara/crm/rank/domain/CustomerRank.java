package io.lanrara.crm.rank.domain;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

/**
 * A customer's rank, on which rewards may depend.
 */
public interface CustomerRank extends Serializable {

    Long getId();

    String getAlias();

    /**
     * The rewards linked to this rank through their cross-reference rows.
     */
    List<CustomerRankRewardXref> getCustomerRankRewardXrefs();

    /** Until when the rank, granted at the given time, stays in force; null when it does not end. */
    LocalDateTime getAvailableUntil(LocalDateTime grantedAt);
}
