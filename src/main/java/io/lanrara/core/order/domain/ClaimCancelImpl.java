/*
 * Stores cancel claims in T_CLAIM_CANCEL, joined to their T_CLAIM row.
 */
package io.lanrara.core.order.domain;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "T_CLAIM_CANCEL")
public class ClaimCancelImpl extends ClaimImpl implements ClaimCancel {
}
