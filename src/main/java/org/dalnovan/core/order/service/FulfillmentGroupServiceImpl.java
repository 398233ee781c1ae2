/*
 * Manages an order's fulfillment groups and their items: it creates and saves groups through the
 * DAO, places order items into a group, merges shippable groups, and looks up group items and
 * their details. An item goes to the group named in its request, or else to the order's first
 * shippable group, and shippable means the PHYSICAL_SHIP type only. Changes that affect money pass
 * through reprice. When asked, reprice totals the group and then saves its order with pricing
 * through the order service, so the order's totals follow the group's.
 */
package org.dalnovan.core.order.service;

import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.service.dto.FulfillmentQueryDTO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.dalnovan.common.persistence.EntityConfiguration;
import org.dalnovan.core.order.dao.FulfillmentGroupDao;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupAttribute;
import org.dalnovan.core.order.domain.FulfillmentGroupFee;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.call.FulfillmentGroupItemRequest;
import org.dalnovan.core.order.service.call.FulfillmentGroupRequest;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Fulfillment groups of orders. The "deleted" flags take in what is no longer active: emptied
 * items (quantity 0) and cancelled groups.
 */
@Service("blFulfillmentGroupService")
@Transactional("rcmTransactionManager")
public class FulfillmentGroupServiceImpl implements FulfillmentGroupService {

    @Resource(name = "blFulfillmentGroupDao")
    protected FulfillmentGroupDao fulfillmentGroupDao;

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Resource(name = "blEntityConfiguration")
    protected EntityConfiguration entityConfiguration;

    @Override
    public FulfillmentGroup save(FulfillmentGroup fulfillmentGroup) {
        // Callers carry on with the returned instance rather than the argument;
        // addItemToFulfillmentGroup and addAttributes reprice the returned group.
        return fulfillmentGroupDao.save(fulfillmentGroup);
    }

    @Override
    public FulfillmentGroup createEmptyFulfillmentGroup() {
        return fulfillmentGroupDao.create();
    }

    @Override
    public FulfillmentGroup findFulfillmentGroupById(Long fulfillmentGroupId) {
        return fulfillmentGroupDao.readFulfillmentGroupById(fulfillmentGroupId);
    }

    @Override
    public FulfillmentGroupItem findFulfillmentGroupItemById(Long fulfillmentGroupItemId) {
        return fulfillmentGroupDao.findFulfillmentGroupItemById(fulfillmentGroupItemId);
    }

    @Override
    public void delete(FulfillmentGroup fulfillmentGroup) {
        fulfillmentGroupDao.delete(fulfillmentGroup);
    }

    @Override
    public FulfillmentGroup addFulfillmentGroupToOrder(FulfillmentGroupRequest request, boolean updateSubtotal) throws PricingException {
        FulfillmentGroup fulfillmentGroup = createEmptyFulfillmentGroup();
        fulfillmentGroup.setOrder(request.getOrder());
        // The DAO reads the sequence per order, so each new group of the order takes the next
        // number.
        fulfillmentGroup.setSequence(fulfillmentGroupDao.readNextFulfillmentGroupSequnceForOrder(request.getOrder()));
        fulfillmentGroup.setType(request.getFulfillmentType());
        fulfillmentGroup.setAddress(request.getAddress());
        fulfillmentGroup.setFulfillmentOption(request.getFulfillmentOption());
        // Every new group starts as REQUESTED, so getFirstShippableFulfillmentGroup's
        // non-cancelled filter does not skip it.
        fulfillmentGroup.setStatus(FulfillmentGroupStatusType.REQUESTED);
        // The group is saved before any item is added and before it joins the order's list, and
        // the saved instance is the one used from here on.
        fulfillmentGroup = save(fulfillmentGroup);
        request.getOrder().getFulfillmentGroups().add(fulfillmentGroup);
        // Each item request is pointed at this order and this new group, so
        // addItemToFulfillmentGroup uses this group instead of searching for a shippable one.
        // Items are added unpriced, and the group is repriced once at the end.
        for (FulfillmentGroupItemRequest itemRequest : request.getFulfillmentGroupItemRequests()) {
            itemRequest.setOrder(request.getOrder());
            itemRequest.setFulfillmentGroup(fulfillmentGroup);
            // The returned group replaces the local one, so the next item goes into the most
            // recently saved instance.
            fulfillmentGroup = addItemToFulfillmentGroup(itemRequest, false);
        }
        return reprice(fulfillmentGroup, updateSubtotal);
    }

