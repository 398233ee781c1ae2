package io.lanrara.common.payment.domain;

import io.lanrara.common.jpa.domain.template.Priority;
import io.lanrara.common.jpa.domain.template.SiteAware;

import java.io.Serializable;

/**
 * The shop's stored account at a payment gateway, known by its alias, for one payment type; one
 * with no site serves every site.
 */
public interface PaymentConfig extends Serializable, Priority, SiteAware {

    /**
     * The alias is unique among configs, so it names exactly one config.
     */
    String getAlias();
}
