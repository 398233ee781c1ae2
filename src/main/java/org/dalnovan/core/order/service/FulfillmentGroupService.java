package org.dalnovan.core.order.service;

import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.service.dto.FulfillmentQueryDTO;

import java.util.List;
import java.util.Map;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupFee;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.call.FulfillmentGroupItemRequest;
import org.dalnovan.core.order.service.call.FulfillmentGroupRequest;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.core.pricing.service.exception.PricingException;

/**
 * Service operations for fulfillment groups, their items and their fees. Every operation that can
 * trigger pricing declares PricingException, so callers must handle a pricing failure.
 */
public interface FulfillmentGroupService {

    public FulfillmentGroup save(FulfillmentGroup fulfillmentGroup);

    public FulfillmentGroup createEmptyFulfillmentGroup();

    public FulfillmentGroup findFulfillmentGroupById(Long fulfillmentGroupId);

    public FulfillmentGroupItem findFulfillmentGroupItemById(Long fulfillmentGroupItemId);

    public void delete(FulfillmentGroup fulfillmentGroup);

    /**
     * Declares PricingException, so adding a group to an order can fail during pricing and callers
     * must handle that.
     */
    public FulfillmentGroup addFulfillmentGroupToOrder(FulfillmentGroupRequest fulfillmentGroupRequest, boolean updateSubtotal) throws PricingException;

    public FulfillmentGroup addItemToFulfillmentGroup(FulfillmentGroupItemRequest fulfillmentGroupItemRequest, boolean updateSubtotal) throws PricingException;

    /**
     * Same as the two-flag overload, with an extra deleted flag passed in by the caller.
     */
    public FulfillmentGroup addItemToFulfillmentGroup(FulfillmentGroupItemRequest fulfillmentGroupItemRequest, boolean updateSubtotal, boolean deleted) throws PricingException;

    public Order removeAllFulfillmentGroupsFromOrder(Order order, boolean priceOrder) throws PricingException;

    public List<FulfillmentGroupItem> getFulfillmentGroupItemsForOrderItem(Order order, OrderItem orderItem, boolean deleted);

    /**
     * Widest of the overloads taking an order and an order item. It adds an
     * excludedFulfillmentGroupId to the order, item and deleted inputs.
     */
    public List<FulfillmentGroupItem> getFulfillmentGroupItemsForOrderItem(Order order, OrderItem orderItem, boolean deleted, Long excludedFulfillmentGroupId);

    /**
     * Will iterate over the items in all of the FulfillmentGroups and remove any order items that have a quantity of zero.
     */
    public void removeEmptyFulfillmentGroupItems(Order order);

    /**
     * Returns a fulfillment group fee.
     *
     * @return the FulfillmentGroup fee.
     */
    public FulfillmentGroupFee createFulfillmentGroupFee();

    /**
     * For non-multiship orders, reconciles the shipping method selected vs. the possible options that one might be able to get
     * for the physical items related to the order. Returns the passed in order with only one fulfillment group, populated with the physical order items,
     * and the correct chosen shipping method.
     *
     * @param priceOrder Boolean to indicate whether pricing should be re-calculated for the new fulfillment groups
     * @return Order populated with a fulfillment group or groups
     */
    public Order matchFulfillmentGroupsToMultishipOptions(Order order, boolean priceOrder) throws PricingException;

    /**
     * Collapses the order down to one shippable FulfillmentGroup: the extra FulfillmentGroups are eliminated and
     * their items are put into the first one that is shippable.
     *
     * @param order Order with several fulfillment groups
     * @param priceOrder Boolean to indicate whether pricing should be re-calculated for the fulfillment groups
     * @return Order with one shippable fulfillment group
     */
    public Order collapseToOneShippableFulfillmentGroup(Order order, boolean priceOrder) throws PricingException;

    /**
     * Helper method that will decide whether a FulfillmentGroup of the given type is shippable or not.
     *
     * @return boolean result
     */
    public boolean isShippable(FulfillmentType type);

    /**
     * Single-argument form. The overload below takes an explicit deleted flag.
     */
    public FulfillmentGroup getFirstShippableFulfillmentGroup(Order order);

    public List<FulfillmentGroupItem> getFulfillmentGroupItemsForOrderItem(Order order, OrderItem orderItem);

    public FulfillmentGroup getFirstShippableFulfillmentGroup(Order order, boolean deleted);

    /**
     * Returns a boxed Integer rather than an int, so callers should not unbox it without care.
     */
    public Integer calculateNumShippableFulfillmentGroups(Order order);

    public FulfillmentGroupItem create();
    
    public List<FulfillmentGroup> getFulfillmentGroups(Long orderId);


    /**
     * Takes the cancelled item as input and returns another FulfillmentGroupItem, or whatever the
     * implementation gives when none matches.
     */
    FulfillmentGroupItem findLatestAvailableFulfillmentGroupItem(FulfillmentGroupItem cancelFulfillmentGroupItem);

    List<Long> getFulfillmentGroupIdsByQueryDTO(FulfillmentQueryDTO fulfillmentQueryDto);

    Integer getFulfillmentGroupCountFromLocation(Long locationId);

    /**
     * The refreshPricing flag is the only control the caller has over repricing. Unlike the
     * methods above, this one declares no PricingException.
     */
    FulfillmentGroup addAttributes(FulfillmentGroup fulfillmentGroup, Map<String, String> changedAttributes, boolean refreshPricing);

    FulfillmentGroupItem findOriginFulfillmentGroupItemById(Long fullFillmentGroupItemId);

    /**
     * Looks up by order item id alone, with no Order or deleted flag, unlike the other overloads
     * of this name.
     */
    List<FulfillmentGroupItem> getFulfillmentGroupItemsForOrderItem(Long orderItemId);

    List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetailsForOrderItem(Long orderItemId);
}
