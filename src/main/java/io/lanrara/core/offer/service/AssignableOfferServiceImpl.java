/*
 * Issues customer offers from assignable offers and maintains the tables that map products or
 * categories to them. Every assignment path goes through processAssignOfferToCustomer, which
 * checks eligibility with isAssignableOffer, hands creation to the customer offer service, and
 * turns that service's failures into AssignableOfferException. Eligibility depends on the
 * active-customer flag and on comparing the customer's downloaded count with the offer's maximum.
 * A mapping rebuild first removes the previous version of the given type, then saves new rows and
 * flushes them in batches within one transaction. All persistence goes through the injected DAO.
 */
package io.lanrara.core.offer.service;

import io.lanrara.common.config.service.SystemPropertyManageService;
import io.lanrara.common.util.RandomUtil;
import io.lanrara.core.offer.dao.AssignableOfferDao;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.AssignableOfferCategoryMapping;
import io.lanrara.core.offer.domain.AssignableOfferMapping;
import io.lanrara.core.offer.domain.AssignableOfferProductMapping;
import io.lanrara.core.offer.domain.dto.AssignableOfferDTO;
import io.lanrara.core.offer.service.exception.AssignableOfferException;
import io.lanrara.core.offer.service.exception.CustomerOfferException;
import io.lanrara.core.offer.service.type.AssignableOfferErrorType;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.profile.core.domain.Customer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmAssignableOfferService")
public class AssignableOfferServiceImpl implements AssignableOfferService {
    private static final Logger log = LoggerFactory.getLogger(AssignableOfferServiceImpl.class);

    private static final String ASSIGNABLE_OFFER_VERSION_KEY = "platform.config.core.assignable.offer.version.key";

    /**
     * Creates customer offers and counts downloads; this service only validates and forwards to
     * it.
     */
    @Resource(name = "rcmCustomerOfferService")
    protected CustomerOfferService customerOfferService;

    @Resource(name = "rcmAssignableOfferDao")
    protected AssignableOfferDao dao;

    @Resource(name = "rcmSystemPropertyManageService")
    protected SystemPropertyManageService systemPropertyManageService;


    /**
     * {@inheritDoc}
     */
    @Override
    public AssignableOffer findAssignableOfferByCode(String code) {
        return dao.findAssignableOfferByCode(code);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public CustomerOffer assignOfferToCustomer(Customer customer,
                                               AssignableOffer assignableOffer,
                                               String aliasGroup,
                                               String marketingMessage,
                                               LocalDateTime availableAt, LocalDateTime availableUntil) throws AssignableOfferException {
        // Rejects a missing or inactive customer before any defaults are resolved, so offers not
        // marked active-only still cannot be assigned to an inactive customer here, even though
        // isAssignableOffer alone would allow it.
        if (!(customer != null && customer.isActiveUser())) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_CUSTOMER);
        }

        // defaultString only replaces null, so an empty alias or message passed in is kept rather
        // than falling back to the offer's value.
        aliasGroup = StringUtils.defaultString(aliasGroup, assignableOffer.getOffer().getAlias());
        marketingMessage = StringUtils.defaultString(marketingMessage, assignableOffer.getOffer().getMarketingMessage());
        // Missing dates fall back to the assignment window configured on the assignable offer.
        if (availableAt == null) {
            availableAt = assignableOffer.getStartDateOnAssign();
        }
        if (availableUntil == null) {
            availableUntil = assignableOffer.getEndDateOnAssign();
        }

        return processAssignOfferToCustomer(customer, assignableOffer, aliasGroup, marketingMessage, availableAt, availableUntil);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CustomerOffer assignOfferToCustomer(Customer customer, String code) throws AssignableOfferException {
        // Blank codes are reported the same way as unknown ones, with NO_ASSIGNABLE_OFFER.
        if (StringUtils.isBlank(code)) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
        }

