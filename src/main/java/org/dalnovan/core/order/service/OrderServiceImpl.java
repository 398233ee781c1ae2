/*
 * Creates, finds, prices and saves orders through the order DAO. It also adds and removes payments
 * and offer codes, works out rewards, and builds the orders that record a claim's cancel or
 * exchange. Pricing goes through save(order, priceOrder, skip), which recalculates totals only
 * when asked. The offer code methods first save the order to get the instance to work on, change
 * its code list, and then pass it to saveWithOffers, which applies offers before the final save
 * when pricing is asked. Rewards flow from getAdditionalRewardInfo, which may give a payment-based
 * percentage, into getRewardAmount, which scales an amount by the configured rate.
 */
package org.dalnovan.core.order.service;

import io.lanrara.common.util.MoneyUtil;
import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.domain.dto.CandidateOfferDTO;
import io.lanrara.core.offer.service.CandidateOfferService;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimCancel;
import io.lanrara.core.order.domain.ClaimItem;
import io.lanrara.core.order.domain.ClaimReturn;
import io.lanrara.core.order.domain.ExchangeOrder;
import io.lanrara.core.order.domain.OrderOfferInfoXref;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.domain.ReplacedOrder;
import io.lanrara.core.order.service.dto.AdditionalRewardInfo;
import io.lanrara.core.order.service.dto.OrderCounterDTO;
import io.lanrara.core.order.service.dto.OrderSearchForm;
import io.lanrara.core.order.service.type.CheckoutCreateType;
import io.lanrara.crm.rank.domain.CustomerRank;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.OfferCode;
import org.dalnovan.core.offer.domain.OfferInfo;
import org.dalnovan.core.offer.service.OfferService;
import org.dalnovan.core.offer.service.exception.OfferException;
import org.dalnovan.core.offer.service.type.OfferType;
import org.dalnovan.core.order.dao.OrderDao;
import org.dalnovan.core.order.domain.DiscreteOrderItem;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.call.GiftWrapOrderItemRequest;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.secure.Referenced;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Carts, checkout orders, placed orders and the orders of claims. Gift wrap and multiship are not
 * held here; their members say so.
 */
@Service("blOrderService")
@Transactional("rcmTransactionManager")
public class OrderServiceImpl implements OrderService {

    @Resource(name = "blOrderDao")
    protected OrderDao orderDao;

    @Resource(name = "blOrderPaymentService")
    protected OrderPaymentService orderPaymentService;

    @Resource(name = "blOrderItemService")
    protected OrderItemService orderItemService;

    /** The reward, in percent of an item's amount. */
    @Value("${shop.order.reward-rate:1}")
    protected BigDecimal rewardRate;

    /** Whether only the part of an order not paid with customer credit earns rewards. */
    @Value("${shop.order.adjust-reward-proportion-by-payment-type:false}")
    protected boolean adjustRewardProportionByPaymentType;

    @Override
    public Order createNewCartForCustomer(Customer customer) {
        // A cart is an IN_PROCESS order with no name; findCartForCustomer looks for exactly that
        // status with a null name.
        return createOrder(Order.class, customer, OrderStatusType.IN_PROCESS, null);
    }

    @Override
    public Order createNamedOrderForCustomer(String orderName, Customer customer) {
        // A named order is stored with the NAMED status, and findNamedOrderForCustomer finds it
        // again by that status and name.
        return createOrder(Order.class, customer, OrderStatusType.NAMED, orderName);
    }

    @Override
    public CheckoutOrder createCheckoutOrderForCustomer(Customer customer) {
        return createOrder(CheckoutOrder.class, customer, OrderStatusType.CHECKOUT, null);
    }

    /**
     * The DAO creates an instance of the requested type, and the saved result is cast back to it.
     * A null customer is accepted, as createCalculatorCart passes one.
     */
    private <T extends Order> T createOrder(Class<T> type, Customer customer, OrderStatusType status, String name) {
        T order = orderDao.create(type);
        order.setCustomer(customer);
        order.setStatus(status);
        order.setName(name);
        return type.cast(orderDao.save(order));
    }

