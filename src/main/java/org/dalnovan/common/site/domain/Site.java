package org.dalnovan.common.site.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

/**
 * A site of the shop; what belongs to no site belongs to every site.
 */
public interface Site extends EssentialEntity {
}
