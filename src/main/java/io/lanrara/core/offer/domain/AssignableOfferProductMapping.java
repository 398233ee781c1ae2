package io.lanrara.core.offer.domain;

/**
 * assignable offer product mapping interface
 */
public interface AssignableOfferProductMapping extends AssignableOfferMapping {
	/**
	 * Product this offer is mapped to; stored as a raw id.
	 */
	Long getProductId();

	void setProductId(final Long productId);
}