    @Override
    public Order findNamedOrderForCustomer(String name, Customer customer) {
        // Reuses the cart query, but with the NAMED status and the given name.
        return orderDao.readCartForCustomer(customer.getId(), OrderStatusType.NAMED, name);
    }

    @Override
    public Order findOrderById(Long orderId) {
        return orderDao.readOrderById(orderId);
    }

    @Override
    public Order findOrderById(Long orderId, boolean refresh) {
        // The refresh runs only when the order exists, so an unknown id still gives null.
        Order order = findOrderById(orderId);
        if (refresh && order != null) {
            orderDao.refresh(order);
        }
        return order;
    }

    @Override
    public Order findCartForCustomer(Customer customer) {
        return orderDao.readCartForCustomer(customer.getId(), OrderStatusType.IN_PROCESS, null);
    }

    @Override
    public List<Order> findOrdersForCustomer(Customer customer) {
        return findOrdersForCustomer(customer, null);
    }

    @Override
    public List<Order> findOrdersForCustomer(Customer customer, OrderStatusType status) {
        return orderDao.readOrdersForCustomer(customer.getId(), status);
    }

    @Override
    public CheckoutOrder findOrderByOrderNumber(String orderNumber) {
        return orderDao.readCheckoutOrderByOrderNumber(orderNumber);
    }

    @Override
    public List<OrderPayment> findPaymentsForOrder(Order order) {
        return orderPaymentService.readPaymentsForOrder(order);
    }

    @Override
    public OrderPayment addPaymentToOrder(Order order, OrderPayment payment, Referenced securePaymentInfo) {
        // The payment is linked to the order before it is saved. A reference number is copied only
        // when secure payment info is given.
        payment.setOrder(order);
        if (securePaymentInfo != null) {
            payment.setReferenceNumber(securePaymentInfo.getReferenceNumber());
        }
        OrderPayment saved = orderPaymentService.save(payment);
        // The instance the payment service returns is the one added to the order's list and
        // returned.
        order.getPayments().add(saved);
        return saved;
    }

    @Override
    public Order save(Order order, Boolean priceOrder) throws PricingException {
        // A null priceOrder counts as false, and this overload never skips repricing.
        return save(order, Boolean.TRUE.equals(priceOrder), false);
    }

    @Override
    public Order save(Order order, boolean priceOrder, boolean skipOrderRepricing) throws PricingException {
        // calculateTotals runs only when pricing is asked and skipOrderRepricing is false;
        // otherwise the order is stored as it is.
        if (priceOrder && !skipOrderRepricing) {
            order.calculateTotals();
        }
        return orderDao.save(order);
    }

    @Override
    public void cancelOrder(Order order) {
        order.setStatus(OrderStatusType.CANCELLED);
        orderDao.save(order);
    }

    @Override
    public Order addOfferCode(Order order, OfferCode offerCode, boolean priceOrder) throws PricingException, OfferException {
        return addOfferCodes(order, List.of(offerCode), priceOrder);
    }

    /** A code already on the order is refused. */
    @Override
    public Order addOfferCodes(Order order, List<OfferCode> offerCodes, boolean priceOrder) throws PricingException, OfferException {
        // Later changes go to the instance that save returns, so callers must use the order this
        // method returns.
        Order managed = orderDao.save(order);
        for (OfferCode offerCode : offerCodes) {
            // Ids are compared against every code already on the order, including those added
            // earlier in this loop, so a list that holds the same code twice also fails.
            if (managed.getAddedOfferCodes().stream().anyMatch(added -> Objects.equals(added.getId(), offerCode.getId()))) {
                throw new OfferException("The offer code " + offerCode.getOfferCode() + " is already on the order.");
            }
            managed.getAddedOfferCodes().add(offerCode);
        }
        return saveWithOffers(managed, priceOrder);
    }

    @Override
    public Order removeOfferCode(Order order, OfferCode offerCode, boolean priceOrder) throws PricingException {
        Order managed = orderDao.save(order);
        // Removal is by id. A code not on the order leaves the list as it is, but the order is
        // still saved, and priced when asked.
        managed.getAddedOfferCodes().removeIf(added -> Objects.equals(added.getId(), offerCode.getId()));
        return saveWithOffers(managed, priceOrder);
    }