        AssignableOffer assignableOffer = findAssignableOfferByCode(code);
        if (assignableOffer == null) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
        }
        Offer offer = assignableOffer.getOffer();
        // Passes the offer's own alias, message and dates, so none of the full overload's
        // fallbacks are needed, but its active-customer check still applies.
        return assignOfferToCustomer(customer, assignableOffer, offer.getAlias(),
                offer.getMarketingMessage(),
                assignableOffer.getStartDateOnAssign(),
                assignableOffer.getEndDateOnAssign());
    }

    @Override
    public CustomerOffer assignOfferToCustomerById(Customer customer, Long assignableOfferId) throws AssignableOfferException {
        if (assignableOfferId == null) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
        }
        AssignableOffer assignableOffer = findAssignableOfferById(assignableOfferId);
        if (assignableOffer == null) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
        }
        Offer offer = assignableOffer.getOffer();
        // Once the offer is resolved by id, the flow is the same as the code overload.
        return assignOfferToCustomer(customer, assignableOffer, offer.getAlias(),
                offer.getMarketingMessage(),
                assignableOffer.getStartDateOnAssign(),
                assignableOffer.getEndDateOnAssign());
    }


    protected CustomerOffer processAssignOfferToCustomer(Customer customer,
                                                         AssignableOffer ao,
                                                         String aliasGroup,
                                                         String marketingMessage,
                                                         LocalDateTime availableAt, LocalDateTime availableUntil) throws AssignableOfferException {
        // These null checks cover direct calls to this protected method, which skip the public
        // overloads' validation.
        if (customer == null) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_CUSTOMER);
        }
        if (ao == null) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
        }

        // Eligibility is evaluated again at assignment time, so if the maximum is reached between
        // listing and downloading, the result is NOT_ASSIGNABLE.
        if (isAssignableOffer(customer, ao)) {
            try {
                return customerOfferService.assignOfferToCustomer(customer.getId(), ao, aliasGroup,marketingMessage, availableAt, availableUntil);
            } catch (CustomerOfferException e) {
                // The wrapped exception keeps the customer offer service's message and status, but
                // its error type is always NOT_ASSIGNABLE.
                throw new AssignableOfferException(AssignableOfferErrorType.NOT_ASSIGNABLE, e.getMessage(), e.getError().getStatus());
            }
        } else {
            throw new AssignableOfferException(AssignableOfferErrorType.NOT_ASSIGNABLE);
        }
    }

    @Override
    public List<AssignableOfferDTO> getAvailableAssignableOffers(Customer customer, Long id, AssignableOfferMappingType type) {

        List<AssignableOfferMapping> assignableOfferMappings = dao.getAssignableOfferMappings(id, type);
        List<AssignableOfferDTO> list = new ArrayList<>();

        // Null or empty mappings return an empty list without reading the version code.
        if (CollectionUtils.isEmpty(assignableOfferMappings)) return list;

        // Read once, so every DTO in this response carries the same version code.
        String versionCode = getAssignableOfferMappingVersionCode();

        for (AssignableOfferMapping mapping : CollectionUtils.emptyIfNull(assignableOfferMappings)) {
            Long assignableOfferId = mapping.getAssignableOfferId();
            // Offers are loaded one at a time, and a mapping whose offer does not resolve is
            // skipped without error.
            AssignableOffer assignableOffer = findAssignableOfferById(assignableOfferId);

            if (assignableOffer != null) {
                // isForced and getPriority are unboxed, so both must be non-null for a listed
                // offer; downloadable follows the same rules as assignment, for example false once
                // the customer's downloads reach the maximum.
                AssignableOfferDTO dto = new AssignableOfferDTO(assignableOffer.getId(),
                        assignableOffer.getName(),
                        assignableOffer.getCode(),
                        assignableOffer.isForced().booleanValue(),
                        assignableOffer.getImageUrl(),
                        assignableOffer.getPriority().intValue(),
                        assignableOffer.getOffer(),
                        versionCode, assignableOffer.getAvailableAt(), assignableOffer.getAvailableUntil()).withDownloadable(isAssignableOffer(customer, assignableOffer));
                list.add(dto);
            }

        }

        return list;
    }

    @Override
    public List<AssignableOffer> getAssignableOffers(List<Long> assignableOfferIds) {
        return dao.getAssignableOffers(assignableOfferIds);
    }

    @Override
    public List<AssignableOffer> getAllAssignableOffers() {
        return dao.getAllAssignableOffers();
    }

    /**
     * (1) isActiveCustomerOnly -> True 이면 customer 는 active 된 customer 이어야 하며,  isActiveCustomerOnly -> False 이면 customer 가 필요 없다.
     * (2) maxDownloadCount == null 이면 다운로드 가능 횟수 제한이 없는 상태 이므로 무제한 다운로드가 가능하다
     * (3) maxDownloadCount != null 이면 현재 다운로드된 customer_offer 의 count 수가 maxDownloadCount 수보다 작으면 다운로드 가능하다.
     */
    @Override
    public boolean isAssignableOffer(Customer customer, AssignableOffer assignableOffer) {
        // Without an active-only flag, any customer, including null or inactive, counts as
        // eligible up to the max count.
        if (assignableOffer == null) {
            // A missing offer is never assignable.
            return false;
        }

        // active customer only 일때 예외 처리
        if (assignableOffer.isActiveCustomerOnly()) {
            /** customer null 체크 */
            if (customer == null || !customer.isActiveUser()) {
                // Active-only offers require a customer who is both present and active.
                return false;
            }

        } else {
            // Without a customer there are no downloads to count.
            if (customer == null) {
                // Returns before the count check, so a null customer is eligible even when a
                // maximum is set.
                return true;
            }
        }

        // A null max count means unlimited downloads.
        if (assignableOffer.getMaxDownloadCount() != null) {
            // customer 에게 발급된 오퍼가 다운로드 가능 제한 개수보다 크거나 같으면 다운로드 불가능하다.
            Integer maxDownloadCount = assignableOffer.getMaxDownloadCount();
            // The customer is non-null here, because the active-only branch rejected null and the
            // other branch returned for it.
            Integer downloadedCount = customerOfferService.getCountDownloadedCustomerOffer(customer.getId(), assignableOffer.getId());

            // For example, a maximum of 3 with 3 downloaded gives false, and with 2 downloaded
            // gives true; both values are unboxed, so the count must come back non-null.
            if (maxDownloadCount <= downloadedCount) return false;
        }

        return true;
    }

    /**
     * Assignable Offer Mapping 생성
     * 기존 버전의 매핑을 삭제한 뒤 새로 저장하며, 10건 단위로 flush 한다.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public void createAssignableOfferMappings(Map<Long, List<Long>> assignableMappings, AssignableOfferMappingType type) {
        AssignableOfferMapping mapping;

        // The newest existing mapping's creation time marks the version to drop; when no mappings
        // of this type exist, nothing is removed.
        LocalDateTime latestMappingAt = getLatestAssignableOfferMappingAt(type);

        if (latestMappingAt != null) {
            // Runs inside the same transaction as the inserts, so a runtime exception while saving
            // also rolls back the removal.
            removeOldVersionMappings(latestMappingAt, type);
        }

        if (MapUtils.isNotEmpty(assignableMappings)) {
            for (Iterator<Map.Entry<Long, List<Long>>> iterator = assignableMappings.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Long, List<Long>> entry = iterator.next();
                Long id = entry.getKey();
                List<Long> assignableOfferIds = entry.getValue();

                // The counter restarts for each key, so batching is counted per target id.
                int i = 1;
                int size = assignableOfferIds.size();

                for (Long assignableOfferId : assignableOfferIds) {
                    // The casts below rely on the DAO returning a product or category mapping for
                    // those types; any other type is saved with only the offer id and type set.
                    mapping = dao.createAssignableOfferMapping(type);
                    if (type.equals(AssignableOfferMappingType.PRODUCT)) {
                        ((AssignableOfferProductMapping)mapping).setProductId(id);
                    } else if (type.equals(AssignableOfferMappingType.CATEGORY)) {
                        ((AssignableOfferCategoryMapping)mapping).setCategoryId(id);
                    }
                    mapping.setAssignableOfferId(assignableOfferId);
                    mapping.setAssignableOfferMappingType(type);

                    dao.saveAssignableOfferMapping(mapping);
                    log.debug(i + "번째 AssignableOfferProductMapping 저장 완료");

                    // Flushes after every tenth row and after the last row of a key; for example,
                    // 23 offer ids flush at i = 10, 20 and 23. An empty list saves and flushes
                    // nothing.
                    if (i % 10 == 0 || i == size) {
                        dao.flush();
                        log.debug("FLUSH 성공");
                    }

                    i++;
                }
            }
        }
    }

    @Transactional("rcmTransactionManager")
    @Override
    public void removeOldVersionMappings(LocalDateTime latest, AssignableOfferMappingType type){
        dao.removeOldVersionMappings(latest, type);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void updateAssignableOfferToUniqueCode(Long assignableOfferId) {
        // Unknown ids are ignored; otherwise the code is replaced by one that no other assignable
        // offer currently holds.
        AssignableOffer offer = dao.findAssignableOfferById(assignableOfferId);

        if (offer != null) {
            offer.setCode(getUniqueCode());
            dao.save(offer);
        }
    }

    @Override
    public AssignableOffer findAssignableOfferById(Long assignableOfferId) {
        return dao.findAssignableOfferById(assignableOfferId);
    }

    @Override
    public String getAssignableOfferMappingVersionCode() {
        return dao.getAssignableOfferMappingVersionCode();
    }

    @Override
    public LocalDateTime getLatestAssignableOfferMappingAt(AssignableOfferMappingType type) {
        AssignableOfferMapping mapping = dao.getLatestAssignableOfferMapping(type);
        // Null when no mapping of this type exists, which createAssignableOfferMappings treats as
        // nothing to remove.
        return mapping == null ? null : mapping.getCreatedAt();
    }

    private String getUniqueCode() {
        String codeValue = null;

        // Draws 10-character random ids until one matches no existing assignable offer code; a
        // collision resets the value to null and the loop tries again.
        while (codeValue == null) {
            try {
                codeValue = RandomUtil.generateRandomId(10);
                AssignableOffer offer = findAssignableOfferByCode(codeValue);

                if (offer != null) {
                    codeValue = null;
                } else {
                    break;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return codeValue;
    }
}
