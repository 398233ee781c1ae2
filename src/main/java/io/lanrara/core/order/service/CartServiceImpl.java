/*
 * A Spring service that reads and changes customers' carts through the order service, the catalog
 * service and the platform entity manager, each method in a rcmTransactionManager transaction. It
 * turns a named order into a cart DTO, finds or creates the customer's CALCULATOR order, adds a
 * priced item for a SKU and empties an order. addCart and removeAllCartItems first pass through
 * findOrder, which rejects an order that is not the customer's, and both end by saving with the
 * second flag true. findCalculatorCart saves a new cart with that flag false.
 */
package io.lanrara.core.order.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.cart.CartDTO;
import io.lanrara.core.order.service.dto.cart.CartGroupDTO;
import io.lanrara.core.order.service.dto.cart.CartItemDTO;
import io.lanrara.core.order.service.dto.cart.CartOperationForm;
import io.lanrara.core.order.service.exception.CartOperationException;
import io.lanrara.core.price.service.dto.DynamicSkuPrices;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.order.domain.DiscreteOrderItem;
import org.dalnovan.core.order.domain.DiscreteOrderItemImpl;
import org.dalnovan.core.order.domain.DynamicPriceDiscreteOrderItem;
import org.dalnovan.core.order.domain.DynamicPriceDiscreteOrderItemImpl;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.pricing.service.exception.PricingException;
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
        // Every discrete item goes into this one PHYSICAL_SHIP group whatever its own fulfillment.
        // Items that are not DiscreteOrderItem are left out of the DTO.
        CartGroupDTO group = new CartGroupDTO(FulfillmentType.PHYSICAL_SHIP);
        for (OrderItem item : order.getOrderItems()) {
            if (item instanceof DiscreteOrderItem) {
                group.getItems().add(new CartItemDTO((DiscreteOrderItem) item));
            }
        }
        CartDTO cart = new CartDTO(order.getId(), null);
        // A group is attached only when it holds items, so an order with no discrete items yields
        // a cart with its id and no groups.
        return group.getItems().isEmpty() ? cart : cart.addCartGroup(group);
    }

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    @Transactional("rcmTransactionManager")
    public PlacedOrder findCalculatorCart(Customer customer) throws PricingException {
        // Only the first CALCULATOR order found is used; any others are ignored. The cast needs
        // the order service to return PlacedOrder instances.
        List<Order> carts = orderService.findOrdersForCustomer(customer, OrderStatusType.CALCULATOR);
        if (!carts.isEmpty()) {
            return (PlacedOrder) carts.get(0);
        }
        PlacedOrder cart = orderService.createCalculatorCart();
        // The customer is set before the save so that a later lookup by customer and CALCULATOR
        // status finds this cart instead of creating another.
        cart.setCustomer(customer);
        return (PlacedOrder) orderService.save(cart, false);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public Order addCart(Customer customer, CartOperationForm form) throws CartOperationException, PricingException {
        // The ownership check runs before the SKU lookup, so a foreign or unknown order id fails
        // even when the SKU is valid.
        Order order = findOrder(customer, form.getOrderId());
        Sku sku = catalogService.findSkuById(form.getSkuId());
        if (sku == null) {
            throw new CartOperationException("No SKU " + form.getSkuId());
        }
        DynamicSkuPrices prices = sku.getPriceData();
        DiscreteOrderItem item = new DiscreteOrderItemImpl();
        // A dynamic price id swaps the plain item for a dynamic-price item carrying the context
        // id, the marketing message and the modifier ids joined by commas. For example, ids 3 and
        // 7 become "3,7".
        if (prices.getDynamicPriceId() != null) {
            DynamicPriceDiscreteOrderItem dynamicItem = new DynamicPriceDiscreteOrderItemImpl();
            dynamicItem.setDynamicPriceContextId(prices.getDynamicPriceId());
            dynamicItem.setDynamicPriceContext(StringUtils.join(prices.getModifierIds(), ","));
            dynamicItem.setMarketingMessage(prices.getMarketingMessage());
            item = dynamicItem;
        }
        // These setters apply to whichever item was chosen above, so both kinds get the SKU, the
        // form quantity and the SKU's current retail and sale prices.
        item.setSku(sku);
        item.setQuantity(form.getQuantity());
        item.setRetailPrice(prices.getRetailPrice());
        item.setSalePrice(prices.getSalePrice());
        order.addOrderItem(item);
        return orderService.save(order, true);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public Order removeAllCartItems(Customer customer, Long orderId) throws CartOperationException, PricingException {
        Order order = findOrder(customer, orderId);
        // Removed at once: orphan removal misses an item added since the last flush.
        order.getOrderItems().forEach(em::remove);
        // The clear runs after each item is removed. Clearing first would leave nothing to
        // iterate, and skipping it would leave removed entities in the collection that is saved.
        order.getOrderItems().clear();
        return orderService.save(order, true);
    }

    /**
     * A missing order, an order without a customer, or one whose customer id differs all throw.
     * For example, order 42 of customer 5 asked for by customer 6 gives "No order 42 of the
     * customer".
     */
    private Order findOrder(Customer customer, Long orderId) throws CartOperationException {
        Order order = orderService.findOrderById(orderId);
        if (order == null || order.getCustomer() == null || !order.getCustomer().getId().equals(customer.getId())) {
            throw new CartOperationException("No order " + orderId + " of the customer");
        }
        return order;
    }
}
