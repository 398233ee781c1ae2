package org.dalnovan.common.site.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

/**
 * A storefront of the shop; what belongs to no site belongs to every site. Sites with the same
 * marker share their customers and orders.
 */
public interface Site extends EssentialEntity {

    /**
     * A null marker means the site shares with no other site.
     */
    String getSiteMarker();
}
