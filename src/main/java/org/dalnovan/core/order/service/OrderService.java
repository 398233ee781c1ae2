/*
 * Declares the order operations the rest of the program calls on: creating and finding carts,
 * named and checkout orders for a customer, attaching payments and offer codes, saving with
 * optional repricing, locking, reward and offer calculations, and building replaced or exchange
 * orders from claims. Only signatures are given here, so each implementation decides how these
 * steps work; the methods that reprice declare the checked PricingException, which callers must
 * catch or pass on.
 */
package org.dalnovan.core.order.service;

import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.ClaimCancel;
import io.lanrara.core.order.domain.ClaimReturn;
import io.lanrara.core.order.domain.ExchangeOrder;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.domain.ReplacedOrder;
import io.lanrara.core.order.service.dto.AdditionalRewardInfo;
import io.lanrara.core.order.service.dto.OrderCounterDTO;
import io.lanrara.core.order.service.dto.OrderSearchForm;
import io.lanrara.core.order.service.exception.CartOperationException;
import io.lanrara.core.order.service.type.CheckoutCreateType;
import io.lanrara.crm.rank.domain.CustomerRank;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.commons.logging.Log;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.catalog.domain.Sku;
import org.dalnovan.core.offer.domain.OfferCode;
import org.dalnovan.core.offer.domain.OfferInfo;
import org.dalnovan.core.offer.service.exception.OfferException;
import org.dalnovan.core.offer.service.type.OfferType;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.call.GiftWrapOrderItemRequest;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.secure.Referenced;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;

public interface OrderService {

    public Order createNewCartForCustomer(Customer customer);

    public Order createNamedOrderForCustomer(String orderName, Customer customer);

    /**
     * Unlike the two creators above, this one returns the CheckoutOrder subtype, as do the
     * checkout-number lookups further down.
     */
    public CheckoutOrder createCheckoutOrderForCustomer(Customer customer);

    public Order findNamedOrderForCustomer(String name, Customer customer);

    public Order findOrderById(Long orderId);

    /**
     * Overload of the lookup above with an extra refresh flag; the one-argument form offers no
     * such choice.
     */
    public Order findOrderById(Long orderId, boolean refresh);

    public Order findCartForCustomer(Customer customer);

    public List<Order> findOrdersForCustomer(Customer customer);

    public List<Order> findOrdersForCustomer(Customer customer, OrderStatusType status);

    CheckoutOrder findOrderByOrderNumber(String orderNumber);

    public List<OrderPayment> findPaymentsForOrder(Order order);

    OrderPayment addPaymentToOrder(Order order, OrderPayment payment, Referenced securePaymentInfo);

    /**
     * Typically, you will want to price the order before saving it.
     */
    public Order save(Order order, Boolean priceOrder) throws PricingException;

    /**
     * The two-argument save takes a boxed Boolean while this overload takes primitives, so only
     * the former compiles with a null flag; the extra flag here is about skipping repricing.
     */
    public Order save(Order order, boolean priceOrder, boolean skipOrderRepricing) throws PricingException;

    public void cancelOrder(Order order);

    /**
     * Adding offer codes can fail with OfferException as well as PricingException, whereas the
     * removal methods below declare only PricingException.
     */
    public Order addOfferCode(Order order, OfferCode offerCode, boolean priceOrder) throws PricingException, OfferException;

    public Order addOfferCodes(Order order, List<OfferCode> offerCodes, boolean priceOrder) throws PricingException, OfferException;

    public Order removeOfferCode(Order order, OfferCode offerCode, boolean priceOrder) throws PricingException;

    public Order removeAllOfferCodes(Order order, boolean priceOrder) throws PricingException;

    public Order getNullOrder();

    public Order confirmOrder(Order order);

    public OrderItem findLastMatchingItem(Order order, Long skuId, Long categoryId);

    public OrderItem addGiftWrapItemToOrder(Order order, GiftWrapOrderItemRequest itemRequest, boolean priceOrder) throws PricingException;

    void removeAllPaymentsFromOrder(Order order);

    public void removePaymentsFromOrder(Order order, PaymentType type, String subType);

    public void removePaymentFromOrder(Order order, OrderPayment payment);

    public void deleteOrder(Order order);

    public void printOrder(Order order, Log log);

    public Order reloadOrder(Order order);

    /**
     * Both lock methods report their outcome as a boolean, so a caller can check whether the lock
     * call succeeded before going on.
     */
    public boolean acquireLock(Order order);
    public boolean releaseLock(Order order);

    void refresh(Order order);

    public Order findCartForCustomerWithEnhancements(Customer customer);

    /**
     * Overload that also receives an existing cart as a second argument.
     */
    Order findCartForCustomerWithEnhancements(Customer customer, Order existCart);

    CheckoutOrder resolveExistCheckoutOrder(Customer customer, CheckoutCreateType checkoutCreateType, String checkoutNumber);

    List<CheckoutOrder> getCheckoutOrders(OrderSearchForm orderSearchForm);

    Integer getCheckoutOrdersCount(OrderSearchForm orderSearchForm);

    /**
     * Identifies the order and the fulfillment group item by id rather than by entity, and hands
     * back an Order.
     */
    Order removeEmptyItem(Long orderId, Long fulfillmentGroupItemId);

    /**
     * The includeRemoved flag widens the lookup; the transactional variant below takes only the
     * checkout number.
     */
    CheckoutOrder findCheckoutOrderByCheckoutNumber(String checkoutNumber, boolean includeRemoved);

    CheckoutOrder findCheckoutOrderByCheckoutNumberInTransaction(String checkoutNumber);

    List<Order> getBoughtSkuCheckoutOrders(Customer customer, LocalDateTime after, Sku sku);

    OrderCounterDTO getOrderCounter(Customer customer, Integer additionalDays);

    Order calculateRewardAmount(Order order) throws PricingException;

    Money getCalculatedRewardAmount(Order checkoutOrder, boolean calculateCandidateOffers);

    AdditionalRewardInfo getAdditionalRewardInfo(Order order, boolean candidateOffers);

    /**
     * Takes an already calculated reward amount plus an item count and a boxed Double rate, which
     * unlike the int count accepts null.
     */
    Money getRewardAmount(Customer customer, CustomerRank customerRank, Sku reviewSku, Money calculatedRewardAmount,
                          int orderItemCount, Double rate);

    List<OfferInfo> getOfferInfoFromOrder(Long orderId);

    List<OfferInfo> getOfferInfoFromOrder(Long orderId, OfferType offerType);

    CheckoutOrder refreshCheckoutOrder(CheckoutOrder order, Customer customer) throws PricingException;

    ReplacedOrder createReplacedOrder(ClaimCancel claimCancel);

    ExchangeOrder createExchangeOrder(ClaimReturn claimReturn);

    Order findLastCheckoutOrder(Customer customer);

    PlacedOrder findLatestPlacedOrder(Customer customer);

    /**
     * Takes and returns a PlacedOrder, keeping the subtype for the caller.
     */
    PlacedOrder calculateCandidateOffers(PlacedOrder order) throws PricingException;

    Order create();

    PlacedOrder createCalculatorCart();

    /**
     * One of three methods here that declare two checked exceptions, in this case
     * CartOperationException and PricingException.
     */
    Order renewOrderItems(Order order) throws CartOperationException, PricingException;

    boolean isAdjustRewardProportionByPaymentType();
}
