package io.lanrara.crm.rank.domain;

import java.io.Serializable;

/**
 * A rule (an MVEL expression) that a customer meets to hold the rank.
 */
public interface CustomerRankRuleXref extends Serializable {

    /**
     * The expression text as stored, kept in a large-object column.
     */
    String getMatchRule();
}
