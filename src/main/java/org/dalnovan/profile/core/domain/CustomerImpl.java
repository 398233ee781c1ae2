/*
 * JPA entity mapped to table T_CUSTOMER. It holds a customer's contact data, its site and its
 * running order and confirmed-order totals, and Lombok generates getters and setters for every
 * field. The two period maps are owned by the child rows through their customer field. They are
 * keyed by each child's accumulatedPeriodType and are loaded together with the customer. Cascade
 * ALL carries persist, merge and remove of a customer on to those child rows.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.profile.core.domain.AccumulatedOrder;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirmImpl;
import io.lanrara.profile.core.domain.AccumulatedOrderImpl;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.site.domain.Site;
import org.dalnovan.common.site.domain.SiteImpl;

@Entity
@Table(name = "T_CUSTOMER")
@Getter
@Setter
public class CustomerImpl implements Customer {

    /**
     * Assigned by the persistence provider on first persist and null before that, which
     * isNullCustomer relies on.
     */
    @Id
    @GeneratedValue
    @Column(name = "CUSTOMER_ID")
    protected Long id;

    @Column(name = "EMAIL_ADDRESS")
    protected String emailAddress;

    @Column(name = "FULL_NAME")
    protected String fullName;

    @Column(name = "SITE_DISC")
    protected Long siteDiscriminator;

    /**
     * Only newly constructed instances start as true; loaded rows take the stored value.
     */
    @Column(name = "ACTIVE_USER")
    protected boolean activeUser = true;

    @ManyToOne(targetEntity = SiteImpl.class)
    @JoinColumn(name = "SITE_ID")
    protected Site site;

    @Column(name = "ACCUMULATED_VERSION_CODE")
    protected String accumulatedOrderVersionCode;

    @Column(name = "LAST_AGGREGATED_AT")
    protected LocalDateTime lastAggregatedAt;

    /**
     * A child row is stored against this customer only if its own customer field points back here,
     * since that side owns the join column.
     */
    @OneToMany(mappedBy = "customer", targetEntity = AccumulatedOrderImpl.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @MapKey(name = "accumulatedPeriodType")
    protected Map<String, AccumulatedOrder> accumulatedOrders = new HashMap<>();

    @OneToMany(mappedBy = "customer", targetEntity = AccumulatedOrderConfirmImpl.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @MapKey(name = "accumulatedPeriodType")
    protected Map<String, AccumulatedOrderConfirm> accumulatedOrderConfirms = new HashMap<>();

    /**
     * Up to 19 digits, 5 of them after the decimal point; the confirmed total below uses the same
     * scale.
     */
    @Column(name = "ACCUMULATED_TOTAL", precision = 19, scale = 5)
    protected BigDecimal accumulatedOrderTotal;

    @Column(name = "ACCUMULATED_COUNT")
    protected Integer accumulatedOrderCount;

    @Column(name = "ACCUMULATED_ITEM_COUNT")
    protected Integer accumulatedOrderItemCount;

    @Column(name = "ACCUMULATED_CONFIRM_TOTAL", precision = 19, scale = 5)
    protected BigDecimal accumulatedOrderConfirmTotal;

    @Column(name = "ACCUMULATED_CONFIRM_COUNT")
    protected Integer accumulatedOrderConfirmCount;

    @Column(name = "ACCUMULATED_CONFIRM_ITEM_COUNT")
    protected Integer accumulatedOrderConfirmItemCount;

    @Override
    public boolean isNullCustomer() {
        // A constructed but never persisted customer has no id yet, so it reports true until
        // saved.
        return id == null;
    }
}