    @Override
    public Order removeAllOfferCodes(Order order, boolean priceOrder) throws PricingException {
        Order managed = orderDao.save(order);
        managed.getAddedOfferCodes().clear();
        return saveWithOffers(managed, priceOrder);
    }

    /** A new, unsaved order with no customer. */
    @Override
    public Order getNullOrder() {
        return orderDao.create(Order.class);
    }

    @Override
    public Order confirmOrder(Order order) {
        order.setStatus(OrderStatusType.SUBMITTED);
        // The submit date comes from the local clock at the moment of confirmation.
        order.setSubmitDate(LocalDateTime.now());
        return orderDao.save(order);
    }

    /** The order's last item of the SKU; order items hold no category, so categoryId does not narrow it. */
    @Override
    public OrderItem findLastMatchingItem(Order order, Long skuId, Long categoryId) {
        // Each match overwrites the one before, so the last matching item in the order's list
        // wins. Items without a SKU never match.
        OrderItem match = null;
        for (OrderItem orderItem : order.getOrderItems()) {
            Sku sku = orderItemService.getValidSkuFromOrderItem(orderItem);
            if (sku != null && Objects.equals(sku.getId(), skuId)) {
                match = orderItem;
            }
        }
        return match;
    }

    @Override
    public OrderItem addGiftWrapItemToOrder(Order order, GiftWrapOrderItemRequest itemRequest, boolean priceOrder) {
        throw new UnsupportedOperationException("Gift wrap is not part of this program.");
    }

    @Override
    public void removeAllPaymentsFromOrder(Order order) {
        // Iterates over a copy because removePaymentFromOrder removes from the order's own list.
        for (OrderPayment payment : new ArrayList<>(order.getPayments())) {
            removePaymentFromOrder(order, payment);
        }
    }

    /** Payments hold no sub type, so the type alone selects them. */
    @Override
    public void removePaymentsFromOrder(Order order, PaymentType type, String subType) {
        for (OrderPayment payment : new ArrayList<>(order.getPayments())) {
            if (Objects.equals(payment.getType(), type)) {
                removePaymentFromOrder(order, payment);
            }
        }
    }

    @Override
    public void removePaymentFromOrder(Order order, OrderPayment payment) {
        order.getPayments().remove(payment);
        // An unsaved payment (null id) is only dropped from the list; a saved one is also deleted
        // through the payment service.
        if (payment.getId() != null) {
            orderPaymentService.delete(payment);
        }
    }

    @Override
    public void deleteOrder(Order order) {
        orderDao.delete(order);
    }

    @Override
    public void printOrder(Order order, Log log) {
        // The text is built only when info logging is on. Each item line shows its name, its
        // quantity and the total from getTotalPrice.
        if (log.isInfoEnabled()) {
            StringBuilder text = new StringBuilder("Order ").append(order.getId()).append(" (").append(order.getStatus())
                    .append("), total ").append(order.getTotal());
            for (OrderItem orderItem : order.getOrderItems()) {
                text.append("\n  ").append(orderItem.getName()).append(" x ").append(orderItem.getQuantity())
                        .append(" = ").append(orderItem.getTotalPrice());
            }
            log.info(text);
        }
    }

    @Override
    public Order reloadOrder(Order order) {
        // Needs a non-null id. The order is loaded again and refreshed through the DAO.
        return findOrderById(order.getId(), true);
    }

    @Override
    public boolean acquireLock(Order order) {
        return orderDao.acquireLock(order.getId());
    }

    @Override
    public boolean releaseLock(Order order) {
        return orderDao.releaseLock(order.getId());
    }

    @Override
    public void refresh(Order order) {
        orderDao.refresh(order);
    }

    /** The customer's cart, a new one when there is none. */
    @Override
    public Order findCartForCustomerWithEnhancements(Customer customer) {
        Order cart = findCartForCustomer(customer);
        return cart != null ? cart : createNewCartForCustomer(customer);
    }

