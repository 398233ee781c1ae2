package org.dalnovan.core.order.dao;

import io.lanrara.core.order.service.dto.FulfillmentQueryDTO;

import java.util.List;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupAttribute;
import org.dalnovan.core.order.domain.FulfillmentGroupFee;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;

/**
 * This DAO can be used to read and save {@link FulfillmentGroup}s.
 * 
 */
public interface FulfillmentGroupDao {

    /**
     * Return the {@link FulfillmentGroup} instance associated with the passed in id.
     * 
     * @param fulfillmentGroupId
     * @return the fulfillment group
     */
    public FulfillmentGroup readFulfillmentGroupById(Long fulfillmentGroupId);

    /**
     * Persists the {@link FulfillmentGroup} to the underlying datasource.
     * 
     * @param fulfillmentGroup
     * @return the fulfillmentGroup
     */
    public FulfillmentGroup save(FulfillmentGroup fulfillmentGroup);

    /**
     * Removes the given {@link FulfillmentGroup} from the underlying datasource.
     * 
     */
    public void delete(FulfillmentGroup fulfillmentGroup);

    /**
     * Creates a new {@link FulfillmentGroup} instance.
     * 
     * @return a new fulfillment group
     */
    public FulfillmentGroup create();

    /**
     * Creates a new FulfillmentGroupFee instance
     * 
     * @return the new fulfillment group fee
     */
    public FulfillmentGroupFee createFulfillmentGroupFee();

    /**
     * Returns the next sequence number of an order based on the highest existing
     * {@link FulfillmentGroup} sequence
     * 
     * @param order
     * @return the next fulfillment group sequence
     */
    public Integer readNextFulfillmentGroupSequnceForOrder(Order order);

    /**
     * Returns a {@link FulfillmentGroupItem} based on the persisted id
     * 
     * @param fulfillmentGroupItemId
     * @return the fulfillment group item
     */
    public FulfillmentGroupItem findFulfillmentGroupItemById(Long fulfillmentGroupItemId);

    /**
     * Returns every FulfillmentGroup whose order has the given id, or an empty list when that
     * order has none. The implementation filters on the order's id only, with no other status or
     * version condition, and marks the query cacheable in the "query.Order" cache region through
     * Hibernate hints. A caller that needs only the latest versioned orders, or groups in a
     * particular status, should use getFulfillmentGroupIdsByQueryDTO instead.
     */
    public List<FulfillmentGroup> getFulfillmentGroups(Long orderId);

    /**
     * Returns the ids of the fulfillment groups that match the query parameters for order and
     * fulfillment group constraints in the given DTO.
     *
     * @param queryDTO
     * @return The ids of the fulfillment groups that match the query parameters
     */
    public List<Long> getFulfillmentGroupIdsByQueryDTO(FulfillmentQueryDTO queryDTO);

    /**
     * Returns the number of fulfillment groups associated with the provided fulfillment location
     *
     * @param locationId
     */
    public Integer getFulfillmentGroupCountFromLocation(Long locationId);

    /**
     *
     * @return a new FulfillmentGroupAttribute
     */
    public FulfillmentGroupAttribute createFulfillmentGroupAttribute();

    /**
     * Returns the {@link FulfillmentGroupItem}s of the order item with the given id, oldest first.
     */
    public List<FulfillmentGroupItem> readFulfillmentGroupItemsForOrderItem(Long orderItemId);
}
