/*
 * Declares the claim operations the order code relies on: lookups by id, claim number, order item
 * or return status, factories for new claim objects, and saving or deleting claims.
 */
package io.lanrara.core.order.service;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.order.domain.Claim;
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

public interface ClaimService {

    Claim findClaimById(Long id);
    List<Claim> getClaimOrdersForPlacedOrder(PlacedOrder order);
    /**
     * Takes the owning claim, while createClaimItem takes no argument and leaves linking the item
     * to a claim to the caller.
     */
    ClaimPayment createClaimPayment(Claim claim);
    ClaimItem createClaimItem();

    ClaimReason findClaimReasonById(Long id);

    /**
     * Reasons for the given claim type, narrowed by the trailing tags; hidden ones appear only
     * when includeHidden is true.
     */
    List<ClaimReason> getClaimReasons(ClaimType claimType, boolean includeHidden, String...tags);
    Claim findClaimByClaimNumber(String claimNumber);

    Claim save(Claim claim);

    /**
     * The id variant below applies the same status filter but returns only identifiers.
     */
    List<ClaimReturn> getClaimReturnsByReturnStatus(ReturnStatusType returnStatus);

    List<Long> getClaimReturnIdsByReturnStatus(ReturnStatusType returnStatus);

    ClaimItem findClaimItemByOrderItem(OrderItem orderItem);

    /**
     * getClaims and getClaimsCount take the same customer, date range and paging, so one page and
     * its total can be fetched with matching filters.
     */
    List<Claim> getClaims(Customer customer, LocalDateTime startDate, LocalDateTime endDate, Paging paging);
    Integer getClaimsCount(Customer customer, LocalDateTime startDate, LocalDateTime endDate, Paging paging);
    ClaimItem findClaimItemById(Long claimItemId);


    void removeClaimPayment(ClaimPayment payment);

    Claim createClaimCancel();

    Claim createClaimReturn();

    ClaimReturnOfferInfo createClaimReturnOfferInfo();
    void delete(Claim claim);

    /** 전달된 아이템에 대해 클레임 처리된 수량 */
    int getClaimedQuantity(Long fgiId);

    /** 해당 고객이 사용했던 오퍼의 횟수 */
    int getClaimOfferUseCount(String claimNumber, Customer customer, Long offerId, Boolean ableRestore);

    /** 교환으로 인해 생성된 오퍼 정보를 저장한다.  */
    ClaimReturnOfferInfo save(ClaimReturnOfferInfo info);

    /**
     * Takes the return the new fee belongs to; the fee comes back linked to it but not saved.
     */
    ClaimReturnImputedFee createClaimReturnImputedFee(ClaimReturn claim);
}
