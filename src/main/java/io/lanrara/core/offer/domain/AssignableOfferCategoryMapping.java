package io.lanrara.core.offer.domain;

/**
 * assignable offer category mapping interface
 */
public interface AssignableOfferCategoryMapping extends AssignableOfferMapping {

	/**
	 * The category is kept by id, not as a joined entity.
	 */
	Long getCategoryId();

	void setCategoryId(final Long categoryId);
}
