/*
 * Adds a product id to the base mapping in its own joined table. It defines two named queries, one
 * that reads mappings by product id and one that bulk-deletes mappings created at or before a
 * given time. Equality is based on id, product id and offer id.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.NosqlEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * assignable offer product mapping entity impl
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_OFFER_ASSIGNABLE_PRODUCT_XREF")
@NamedQueries({
		// The read query binds :ID to productId. The delete query is a bulk JPQL delete on
		// created.createdAt, so mapping objects already loaded in the persistence context are not
		// updated by it.
		@NamedQuery(name = "BC_READ_ASSIGNABLE_PRODUCT_MAPPING", query = "SELECT asn from io.lanrara.core.offer.domain.AssignableOfferProductMapping asn where asn.productId = :ID "),
		@NamedQuery(name = "BC_DELETE_ASSIGNABLE_PRODUCT_MAPPING", query = "delete from io.lanrara.core.offer.domain.AssignableOfferProductMapping asn where asn.created.createdAt <= :LATEST_MAPPING_AT ")
})
@NosqlEntity
public class AssignableOfferProductMappingImpl extends AssignableOfferMappingImpl implements AssignableOfferProductMapping {

	// A plain id column with no relation, so no product entity is loaded or cascaded.
	@Column(name = "PRODUCT_ID")
	protected Long productId;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AssignableOfferProductMappingImpl)) return false;
		AssignableOfferProductMappingImpl that = (AssignableOfferProductMappingImpl) o;
		// Mapping type and created time are left out. For example, two unsaved mappings with null
		// ids, product 5 and offer 9 compare equal.
		return Objects.equals(id, that.id) &&
				Objects.equals(productId, that.productId)&&
				Objects.equals(assignableOfferId, that.assignableOfferId);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, which keeps equal objects at equal
		// hash codes.
		return Objects.hash(id, productId, assignableOfferId);
	}

	@Override
	public Long getProductId() {
		return productId;
	}

	@Override
	public void setProductId(final Long productId) {
		this.productId = productId;
	}
}
