/*
 * Declares the contract for looking up assignable offers by code or id, issuing customer offers
 * from them, checking a customer's eligibility, and maintaining versioned mappings between
 * products or categories and assignable offers.
 */
package io.lanrara.core.offer.service;

import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.dto.AssignableOfferDTO;
import io.lanrara.core.offer.service.exception.AssignableOfferException;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.profile.core.domain.Customer;

public interface AssignableOfferService {

    /**
     * Code 값을 활용하여 Assignable Offer 를 찾아 리턴한다.
     */
    AssignableOffer findAssignableOfferByCode(String code) throws AssignableOfferException;

    /**
     * AssignableOffer를 활용하여 새로운 CustomerOffer 를 할당한다.
     * 즉, 다운로드 받는다.
     */
    CustomerOffer assignOfferToCustomer(Customer customer,
                                        AssignableOffer assignableOffer,
                                        String aliasGroup,
                                        String marketingMessage,
                                        LocalDateTime availableAt,
                                        LocalDateTime availableUntil)
            throws AssignableOfferException;

    /**
     * 코드로 AssignableOffer 를 찾아 customer offer를 발행한다
     */
    CustomerOffer assignOfferToCustomer(Customer customer, String code) throws AssignableOfferException;

    /**
     * Counterpart of the code overload; the id identifies the assignable offer, not a customer
     * offer.
     */
    CustomerOffer assignOfferToCustomerById(Customer customer, Long assignableOfferId) throws AssignableOfferException;

    /**
     * The id is the mapped target, read together with the mapping type, and each returned DTO
     * reports whether the customer may download that offer.
     */
    List<AssignableOfferDTO> getAvailableAssignableOffers(Customer customer, Long id, AssignableOfferMappingType type);

    List<AssignableOffer> getAssignableOffers(List<Long> assignableOfferIds);

    List<AssignableOffer> getAllAssignableOffers();

    boolean isAssignableOffer(Customer customer, AssignableOffer assignableOffer);

    /**
     * Map keys are the mapped target ids, and values are the assignable offer ids linked to each
     * key.
     */
    void createAssignableOfferMappings(Map<Long, List<Long>> assignableMappings,
                                       AssignableOfferMappingType type);

    /**
     * The timestamp marks the newest existing mapping of the given type.
     */
    void removeOldVersionMappings(LocalDateTime latest, AssignableOfferMappingType type);

    void updateAssignableOfferToUniqueCode(Long assignableOfferId);

    AssignableOffer findAssignableOfferById(Long assignableOfferId);

    String getAssignableOfferMappingVersionCode();

    /**
     * Returns null when no mapping of the given type exists.
     */
    LocalDateTime getLatestAssignableOfferMappingAt(AssignableOfferMappingType mappingType);
}
