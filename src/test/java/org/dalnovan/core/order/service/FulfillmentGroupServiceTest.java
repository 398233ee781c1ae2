/*
 * Covers fulfillment group storage and queries inside one rolled-back test transaction. It adds
 * groups to an order from item requests, reloads them by id, pages group ids by status, stores
 * item details along with their group, and merges shippable groups into one. Tests build a cart
 * with a priced item through the order service and turn it into groups with the request helper.
 * They then flush and clear the EntityManager, so the reads that follow come from the database.
 * The request helper points its single item request at the order's first item, with physical-ship
 * fulfillment.
 */
package org.dalnovan.core.order.service;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.Application;
import io.lanrara.core.location.domain.Location;
import io.lanrara.core.location.domain.LocationImpl;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetailImpl;
import io.lanrara.core.order.service.dto.FulfillmentQueryDTO;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.dao.FulfillmentGroupDao;
import org.dalnovan.core.order.domain.DiscreteOrderItemImpl;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.call.FulfillmentGroupItemRequest;
import org.dalnovan.core.order.service.call.FulfillmentGroupRequest;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = Application.class)
@Transactional
class FulfillmentGroupServiceTest {

    @Resource(name = "blFulfillmentGroupService")
    FulfillmentGroupService fulfillmentGroupService;

    @Resource(name = "blFulfillmentGroupDao")
    FulfillmentGroupDao fulfillmentGroupDao;

    @Resource(name = "blOrderService")
    OrderService orderService;

    @Resource(name = "blCustomerService")
    CustomerService customerService;

    @Autowired
    EntityManager em;

    @Test
    void keepsTheGroupsOfAnOrder() throws Exception {
        Order order = orderWithItem();
        // No group exists yet, so the next sequence for the order starts at 1.
        assertThat(fulfillmentGroupDao.readNextFulfillmentGroupSequnceForOrder(order)).isEqualTo(1);
        Location location = new LocationImpl();
        em.persist(location);

        // Two units of the item go into the group; the location is set after creation and saved
        // separately.
        FulfillmentGroup group = fulfillmentGroupService.addFulfillmentGroupToOrder(request(order, 2), true);
        group.setLocation(location);
        fulfillmentGroupService.save(group);
        // Flush and clear so the finds below read stored rows instead of cached instances.
        em.flush();
        em.clear();

        FulfillmentGroup found = fulfillmentGroupService.findFulfillmentGroupById(group.getId());
        assertThat(found.getSequence()).isEqualTo(1);
        assertThat(found.getLocationId()).isEqualTo(location.getId());
        FulfillmentGroupItem item = found.getFulfillmentGroupItems().get(0);
        assertThat(fulfillmentGroupService.findFulfillmentGroupItemById(item.getId()).getQuantity()).isEqualTo(2);
        assertThat(fulfillmentGroupService.getFulfillmentGroups(order.getId())).extracting(FulfillmentGroup::getId).containsExactly(group.getId());
        // With one group holding sequence 1, the next free sequence is now 2.
        assertThat(fulfillmentGroupDao.readNextFulfillmentGroupSequnceForOrder(order)).isEqualTo(2);
        assertThat(fulfillmentGroupService.getFulfillmentGroupCountFromLocation(location.getId())).isEqualTo(1);
        // The order was priced on save: a sale price of 1000 times a quantity of 2 gives 2000.
        assertThat(orderService.findOrderById(order.getId()).getTotal()).isEqualTo(new Money(2000));
    }

    @Test
    void selectsGroupIdsByStatusAPageAtATime() throws Exception {
        Order order = orderWithItem();
        Long[] ids = new Long[3];
        for (int i = 0; i < ids.length; i++) {
            // Three groups are all set to PROCESSING, so all three match the query below.
            FulfillmentGroup group = fulfillmentGroupService.addFulfillmentGroupToOrder(request(order, 1), false);
            group.setStatus(FulfillmentGroupStatusType.PROCESSING);
            ids[i] = fulfillmentGroupService.save(group).getId();
        }
        FulfillmentQueryDTO query = new FulfillmentQueryDTO();
        query.setFulfillmentGroupStatusType(FulfillmentGroupStatusType.PROCESSING);
        query.setFulfillmentType(FulfillmentType.PHYSICAL_SHIP);
        // A page size of 2 over three matching groups takes two calls.
        query.setPageSize(2);

        List<Long> firstPage = fulfillmentGroupService.getFulfillmentGroupIdsByQueryDTO(query);
        // The last id of the first page becomes the cursor, so the second call returns only ids
        // after it, here the third group.
        query.setLastId(firstPage.get(1));
        List<Long> secondPage = fulfillmentGroupService.getFulfillmentGroupIdsByQueryDTO(query);

        assertThat(firstPage).containsExactly(ids[0], ids[1]);
        assertThat(secondPage).containsExactly(ids[2]);
    }