    @Override
    public FulfillmentGroup addItemToFulfillmentGroup(FulfillmentGroupItemRequest request, boolean updateSubtotal) throws PricingException {
        return addItemToFulfillmentGroup(request, updateSubtotal, false);
    }

    @Override
    public FulfillmentGroup addItemToFulfillmentGroup(FulfillmentGroupItemRequest request, boolean updateSubtotal, boolean deleted) throws PricingException {
        // A group on the request is used as given. Otherwise the order's first shippable group is
        // taken, and deleted = true also lets a cancelled group be chosen.
        FulfillmentGroup fulfillmentGroup = request.getFulfillmentGroup() != null
                ? request.getFulfillmentGroup() : getFirstShippableFulfillmentGroup(request.getOrder(), deleted);
        // When no group is found, no item is created and a PricingException is thrown.
        if (fulfillmentGroup == null) {
            throw new PricingException("주문에 배송 가능한 출고 그룹이 없습니다.");
        }
        FulfillmentGroupItem item = create();
        item.setOrderItem(request.getOrderItem());
        item.setQuantity(request.getQuantity());
        fulfillmentGroup.addFulfillmentGroupItem(item);
        // The group is saved first, and its totals are then computed on the saved instance when
        // updateSubtotal is set.
        return reprice(save(fulfillmentGroup), updateSubtotal);
    }

    private FulfillmentGroup reprice(FulfillmentGroup fulfillmentGroup, boolean updateSubtotal) throws PricingException {
        // With updateSubtotal false, nothing is recalculated or saved here, which lets callers add
        // several items and price only once.
        if (updateSubtotal) {
            fulfillmentGroup.calculateTotal();
            // Saving the order with priceOrder true makes OrderServiceImpl.save recalculate the
            // order totals after the group's. The method returns the group, not the saved order.
            orderService.save(fulfillmentGroup.getOrder(), true);
        }
        return fulfillmentGroup;
    }

    @Override
    public Order removeAllFulfillmentGroupsFromOrder(Order order, boolean priceOrder) throws PricingException {
        // Groups are only taken out of the order's collection. The order is then saved, and priced
        // when priceOrder is set.
        order.getFulfillmentGroups().clear();
        return orderService.save(order, priceOrder);
    }

    @Override
    public List<FulfillmentGroupItem> getFulfillmentGroupItemsForOrderItem(Order order, OrderItem orderItem, boolean deleted) {
        return getFulfillmentGroupItemsForOrderItem(order, orderItem, deleted, null);
    }

    @Override
    public List<FulfillmentGroupItem> getFulfillmentGroupItemsForOrderItem(Order order, OrderItem orderItem, boolean deleted, Long excludedFulfillmentGroupId) {
        // Walks every group except the one whose id equals the excluded id, and keeps the items
        // whose order item has the same id as the given one. Items with no order item are passed
        // over, and quantity-0 items are kept only when deleted is true.
        return order.getFulfillmentGroups().stream()
                .filter(fulfillmentGroup -> !Objects.equals(fulfillmentGroup.getId(), excludedFulfillmentGroupId))
                .flatMap(fulfillmentGroup -> fulfillmentGroup.getFulfillmentGroupItems().stream())
                .filter(item -> item.getOrderItem() != null && Objects.equals(item.getOrderItem().getId(), orderItem.getId()))
                .filter(item -> deleted || item.getQuantity() > 0)
                .collect(Collectors.toList());
    }

