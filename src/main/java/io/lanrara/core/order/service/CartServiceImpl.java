package io.lanrara.core.order.service;

import io.lanrara.core.order.service.dto.cart.CartDTO;
import io.lanrara.core.order.service.dto.cart.CartGroupDTO;
import io.lanrara.core.order.service.dto.cart.CartItemDTO;

import javax.annotation.Resource;

import org.dalnovan.core.order.domain.DiscreteOrderItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCartService")
public class CartServiceImpl implements CartService {

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    /** A named cart is not fulfilled, so its items stand in one shipping group. */
    @Override
    @Transactional(value = "rcmTransactionManager", readOnly = true)
    public CartDTO getNamedCartDTO(Customer customer, String name) {
        Order order = orderService.findNamedOrderForCustomer(name, customer);
        if (order == null) {
            return null;
        }
        CartGroupDTO group = new CartGroupDTO(FulfillmentType.PHYSICAL_SHIP);
        for (OrderItem item : order.getOrderItems()) {
            if (item instanceof DiscreteOrderItem) {
                group.getItems().add(new CartItemDTO((DiscreteOrderItem) item));
            }
        }
        CartDTO cart = new CartDTO(order.getId(), null);
        return group.getItems().isEmpty() ? cart : cart.addCartGroup(group);
    }
}
