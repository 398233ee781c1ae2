package org.dalnovan.common.site.domain;

import java.io.Serializable;

/**
 * A storefront of the shop. Sites with the same marker share their customers and orders.
 */
public interface Site extends Serializable {

    Long getId();

    String getSiteMarker();
}