    @Test
    void savesAndRemovesItemDetailsWithTheGroup() throws Exception {
        FulfillmentGroup group = fulfillmentGroupService.addFulfillmentGroupToOrder(request(orderWithItem(), 1), false);
        FulfillmentGroupItem item = group.getFulfillmentGroupItems().get(0);
        FulfillmentGroupItemDetail detail = new FulfillmentGroupItemDetailImpl();
        detail.setFulfillmentGroupItem(item);
        detail.setQuantity(1);
        detail.setFulfillmentGroupItemDetailType(FulfillmentGroupItemDetailType.ORDER_SUBMITTED);
        // The detail is only added to the item's collection; saving the group is what stores it.
        item.getFulfillmentGroupItemDetails().add(detail);
        fulfillmentGroupService.save(group);
        em.flush();
        em.clear();

        item = fulfillmentGroupService.findFulfillmentGroupItemById(item.getId());
        assertThat(item.getFulfillmentGroupItemDetails()).extracting(FulfillmentGroupItemDetail::getFulfillmentGroupItemDetailType)
                .containsExactly(FulfillmentGroupItemDetailType.ORDER_SUBMITTED);
        // Clearing the collection and saving the owning group must delete the detail row, leaving
        // no details in the table.
        item.getFulfillmentGroupItemDetails().clear();
        fulfillmentGroupService.save(item.getFulfillmentGroup());
        em.flush();
        assertThat(em.createQuery("select count(d) from FulfillmentGroupItemDetailImpl d", Long.class).getSingleResult()).isZero();
    }

    /** The order comes from earlier calls, as a caller outside this transaction holds it. */
    @Test
    void collapsesTheShippableGroupsIntoTheFirstAndPricesIt() throws Exception {
        Order order = orderService.createNewCartForCustomer(customerService.saveCustomer(new CustomerImpl()));
        // Each row is a sale price and a quantity: 800 times 3, then 4500 and 300 once each.
        for (int[] line : new int[][]{{800, 3}, {4500, 1}, {300, 1}}) {
            OrderItem item = new DiscreteOrderItemImpl();
            item.setSalePrice(new Money(line[0]));
            item.setQuantity(line[1]);
            order.addOrderItem(item);
        }
        order = orderService.save(order, true);
        // The first group takes all 3 units of the first item.
        fulfillmentGroupService.addFulfillmentGroupToOrder(request(order, 3), true);
        FulfillmentGroupRequest second = request(order, 1);
        // The second group takes the second item, and a further request adds the third item, one
        // unit each.
        second.getFulfillmentGroupItemRequests().get(0).setOrderItem(order.getOrderItems().get(1));
        FulfillmentGroupItemRequest spoon = new FulfillmentGroupItemRequest();
        spoon.setOrderItem(order.getOrderItems().get(2));
        spoon.setQuantity(1);
        second.getFulfillmentGroupItemRequests().add(spoon);
        fulfillmentGroupService.addFulfillmentGroupToOrder(second, true);
        em.flush();
        em.clear();

        // After the collapse only one group may remain, holding all three items, with a total that
        // sums every line: 2400 + 4500 + 300 = 7200.
        fulfillmentGroupService.collapseToOneShippableFulfillmentGroup(order, true);
        em.flush();
        em.clear();

        List<FulfillmentGroup> groups = fulfillmentGroupService.getFulfillmentGroups(order.getId());
        assertThat(groups).hasSize(1);
        assertThat(groups.get(0).getFulfillmentGroupItems()).hasSize(3);
        assertThat(groups.get(0).getTotal()).isEqualTo(new Money(7200));
    }

    private Order orderWithItem() throws Exception {
        Order cart = orderService.createNewCartForCustomer(customerService.saveCustomer(new CustomerImpl()));
        OrderItem item = new DiscreteOrderItemImpl();
        item.setName("Tea");
        item.setSalePrice(new Money(1000));
        item.setQuantity(2);
        cart.addOrderItem(item);
        // Saving with true prices the cart, so its total is already set when the tests read it.
        return orderService.save(cart, true);
    }

    private static FulfillmentGroupRequest request(Order order, int quantity) {
        FulfillmentGroupItemRequest itemRequest = new FulfillmentGroupItemRequest();
        // Every request targets the order's first item, so callers that need a different item
        // replace it afterwards.
        itemRequest.setOrderItem(order.getOrderItems().get(0));
        itemRequest.setQuantity(quantity);
        FulfillmentGroupRequest request = new FulfillmentGroupRequest();
        request.setOrder(order);
        request.setFulfillmentType(FulfillmentType.PHYSICAL_SHIP);
        request.getFulfillmentGroupItemRequests().add(itemRequest);
        return request;
    }
}