    /** The given cart when it is the customer's, else the customer's cart. */
    @Override
    public Order findCartForCustomerWithEnhancements(Customer customer, Order existCart) {
        // Matching is by customer id only, and the cart's status is not checked. A cart of another
        // customer, or with no customer, falls back to the customer's own cart.
        if (existCart != null && existCart.getCustomer() != null && Objects.equals(existCart.getCustomer().getId(), customer.getId())) {
            return existCart;
        }
        return findCartForCustomerWithEnhancements(customer);
    }

    /**
     * The customer's checkout in progress under the checkout number; without a number, the newest
     * one for a checkout from the cart. A direct purchase always starts a new checkout.
     */
    @Override
    public CheckoutOrder resolveExistCheckoutOrder(Customer customer, CheckoutCreateType checkoutCreateType, String checkoutNumber) {
        CheckoutOrder checkoutOrder;
        // A checkout number takes precedence over the create type.
        if (StringUtils.isNotBlank(checkoutNumber)) {
            checkoutOrder = findCheckoutOrderByCheckoutNumber(checkoutNumber, false);
        } else if (CheckoutCreateType.CART.equals(checkoutCreateType)) {
            checkoutOrder = orderDao.readLastCheckoutOrder(customer.getId());
        } else {
            return null;
        }
        // A found checkout is reused only while it is still in CHECKOUT status and belongs to the
        // same customer. Otherwise null is returned so the caller can start a new one.
        boolean resumable = checkoutOrder != null && OrderStatusType.CHECKOUT.equals(checkoutOrder.getStatus())
                && checkoutOrder.getCustomer() != null && Objects.equals(checkoutOrder.getCustomer().getId(), customer.getId());
        return resumable ? checkoutOrder : null;
    }

    @Override
    public List<CheckoutOrder> getCheckoutOrders(OrderSearchForm orderSearchForm) {
        // Only the form's customer is used to select the checkout orders.
        return orderDao.readCheckoutOrdersForCustomer(orderSearchForm.getCustomer().getId());
    }

    @Override
    public Integer getCheckoutOrdersCount(OrderSearchForm orderSearchForm) {
        return orderDao.countCheckoutOrdersForCustomer(orderSearchForm.getCustomer().getId()).intValue();
    }

    /** Removes the fulfillment group item when it is left with no quantity. */
    @Override
    public Order removeEmptyItem(Long orderId, Long fulfillmentGroupItemId) {
        // Every group is searched because the group item id alone does not tell which group holds
        // it.
        Order order = findOrderById(orderId);
        for (FulfillmentGroup fulfillmentGroup : order.getFulfillmentGroups()) {
            fulfillmentGroup.getFulfillmentGroupItems().removeIf(item -> Objects.equals(item.getId(), fulfillmentGroupItemId) && item.getQuantity() == 0);
        }
        return orderDao.save(order);
    }

    @Override
    public CheckoutOrder findCheckoutOrderByCheckoutNumber(String checkoutNumber, boolean includeRemoved) {
        return orderDao.readCheckoutOrderByCheckoutNumber(checkoutNumber, includeRemoved);
    }

    @Override
    public CheckoutOrder findCheckoutOrderByCheckoutNumberInTransaction(String checkoutNumber) {
        return findCheckoutOrderByCheckoutNumber(checkoutNumber, false);
    }

    @Override
    public List<Order> getBoughtSkuCheckoutOrders(Customer customer, LocalDateTime after, Sku sku) {
        return orderDao.readCheckoutOrdersWithSku(customer.getId(), after, sku.getId());
    }

    /** The customer's orders submitted in the last additionalDays days, or ever when null. */
    @Override
    public OrderCounterDTO getOrderCounter(Customer customer, Integer additionalDays) {
        // Example: additionalDays 30 counts orders submitted after the current time minus 30 days;
        // null passes a null lower bound to the DAO.
        LocalDateTime after = additionalDays == null ? null : LocalDateTime.now().minusDays(additionalDays);
        OrderCounterDTO counter = new OrderCounterDTO();
        counter.setOrderCount(orderDao.countPlacedOrdersSubmittedSince(customer.getId(), after));
        return counter;
    }

