/*
 * Defines the downloadable coupon entity: a named, coded offer that takes soft deletion, catalog
 * scope, an availability window and a priority from shared templates. It links to an Offer, an
 * image and a map of rule cross-references. Two default methods derive the validity window a
 * customer receives on assignment, handing the date arithmetic to the duration type. Constants
 * name the cache regions, and the query region matches the hint the DAO sets on its offer queries.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.CatalogAware;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.Priority;
import io.lanrara.common.jpa.domain.template.SoftDelete;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.core.offer.service.type.AssignableOfferDurationType;

import java.time.LocalDateTime;
import java.util.Map;

import org.dalnovan.common.media.domain.Media;
import org.dalnovan.core.offer.domain.Offer;

/**
 * 다운로드형 쿠폰 도메인
 */
public interface AssignableOffer extends EssentialEntity, SoftDelete, CatalogAware, AvailableDatetime, Priority {
    public static final String CACHE_REGION_NAME = "blAssignableOffers";
    /**
     * Must stay equal to the cacheRegion hint string used in the DAO's offer and mapping queries.
     */
    public static final String CACHE_QUERY_REGION_NAME = "query.AssignableOffer";
    public static final String ASSIGNABLE_OFFER_CACHE_NAME = "blAssignableOfferValues";
    public static final String ADMIN_CRITERIA = "ADMIN_CRITERIA_AssignableOffer";
    public static final String ADMIN_CRITERIA_LOOKUP_OFFER = "AssignableOfferLookupOffer";

    @Override
    String getName();

    /**
     * 쿠폰명을 설정한다.
     * @param name 쿠폰명
     */
    @Override
    void setName(String name);

    /**
     * 사용자 다운로드 쿠폰 코드를 반환한다.
     */
    String getCode();

    /**
     * 사용자 다운로드 쿠폰 코드를 설정한다.
     * @param code 사용자 다운로드 쿠폰 코드
     */
    void setCode(String code);

    /**
     * 활성 고객 전용 여부를 확인한다.
     */
    Boolean isActiveCustomerOnly();

    /**
     * 활성 고객 전용 여부를 설정한다.
     */
    void setActiveCustomerOnly(Boolean activeCustomerOnly);

    /**
     * 이미지 설정
     */
    Media getImage();
    void setImage(Media image);

    String getImageUrl();

    Offer getOffer();
    void setOffer(Offer offer);
    Boolean isForced();
    void setForced(Boolean forced);
    Integer getMaxDownloadCount();
    void setMaxDownloadCount(Integer maxDownloadCount);

    AssignableOfferDurationType getDurationType();
    void setDurationType(AssignableOfferDurationType durationType);
    /**
     * Read by getEndDateOnAssign together with the duration type.
     */
    Integer getUptoDay();
    void setUptoDay(Integer uptoDay);

    default LocalDateTime getStartDateOnAssign() {
        // Converts availableAt with LocalDateTimeUtil and lets the duration type compute the
        // start. A null duration type throws NullPointerException, so it must be set before
        // assignment.
        return getDurationType().getStartDate(LocalDateTimeUtil.getLocalDateTime(getAvailableAt()));
    }

    default LocalDateTime getEndDateOnAssign() {
        // Passes availableUntil and uptoDay to the duration type. How uptoDay is counted, and
        // whether a null is accepted, is decided by that type.
        return getDurationType().getEndDate(LocalDateTimeUtil.getLocalDateTime(getAvailableUntil()), getUptoDay());
    }

    /**
     * 다운로드 시 버튼을 보여줄지 여부를 반환한다.
     */
    Boolean getShowDownloadButton();
    void setShowDownloadButton(Boolean showDownloadButton);

    // 지급 가능 쿠폰 조건
    Map<String, AssignableOfferRuleXref> getAssignableOfferRuleXrefs();
    void setAssignableOfferRuleXrefs(Map<String, AssignableOfferRuleXref> assignableOfferRuleXrefs);
}
