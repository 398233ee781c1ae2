/*
 * Looks up payment configs with JPQL through the platform entity manager. Enum arguments are bound
 * as their EnumTypeUtil strings so they match the stored columns.
 */
package io.lanrara.common.payment.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.payment.domain.PaymentConfig;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.EnumTypeUtil;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.springframework.stereotype.Service;

@Service("rcmPaymentConfigService")
public class PaymentConfigServiceImpl implements PaymentConfigService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public List<PaymentConfig> getAcceptablePaymentConfig(Long siteId, PaymentType paymentType) {
        // Site-specific and site-less configs come back in one list, sorted by priority and then
        // by id. With a null siteId, the test c.siteId = :siteId compares with null and matches no
        // row, so only site-less configs are returned.
        return em.createQuery("select c from PaymentConfigImpl c where c.paymentType = :paymentType "
                        + "and (c.siteId is null or c.siteId = :siteId) order by c.priority, c.id", PaymentConfig.class)
                .setParameter("paymentType", EnumTypeUtil.getType(paymentType)).setParameter("siteId", siteId)
                .getResultList();
    }

    @Override
    public PaymentConfig getPriorPaymentConfig(PaymentGatewayType gatewayType) {
        // Unlike the lookup above, this ignores the site. setMaxResults(1) fetches at most one
        // row, the one with the lowest priority and then the lowest id.
        return CollectionUtil.getElement(em.createQuery("select c from PaymentConfigImpl c where c.gatewayType = :gatewayType "
                        + "order by c.priority, c.id", PaymentConfig.class)
                .setParameter("gatewayType", EnumTypeUtil.getType(gatewayType)).setMaxResults(1).getResultList());
    }
}