    /** Sets the reward of each item detail and of each fulfillment group. */
    @Override
    public Order calculateRewardAmount(Order order) throws PricingException {
        // The percentage is worked out once from the order's payments and applied to every detail
        // alike.
        Double percentage = getAdditionalRewardInfo(order, isAdjustRewardProportionByPaymentType()).getPercentage();
        for (FulfillmentGroup fulfillmentGroup : order.getFulfillmentGroups()) {
            for (FulfillmentGroupItem item : fulfillmentGroup.getFulfillmentGroupItems()) {
                // Each detail's reward comes from its own total item amount and quantity, with no
                // customer rank.
                item.getFulfillmentGroupItemDetails().forEach(detail -> detail.setRewardAmount(getRewardAmount(order.getCustomer(), null,
                        orderItemService.getValidSkuFromOrderItem(item.getOrderItem()), detail.getTotalItemAmount(), detail.getQuantity(), percentage)));
            }
            // The group recalculates its reward only after all of its details have been updated.
            fulfillmentGroup.reCalculateRewardAmount();
        }
        // Saved without pricing, so the order totals are not recalculated here.
        return save(order, false);
    }

    /** The reward the order's items earn; calculateCandidateOffers does not change it. */
    @Override
    public Money getCalculatedRewardAmount(Order checkoutOrder, boolean calculateCandidateOffers) {
        Double percentage = getAdditionalRewardInfo(checkoutOrder, isAdjustRewardProportionByPaymentType()).getPercentage();
        Money reward = new Money();
        for (OrderItem orderItem : checkoutOrder.getOrderItems()) {
            // This sums over order items and uses each item's total price (unit price times
            // quantity), not the fulfillment group details.
            reward = reward.add(getRewardAmount(checkoutOrder.getCustomer(), null, orderItemService.getValidSkuFromOrderItem(orderItem), orderItem.getTotalPrice(),
                    orderItem.getQuantity(), percentage));
        }
        return reward;
    }

    /**
     * When the proportion is adjusted, the percentage is the share of the order's active payments
     * not made with customer credit.
     */
    @Override
    public AdditionalRewardInfo getAdditionalRewardInfo(Order order, boolean adjustProportion) {
        AdditionalRewardInfo info = new AdditionalRewardInfo();
        Money paid = new Money();
        Money rewarded = new Money();
        // Only active payments count. Customer credit adds to the paid amount but not to the
        // rewarded one, so 8000 by card plus 2000 in credit gives 10000 paid and 8000 rewarded,
        // and a percentage of 80.00.
        for (OrderPayment payment : order.getPayments()) {
            if (payment.isActive()) {
                paid = paid.add(payment.getAmount());
                rewarded = PaymentType.CUSTOMER_CREDIT.equals(payment.getType()) ? rewarded : rewarded.add(payment.getAmount());
            }
        }
        // With adjustment off, or when the paid amount is not above zero, setPercentage is never
        // called, and getRewardAmount applies a percentage only when it is non-null.
        if (adjustProportion && paid.greaterThan(Money.ZERO)) {
            info.setPercentage(rewarded.getPercentage(paid, 2, RoundingMode.HALF_EVEN));
        }
        return info;
    }

    /**
     * The reward rate applied to the amount, and to the rate's percentage of it when a rate is
     * given; rounded down to the currency unit.
     */
    @Override
    public Money getRewardAmount(Customer customer, CustomerRank customerRank, Sku reviewSku, Money calculatedRewardAmount,
                                 int orderItemCount, Double rate) {
        // Example: 1234 at scale 0 with rewardRate 1 gives 1234 × 1 = 1234, moved two places to
        // 12.34. With a rate of 50.0, that becomes 6.17, and truncating it to scale 0 gives 6.
        BigDecimal reward = calculatedRewardAmount.getAmount().multiply(rewardRate).movePointLeft(2);
        if (rate != null) {
            reward = reward.multiply(BigDecimal.valueOf(rate)).movePointLeft(2);
        }
        // The result keeps the input amount's scale and currency, and RoundingMode.DOWN drops any
        // extra digits instead of rounding them.
        return new Money(reward.setScale(calculatedRewardAmount.getAmount().scale(), RoundingMode.DOWN), calculatedRewardAmount.getCurrency());
    }

    @Override
    public List<OfferInfo> getOfferInfoFromOrder(Long orderId) {
        return getOfferInfoFromOrder(orderId, null);
    }

