/*
 * Stores one link from an assignable offer, held as a plain id column, to a target, together with
 * the mapping type as a string and an embedded creation record. It is the JOINED root whose
 * subclasses add the target's own id column, and it shares the assignable-offers cache region.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.NosqlEntity;
import io.lanrara.common.jpa.domain.template.Created;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import lombok.Getter;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * assignable offer mapping entity impl
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_OFFER_ASSIGNABLE_XREF")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blAssignableOffers")
@NosqlEntity
public class AssignableOfferMappingImpl implements AssignableOfferMapping {

	/**
	 * The id comes from the "AssignableOfferProductMappingId" generator segment into MAPPING_ID,
	 * and product-mapping subclasses reuse it.
	 */
	@Id
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "AssignableOfferProductMappingId", columnName = "MAPPING_ID")
	protected Long id;

	/**
	 * Stored as a bare id rather than an entity relation, so no join or cascade to the offer
	 * happens.
	 */
	@Column(name = "ASSIGNABLE_OFFER_ID")
	protected Long assignableOfferId;

	/**
	 * Holds the enum's type string, and the getter and setter below translate it.
	 */
	@Column(name = "MAPPING_TYPE")
	protected String assignableOfferMappingType;

	/**
	 * Initialised at construction so it is never null on a new instance. Subclass queries filter
	 * on created.createdAt.
	 */
	@Embedded
	@Getter
	protected Created created = new Created();

	@Override
	public AssignableOfferMappingType getAssignableOfferMappingType() {
		// Passes PRODUCT as the fallback value when resolving the stored string.
		return EnumTypeUtil.getEnumType(AssignableOfferMappingType.class, this.assignableOfferMappingType, AssignableOfferMappingType.PRODUCT);
	}

	@Override
	public void setAssignableOfferMappingType(AssignableOfferMappingType assignableOfferMappingType) {
		// A null argument clears the column, and the getter then resolves through its PRODUCT
		// fallback argument.
		if(assignableOfferMappingType == null) {
			this.assignableOfferMappingType = null;
		}else {
			this.assignableOfferMappingType = assignableOfferMappingType.getType();
		}
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public Long getAssignableOfferId() {
		return assignableOfferId;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public void setAssignableOfferId(final Long assignableOfferId) {
		this.assignableOfferId = assignableOfferId;
	}
}
