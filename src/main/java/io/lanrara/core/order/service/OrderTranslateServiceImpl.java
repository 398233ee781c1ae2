/*
 * Builds the customer-facing view of a placed order in a read-only transaction. When asked, it
 * refreshes the order first. It then adds one OfferInfoDTO per applied-offer cross reference, in
 * the order the order returns them, each carrying that reference's adjusted amount.
 */
package io.lanrara.core.order.service;

import io.lanrara.core.order.domain.OrderOfferInfoXref;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.OfferInfoDTO;
import io.lanrara.core.order.service.dto.PlacedOrderDTO;

import javax.annotation.Resource;

import org.dalnovan.core.order.service.OrderService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmOrderTranslateService")
public class OrderTranslateServiceImpl implements OrderTranslateService {

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public PlacedOrderDTO translatePlacedOrder(PlacedOrder order, boolean refresh) {
        if (refresh) {
            // The refresh comes before the cross references are read, so they are taken from the
            // reloaded order.
            orderService.refresh(order);
        }
        PlacedOrderDTO dto = new PlacedOrderDTO();
        for (OrderOfferInfoXref xref : order.getOrderOfferInfoXrefs()) {
            dto.getOffers().add(new OfferInfoDTO(xref.getOfferInfo().getOffer()).withAdjustedAmount(xref.getAdjustedAmount()));
        }
        return dto;
    }
}