    @Override
    public List<OfferInfo> getOfferInfoFromOrder(Long orderId, OfferType offerType) {
        // A null offer type keeps every offer info, in the order of the order's offer xrefs.
        return findOrderById(orderId).getOrderOfferInfoXrefs().stream().map(OrderOfferInfoXref::getOfferInfo)
                .filter(offerInfo -> offerType == null || offerType.equals(offerInfo.getType())).collect(Collectors.toList());
    }

    @Override
    public CheckoutOrder refreshCheckoutOrder(CheckoutOrder order, Customer customer) throws PricingException {
        // The customer is set before the save, so the order is priced and stored with the given
        // customer.
        order.setCustomer(customer);
        return (CheckoutOrder) save(order, true);
    }

    @Override
    public ReplacedOrder createReplacedOrder(ClaimCancel claimCancel) {
        // The placed order is loaded by id so that its latest replaced order is read as stored.
        PlacedOrder placedOrder = (PlacedOrder) findOrderById(claimCancel.getPlacedOrder().getId());
        // Copies start from the latest replaced order when there is one. Each cancel therefore
        // builds on the quantities the previous cancel left.
        Order source = placedOrder.getLatestReplacedOrder() == null ? placedOrder : placedOrder.getLatestReplacedOrder();
        ReplacedOrder replacedOrder = createClaimOrder(ReplacedOrder.class, claimCancel, source.getFulfillmentGroups(), OrderStatusType.CLONED);
        // The new replaced order becomes the placed order's latest, and the placed order is saved
        // to record it.
        placedOrder.setLatestReplacedOrder(replacedOrder);
        orderDao.save(placedOrder);
        return replacedOrder;
    }

    @Override
    public ExchangeOrder createExchangeOrder(ClaimReturn claimReturn) {
        Set<FulfillmentGroup> groups = new LinkedHashSet<>();
        // The set drops duplicate groups when several claim items share a group, and keeps the
        // order in which groups were first seen.
        claimReturn.getClaimItems().forEach(claimItem -> groups.add(claimItem.getFulfillmentGroupItem().getFulfillmentGroup()));
        return createClaimOrder(ExchangeOrder.class, claimReturn, groups, OrderStatusType.EXCHANGE_READY);
    }

    @Override
    public Order findLastCheckoutOrder(Customer customer) {
        return orderDao.readLastCheckoutOrder(customer.getId());
    }

    @Override
    public PlacedOrder findLatestPlacedOrder(Customer customer) {
        return orderDao.readLatestSubmittedOrder(customer.getId());
    }

    /** Keeps on the order, by priority, the customer's offers that would change its adjustments. */
    @Override
    public PlacedOrder calculateCandidateOffers(PlacedOrder order) throws PricingException {
        // Every candidate from the service gets its priority updated. Only a candidate without an
        // id is added to the order's list, so one the service gives back with an id is not added a
        // second time.
        PlacedOrder managed = (PlacedOrder) orderDao.save(order);
        List<CustomerOffer> customerOffers = offerService.getAvailableCustomerOffers(managed.getCustomer(), false);
        for (CandidateOfferDTO dto : candidateOfferService.getCandidateOffers(managed, customerOffers)) {
            CandidateOffer candidateOffer = candidateOfferService.create(managed, dto);
            candidateOffer.setPriority(dto.getPriority());
            if (candidateOffer.getId() == null) {
                managed.getCandidateOffers().add(candidateOffer);
            }
        }
        // Saved without pricing, so the candidate offers do not change the order totals here.
        return (PlacedOrder) save(managed, false);
    }

    @Override
    public Order create() {
        return orderDao.create(Order.class);
    }

    @Override
    public PlacedOrder createCalculatorCart() {
        // A calculator cart is a PlacedOrder with no customer and the CALCULATOR status.
        return createOrder(PlacedOrder.class, null, OrderStatusType.CALCULATOR, null);
    }

    /** Takes the SKUs' current prices into the items and prices the order again. */
    @Override
    public Order renewOrderItems(Order order) throws PricingException {
        for (OrderItem orderItem : order.getOrderItems()) {
            // Only discrete items with a SKU take fresh prices. The order is then saved with
            // pricing, so the totals follow the new prices.
            if (orderItem instanceof DiscreteOrderItem && ((DiscreteOrderItem) orderItem).getSku() != null) {
                ((DiscreteOrderItem) orderItem).updateSaleAndRetailPrices();
            }
        }
        return save(order, true);
    }

