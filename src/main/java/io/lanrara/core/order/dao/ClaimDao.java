/*
 * Declares the persistence operations for claims and the records attached to them. These are
 * lookups by id, claim number or order item, and factory methods for new claims, items, returns,
 * payments, cancels, offer info and imputed fees. It also declares searches by placed order,
 * reason type, return status, and customer with date range and paging. Finally there are aggregate
 * counts for claimed quantity and offer reuse. ClaimDaoImpl implements it with JPA criteria
 * queries.
 */
package io.lanrara.core.order.dao;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimCancel;
import io.lanrara.core.order.domain.ClaimItem;
import io.lanrara.core.order.domain.ClaimPayment;
import io.lanrara.core.order.domain.ClaimReason;
import io.lanrara.core.order.domain.ClaimReturn;
import io.lanrara.core.order.domain.ClaimReturnImputedFee;
import io.lanrara.core.order.domain.ClaimReturnOfferInfo;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.ReturnStatusType;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.profile.core.domain.Customer;

public interface ClaimDao {

    Claim findClaimById(Long id);

    List<Claim> getClaimOrdersForPlacedOrder(PlacedOrder placedOrder);

    Claim create();

    List<ClaimReason> getClaimReasons(ClaimType claimType, boolean includeHidden, String... tags);

    ClaimReason findClaimReasonById(Long id);

    ClaimItem createClaimItem();

    Claim save(Claim claim);

    void delete(Claim claim);

    Claim findClaimByClaimNumber(String claimNumber);

    ClaimReturn createClaimReturn();

    List<ClaimReturn> getClaimReturnsByReturnStatus(ReturnStatusType returnStatusType);

    List<Long> getClaimReturnIdsByReturnStatus(ReturnStatusType returnStatusType);

    /**
     * Sums claim item quantities for a fulfillment group item matched by its id or its cloned id,
     * leaving out returns whose status ReturnStatusType lists as remain-quantity countables.
     */
    int getClaimedQuantity(Long fgiClonedId);

    ClaimItem findClaimItemByOrderItem(OrderItem orderItem);

    List<Claim> getClaims(Customer customer, LocalDateTime from, LocalDateTime to, Paging paging);

    /**
     * Applies the same customer and date filters as getClaims and returns 0 rather than null when
     * nothing matches.
     */
    Integer getClaimsCount(Customer customer, LocalDateTime from, LocalDateTime to, Paging paging);

    ClaimItem findClaimItemById(Long claimItemId);

    ClaimPayment createClaimPayment();

    ClaimCancel createClaimCancel();

    void removeClaimPayment(ClaimPayment payment);

    ClaimReturnOfferInfo createClaimReturnOfferInfo();

    /**
     * When validOnly is true, returns that are cancelled, rejected or archived are not counted. A
     * non-empty claimNumber keeps that claim's own records out of the count.
     */
    int getClaimOfferUseCount(String claimNumber, Customer customer, Long offerId, Boolean validOnly);

    ClaimReturnOfferInfo save(ClaimReturnOfferInfo info);

    ClaimReturnImputedFee createClaimReturnImputedFee();
}
