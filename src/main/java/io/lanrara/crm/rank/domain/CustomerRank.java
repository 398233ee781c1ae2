package io.lanrara.crm.rank.domain;

import java.io.Serializable;

/**
 * A customer's rank, on which rewards may depend.
 */
public interface CustomerRank extends Serializable {

    Long getId();
}
