/*
 * Pairs a success flag with a page of customer offer infos. The flag is fixed at construction,
 * while paging and the list are filled in afterwards, either by chained setters or by adding one
 * offer at a time.
 */
package io.lanrara.core.offer.domain.dto;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.order.service.dto.CustomerOfferInfoDTO;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * A page of a customer's offers, each with where it stands.
 */
@Getter
@RequiredArgsConstructor
public class AssignOfferResultDTO {

    private final boolean success;
    private Paging paging;
    /**
     * Starts empty, so addAssignedOffer works without withAssignedOffers being called first.
     */
    private List<CustomerOfferInfoDTO> assignedOffers = new ArrayList<>();

    public AssignOfferResultDTO withPaging(Paging paging) {
        this.paging = paging;
        return this;
    }

    /**
     * Replaces the list with the caller's own, so later addAssignedOffer calls add to that list.
     */
    public AssignOfferResultDTO withAssignedOffers(List<CustomerOfferInfoDTO> assignedOffers) {
        this.assignedOffers = assignedOffers;
        return this;
    }

    public void addAssignedOffer(CustomerOfferInfoDTO assignedOffer) {
        assignedOffers.add(assignedOffer);
    }
}
