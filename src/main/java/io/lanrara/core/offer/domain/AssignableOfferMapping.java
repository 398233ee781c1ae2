/*
 * Declares the shared contract for rows that link an assignable offer to a target by the offer's
 * numeric id. It also carries a mapping type, catalog awareness and created-audit data.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;
import io.lanrara.common.jpa.domain.template.CatalogAware;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import java.io.Serializable;

/**
 * Assignable Offer Mapping interface
 */
public interface AssignableOfferMapping extends Serializable, CatalogAware, AuditCreated {

	Long getId();

	void setId(final Long id);

	Long getAssignableOfferId();

	void setAssignableOfferId(final Long assignableOfferId);

	AssignableOfferMappingType getAssignableOfferMappingType();

	void setAssignableOfferMappingType(final AssignableOfferMappingType assignableOfferMappingType);
}
