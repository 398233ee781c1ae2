/*
 * Declares data access for downloadable coupons and for their product or category mappings. It
 * covers reading offers by id, code or id list, creating and saving offers and mappings, and
 * type-scoped lookup and removal of mapping versions. Mapping operations take an
 * AssignableOfferMappingType that selects product or category storage.
 */
package io.lanrara.core.offer.dao;

import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.AssignableOfferMapping;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 지급 가능 쿠폰 및 연결 정보 DAO
 */
public interface AssignableOfferDao {

    List<AssignableOfferMapping> getAssignableOfferMappings(Long id, AssignableOfferMappingType type);
    /**
     * The implementation returns an empty list for a null or empty id list, without querying.
     */
    List<AssignableOffer> getAssignableOffers(List<Long> assignableOfferIds);
    AssignableOffer findAssignableOfferByCode(String code);
    List<AssignableOffer> getAllAssignableOffers();

    AssignableOfferMapping createAssignableOfferMapping(AssignableOfferMappingType type);
    AssignableOffer save(AssignableOffer assignableOffer);
    void saveAssignableOfferMapping(AssignableOfferMapping mapping);
    void removeOldVersionMappings(LocalDateTime latestMappingAt, AssignableOfferMappingType type);

    AssignableOffer findAssignableOfferById(Long id);
    void flush();
    String getAssignableOfferMappingVersionCode();
    AssignableOfferMapping getLatestAssignableOfferMapping(AssignableOfferMappingType type);
}
