/*
 * Stores the category an assignable offer mapping points to, as an entity extending
 * AssignableOfferMappingImpl in T_OFFER_ASSIGNABLE_CATEGORY_XREF and marked with NosqlEntity.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.NosqlEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_OFFER_ASSIGNABLE_CATEGORY_XREF")
@NamedQueries({
		// The read query returns every mapping of the category bound to ID. The delete removes
		// each mapping created at or before LATEST_MAPPING_AT, so a mapping created exactly at
		// that time is removed too.
		@NamedQuery(name = "BC_READ_ASSIGNABLE_CATEGORY_MAPPING", query = "SELECT asn from io.lanrara.core.offer.domain.AssignableOfferCategoryMapping asn where asn.categoryId = :ID "),
		@NamedQuery(name = "BC_DELETE_ASSIGNABLE_CATEGORY_MAPPING", query = "delete from io.lanrara.core.offer.domain.AssignableOfferCategoryMapping asn where asn.created.createdAt <= :LATEST_MAPPING_AT ")
})
@NosqlEntity
@Getter
@Setter
public class AssignableOfferCategoryMappingImpl extends AssignableOfferMappingImpl implements AssignableOfferCategoryMapping {

	@Column(name = "CATEGORY_ID")
	protected Long categoryId;
}
