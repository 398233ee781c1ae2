package org.dalnovan.profile.core.domain;

import io.lanrara.profile.core.domain.AccumulatedOrder;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Map;

import org.dalnovan.common.site.domain.Site;

/**
 * A customer of a site, with order figures accumulated per period type.
 */
public interface Customer extends Serializable {

    Long getId();

    String getEmailAddress();

    void setEmailAddress(String emailAddress);

    String getFullName();

    Long getSiteDiscriminator();

    /** Whether the customer's account is in use. */
    boolean isActiveUser();

    Site getSite();

    /** A customer that was never stored. */
    boolean isNullCustomer();

    /** The version of the order data that the accumulated figures were last calculated from. */
    String getAccumulatedOrderVersionCode();

    void setAccumulatedOrderVersionCode(String accumulatedOrderVersionCode);

    LocalDateTime getLastAggregatedAt();

    void setLastAggregatedAt(LocalDateTime lastAggregatedAt);

    /** The fulfilled figures by accumulated period type. */
    Map<String, AccumulatedOrder> getAccumulatedOrders();

    void setAccumulatedOrders(Map<String, AccumulatedOrder> accumulatedOrders);

    /** The completed figures by accumulated period type. */
    Map<String, AccumulatedOrderConfirm> getAccumulatedOrderConfirms();

    void setAccumulatedOrderConfirms(Map<String, AccumulatedOrderConfirm> accumulatedOrderConfirms);

    BigDecimal getAccumulatedOrderTotal();

    void setAccumulatedOrderTotal(BigDecimal accumulatedOrderTotal);

    /**
     * The counts can only be set through this interface; only the totals can be read.
     */
    void setAccumulatedOrderCount(Integer accumulatedOrderCount);

    void setAccumulatedOrderItemCount(Integer accumulatedOrderItemCount);

    BigDecimal getAccumulatedOrderConfirmTotal();

    void setAccumulatedOrderConfirmTotal(BigDecimal accumulatedOrderConfirmTotal);

    void setAccumulatedOrderConfirmCount(Integer accumulatedOrderConfirmCount);

    void setAccumulatedOrderConfirmItemCount(Integer accumulatedOrderConfirmItemCount);

    /** What notifications read of the customer: a {@link CustomerDTO}. */
    default Serializable transform() {
        // Carries just the id, email address, full name and site discriminator; the accumulated
        // figures are left out.
        return new CustomerDTO(getId(), getEmailAddress(), getFullName(), getSiteDiscriminator());
    }
}
