/*
 * A JPA entity for the T_PAYMENT_CONFIG table. The gateway type and payment type are stored as
 * strings that the typed setters produce through EnumTypeUtil.
 */
package io.lanrara.common.payment.domain;

import io.lanrara.common.util.EnumTypeUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;

@Entity
@Table(name = "T_PAYMENT_CONFIG")
@Getter
@Setter
public class PaymentConfigImpl implements PaymentConfig {

    @Id
    @GeneratedValue
    @Column(name = "PAYMENT_CONFIG_ID")
    protected Long id;

    @Column(name = "ALIAS", unique = true, nullable = false)
    protected String alias;

    /**
     * This string column has no generated getter or setter; only the typed setter below writes it,
     * and PaymentConfigServiceImpl queries by its string value.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "GATEWAY_TYPE")
    protected String gatewayType;

    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "PAYMENT_TYPE")
    protected String paymentType;

    /**
     * A null site id makes the config apply to every site in getAcceptablePaymentConfig.
     */
    @Column(name = "SITE_ID")
    protected Long siteId;

    /**
     * Lower values are preferred; the service's queries order by priority and then by id.
     */
    @Column(name = "PRIORITY")
    protected Integer priority;

    /**
     * Stores the string form from EnumTypeUtil.getType, the same form the service binds as its
     * query parameter, so the two compare equal.
     */
    public void setGatewayType(PaymentGatewayType gatewayType) {
        this.gatewayType = EnumTypeUtil.getType(gatewayType);
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = EnumTypeUtil.getType(paymentType);
    }
}