    @Override
    public List<FulfillmentGroupItem> getFulfillmentGroupItemsForOrderItem(Order order, OrderItem orderItem) {
        return getFulfillmentGroupItemsForOrderItem(order, orderItem, false);
    }

    @Override
    public void removeEmptyFulfillmentGroupItems(Order order) {
        for (FulfillmentGroup fulfillmentGroup : order.getFulfillmentGroups()) {
            // Only a quantity of exactly 0 counts as empty. Groups themselves stay, even when they
            // are left without items.
            fulfillmentGroup.getFulfillmentGroupItems().removeIf(item -> item.getQuantity() == 0);
        }
    }

    @Override
    public FulfillmentGroupFee createFulfillmentGroupFee() {
        return fulfillmentGroupDao.createFulfillmentGroupFee();
    }

    @Override
    public Order matchFulfillmentGroupsToMultishipOptions(Order order, boolean priceOrder) {
        throw new UnsupportedOperationException("Multiship is not part of this program.");
    }

    /** Moves the items of the other shippable groups into the first one, and removes those groups. */
    @Override
    public Order collapseToOneShippableFulfillmentGroup(Order order, boolean priceOrder) throws PricingException {
        // The first group is picked among non-cancelled shippable groups, but the others are every
        // other shippable group whatever its status. So the items of a cancelled shippable group
        // are moved too.
        FulfillmentGroup first = getFirstShippableFulfillmentGroup(order);
        // The others are collected into a list before the loop because the loop removes them from
        // the order's group collection.
        List<FulfillmentGroup> others = order.getFulfillmentGroups().stream()
                .filter(fulfillmentGroup -> fulfillmentGroup != first && isShippable(fulfillmentGroup.getType()))
                .collect(Collectors.toList());
        for (FulfillmentGroup other : others) {
            // Items are read from a copy so that each one can leave its old group during the
            // iteration. Each item is taken out of its old group before it is added to the first.
            for (FulfillmentGroupItem item : new ArrayList<>(other.getFulfillmentGroupItems())) {
                other.getFulfillmentGroupItems().remove(item);
                first.addFulfillmentGroupItem(item);
            }
            order.getFulfillmentGroups().remove(other);
        }
        // Only the first group is retotalled, and only when priceOrder is set; the order is saved
        // either way.
        if (priceOrder && first != null) {
            first.calculateTotal();
        }
        return orderService.save(order, priceOrder);
    }

    @Override
    public boolean isShippable(FulfillmentType type) {
        // Calling equals on the constant means a null type gives false instead of throwing.
        return FulfillmentType.PHYSICAL_SHIP.equals(type);
    }

    @Override
    public FulfillmentGroup getFirstShippableFulfillmentGroup(Order order) {
        return getFirstShippableFulfillmentGroup(order, false);
    }

    @Override
    public FulfillmentGroup getFirstShippableFulfillmentGroup(Order order, boolean deleted) {
        // Groups are taken in the order of the order's collection. The first shippable group wins,
        // and CANCELLED groups are skipped unless deleted is true.
        return order.getFulfillmentGroups().stream()
                .filter(fulfillmentGroup -> isShippable(fulfillmentGroup.getType()))
                .filter(fulfillmentGroup -> deleted || !FulfillmentGroupStatusType.CANCELLED.equals(fulfillmentGroup.getStatus()))
                .findFirst().orElse(null);
    }

    @Override
    public Integer calculateNumShippableFulfillmentGroups(Order order) {
        // The count has no status filter, so cancelled shippable groups are counted too.
        return (int) order.getFulfillmentGroups().stream().filter(fulfillmentGroup -> isShippable(fulfillmentGroup.getType())).count();
    }