    @Override
    public boolean isAdjustRewardProportionByPaymentType() {
        return adjustRewardProportionByPaymentType;
    }

    /**
     * An order of the claim's placed order holding copies of the groups: a copied item keeps the
     * claimed quantity for an exchange, else what the claim leaves; empty items and groups are left out.
     */
    private <T extends PlacedOrder> T createClaimOrder(Class<T> type, Claim claim, Collection<FulfillmentGroup> groups, OrderStatusType status) {
        PlacedOrder placedOrder = claim.getPlacedOrder();
        // The new order takes the customer, order number, checkout number and origin placed order
        // of the claim's placed order; its groups come from the collection passed in.
        T order = orderDao.create(type);
        order.setCustomer(placedOrder.getCustomer());
        order.setStatus(status);
        order.setOrderNumber(placedOrder.getOrderNumber());
        order.setCheckoutNumber(placedOrder.getCheckoutNumber());
        order.setOriginPlacedOrder(placedOrder.getOriginPlacedOrder());
        Money subTotal = new Money();
        Money shipping = new Money();
        Money total = new Money();
        for (FulfillmentGroup group : groups) {
            // Groups are cloned and each copy is pointed at the new order, so this method changes
            // no quantities on the source groups.
            FulfillmentGroup copy = group.clone();
            copy.setOrder(order);
            for (FulfillmentGroupItem item : copy.getFulfillmentGroupItems()) {
                // The claimed quantity sums every claim item whose group item id equals this
                // copy's cloned id. Only copies that point back to a claimed item lose quantity.
                int claimed = claim.getClaimItems().stream().filter(claimItem -> Objects.equals(claimItem.getFulfillmentGroupItem().getId(),
                        item.getClonedId())).mapToInt(ClaimItem::getQuantity).sum();
                // Example: an item of 3 with 1 claimed keeps 2 in a replaced (CLONED) order and 1
                // in an exchange (EXCHANGE_READY) order. With all 3 claimed, the replaced copy
                // drops to 0.
                item.setQuantity(OrderStatusType.EXCHANGE_READY.equals(status) ? claimed : item.getQuantity() - claimed);
            }
            // Items at 0 or below are dropped. A group left with no items is neither added to the
            // order nor counted in its totals.
            copy.getFulfillmentGroupItems().removeIf(item -> item.getQuantity() <= 0);
            if (!copy.getFulfillmentGroupItems().isEmpty()) {
                // Each copy is totalled before its amounts are added. A missing fulfillment price
                // goes through MoneyUtil.orZero so it can be added to the shipping sum.
                copy.calculateTotal();
                order.getFulfillmentGroups().add(copy);
                subTotal = subTotal.add(copy.getTotalItemAmount());
                shipping = shipping.add(MoneyUtil.orZero(copy.getFulfillmentPrice()));
                total = total.add(copy.getTotal());
            }
        }
        // The order totals are set directly from these sums, and the DAO save that follows does no
        // repricing.
        order.setSubTotal(subTotal);
        order.setTotalShipping(shipping);
        order.setTotal(total);
        return type.cast(orderDao.save(order));
    }

    /**
     * Used by calculateCandidateOffers to list the customer's available offers, and by
     * saveWithOffers to build and apply the order's offers.
     */
    @Resource(name = "blOfferService")
    protected OfferService offerService;

    @Resource(name = "rcmCandidateOfferService")
    protected CandidateOfferService candidateOfferService;

    /** Saves the order; priced, it takes the offers that apply to it first. */
    private Order saveWithOffers(Order order, boolean priceOrder) throws PricingException {
        // When pricing is asked, the offer list is built from the order and applied, and the offer
        // service saves the result. Otherwise save(order, false) stores the order without
        // recalculating totals.
        return priceOrder ? offerService.applyAndSaveOffersToOrder(offerService.buildOfferListForOrder(order), order, true) : save(order, false);
    }
}