    @Override
    public FulfillmentGroupItem create() {
        // The entity configuration builds the instance under the interface's class name, and the
        // result is cast to it.
        return (FulfillmentGroupItem) entityConfiguration.createEntityInstance(FulfillmentGroupItem.class.getName());
    }

    @Override
    public List<FulfillmentGroup> getFulfillmentGroups(Long orderId) {
        return fulfillmentGroupDao.getFulfillmentGroups(orderId);
    }

    /** The newest other item of the same order item that still has a quantity; null when none. */
    @Override
    public FulfillmentGroupItem findLatestAvailableFulfillmentGroupItem(FulfillmentGroupItem cancelFulfillmentGroupItem) {
        // Items come from the DAO by order item id, not from an in-memory order. Example: with
        // items 5 (qty 2), 7 (qty 0) and 9 (qty 1), cancelling 9 gives 5, because 7 has no
        // quantity and 9 is the item being cancelled.
        return getFulfillmentGroupItemsForOrderItem(cancelFulfillmentGroupItem.getOrderItem().getId()).stream()
                .filter(item -> !Objects.equals(item.getId(), cancelFulfillmentGroupItem.getId()) && item.getQuantity() > 0)
                .max(Comparator.comparing(FulfillmentGroupItem::getId)).orElse(null);
    }

    @Override
    public List<Long> getFulfillmentGroupIdsByQueryDTO(FulfillmentQueryDTO fulfillmentQueryDto) {
        return fulfillmentGroupDao.getFulfillmentGroupIdsByQueryDTO(fulfillmentQueryDto);
    }

    @Override
    public Integer getFulfillmentGroupCountFromLocation(Long locationId) {
        return fulfillmentGroupDao.getFulfillmentGroupCountFromLocation(locationId);
    }

    @Override
    public FulfillmentGroup addAttributes(FulfillmentGroup fulfillmentGroup, Map<String, String> changedAttributes, boolean refreshPricing) {
        // Each name is looked up in the group's attribute map. A missing attribute is created,
        // named, linked to the group and put into the map. Every attribute, new or existing, then
        // takes the new value.
        changedAttributes.forEach((name, value) -> {
            FulfillmentGroupAttribute attribute = fulfillmentGroup.getFulfillmentGroupAttributes().get(name);
            if (attribute == null) {
                attribute = fulfillmentGroupDao.createFulfillmentGroupAttribute();
                attribute.setName(name);
                attribute.setFulfillmentGroup(fulfillmentGroup);
                fulfillmentGroup.getFulfillmentGroupAttributes().put(name, attribute);
            }
            attribute.setValue(value);
        });
        // A PricingException from reprice is wrapped in IllegalStateException because this method
        // declares no checked exception. With refreshPricing false, the group is only saved.
        try {
            return reprice(save(fulfillmentGroup), refreshPricing);
        } catch (PricingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows the copies back to the item the first copy was made from. */
    @Override
    public FulfillmentGroupItem findOriginFulfillmentGroupItemById(Long fullFillmentGroupItemId) {
        FulfillmentGroupItem item = findFulfillmentGroupItemById(fullFillmentGroupItemId);
        // Each step loads the item that the cloned id points to. The loop stops at an item with no
        // cloned id, and gives null when an id in the chain finds no item.
        while (item != null && item.getClonedId() != null) {
            item = findFulfillmentGroupItemById(item.getClonedId());
        }
        return item;
    }

    @Override
    public List<FulfillmentGroupItem> getFulfillmentGroupItemsForOrderItem(Long orderItemId) {
        return fulfillmentGroupDao.readFulfillmentGroupItemsForOrderItem(orderItemId);
    }

    @Override
    public List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetailsForOrderItem(Long orderItemId) {
        // Puts the details of every item of the order item into one list, in the order the DAO
        // returns the items.
        return getFulfillmentGroupItemsForOrderItem(orderItemId).stream()
                .flatMap(item -> item.getFulfillmentGroupItemDetails().stream()).collect(Collectors.toList());
    }
}
