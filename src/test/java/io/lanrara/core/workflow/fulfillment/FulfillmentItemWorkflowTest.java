/*
 * Exercises the fulfilment detail service, which records fulfilled and completed quantities of a
 * fulfillment group item as details carrying a share of each order payment. Every test starts from
 * submittedItem, which saves an order with one five-unit item and one submitted detail paid 3000
 * by card and 2000 by customer credit. The tests then call update to record a quantity under a
 * detail type. They check the payment split, the refusal of quantities beyond the item, the reward
 * set on fulfilled details, rollback when setting it fails, and the deposit and release of rewards
 * on completion. Most tests run in one rolled-back test transaction; two run without one,
 * committing each step through inTransaction.
 */
package io.lanrara.core.workflow.fulfillment;

import static io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType.COMPLETED;
import static io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType.FULFILLED;
import static io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType.ORDER_SUBMITTED;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import io.lanrara.Application;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.core.credit.service.CreditTransactionService;
import io.lanrara.core.fulfillment.service.FulfillmentGroupItemDetailService;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.service.dto.FulfillmentItemForm;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.review.dto.ReviewApproveDTO;
import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.core.workflow.fulfillment.item.extension.ProcessOrderCompleteRewardExtensionHandler;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.type.RewardType;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardXrefImpl;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateEvent;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.DiscreteOrderItemImpl;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = Application.class)
@Transactional
class FulfillmentItemWorkflowTest {

    @Resource(name = "blOrderService")
    OrderService orderService;
    @Resource(name = "blCustomerService")
    CustomerService customerService;
    @Resource(name = "blFulfillmentGroupService")
    FulfillmentGroupService fulfillmentGroupService;
    @Resource(name = "blOrderPaymentService")
    OrderPaymentService orderPaymentService;
    @Resource(name = "rcmFulfillmentGroupItemDetailService")
    FulfillmentGroupItemDetailService detailService;
    @Resource(name = "rcmCreditService")
    CreditService creditService;
    @Resource(name = "rcmCreditTransactionService")
    CreditTransactionService creditTransactionService;
    @Resource(name = "processOrderCompleteRewardExtensionHandler")
    ProcessOrderCompleteRewardExtensionHandler orderCompleteHandler;
    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;
    @Resource
    TransactionTemplate transactionTemplate;

    @Test
    void fulfilsTheRequestedQuantitiesWithTheirShareOfEachPaymentAndRefusesAnOverflow() throws Exception {
        FulfillmentGroupItem item = submittedItem(customer());
        // Two calls fulfil 2 units and then 1, so three of the five are used.
        assertThat(update(FULFILLED, item, 2).getError()).isNull();
        assertThat(update(FULFILLED, item, 1).getError()).isNull();

        List<FulfillmentGroupItemDetail> fulfilled = detailService.getFulfillmentGroupItemDetails(item, FULFILLED);
        // Each fulfilled detail is priced at 1000 per unit.
        assertThat(fulfilled).extracting("quantity", "totalItemAmount").containsExactlyInAnyOrder(tuple(2, new Money(2000)), tuple(1, new Money(1000)));
        // Payments split by their share of the 5000 paid: card 3000 is 60% and credit 2000 is 40%,
        // so 2000 gives 1200 and 800, and 1000 gives 600 and 400.
        assertThat(fulfilled).flatExtracting(FulfillmentGroupItemDetail::getFulfillmentGroupItemDetailPayments).extracting("amount")
                .containsExactlyInAnyOrder(new Money(1200), new Money(800), new Money(600), new Money(400));

        // Another 3 would make 6 of 5 units, so the call returns an error instead of throwing, and
        // no third detail is saved.
        assertThat(update(FULFILLED, item, 3).getError().getCode()).isEqualTo("ERROR_DURING_SAVE_ITEMS");
        assertThat(detailService.getFulfillmentGroupItemDetails(item, FULFILLED)).hasSize(2);
    }

    @Test
    void setsTheRewardOfEachFulfilledDetailAndRollsTheUpdateBackWhenThatFails() throws Exception {
        FulfillmentGroupItem item = submittedItem(customer());
        update(FULFILLED, item, 2);
        // The single 2-unit detail, worth 2000, carries a reward of 20.
        assertThat(detailService.getFulfillmentGroupItemDetails(item, FULFILLED)).extracting("rewardAmount").containsExactly(new Money(20));

        FulfillmentGroupItem noCustomer = submittedItem(customer());
        // Removing the customer makes setting the reward fail; the whole update is expected to
        // roll back, leaving no fulfilled detail and the submitted detail still at 5.
        noCustomer.getOrderItem().getOrder().setCustomer(null);
        assertThat(update(FULFILLED, noCustomer, 2).getError()).isNotNull();
        assertThat(detailService.getFulfillmentGroupItemDetails(noCustomer, FULFILLED)).isEmpty();
        assertThat(detailService.getFulfillmentGroupItemDetails(noCustomer, ORDER_SUBMITTED)).extracting("quantity").containsExactly(5);
    }

    @Test
    void completingItemsDepositsTheirRewardsReleasesReviewRewardsAndRaisesOrderConfirmed() throws Exception {
        Customer customer = customer();
        FulfillmentGroupItem item = submittedItem(customer);
        RewardImpl reviewReward = template(RewardTemplateType.REVIEW_SUBMITTED);
        RewardImpl orderReward = template(RewardTemplateType.ORDER_CONFIRMED);
        // The approval names this item's order item, so the review template's reward is held until
        // that item is completed.
        RewardTemplateEvent.reviewApproved(customer, new ReviewApproveDTO(5L, customer.getId(), item.getOrderItem().getId(), null,
                ReviewStatusType.APPROVED, 4.5, false, true, 1)).raise();
        update(FULFILLED, item, 2);
        // Fulfilling alone queues neither reward.
        assertThat(queuedRewardIds(customer)).isEmpty();

        // Completing the 2 units deposits the 20 set at fulfilment and queues both the released
        // review reward and the order-confirmed reward.
        assertThat(update(COMPLETED, item, 2).getError()).isNull();
        assertThat(creditTransactionService.getBalance(creditService.findCredit(customer, CreditType.CUSTOMER_CREDIT))).isEqualTo(new Money(20));
        assertThat(queuedRewardIds(customer)).containsExactlyInAnyOrder(reviewReward.getId(), orderReward.getId());

        Customer other = customer();
        FulfillmentGroupItem otherItem = submittedItem(other);
        // The flag lives on the shared handler bean, so it is restored in finally even if an
        // update throws; with the flag off, no credit is opened for the other customer.
        ReflectionTestUtils.setField(orderCompleteHandler, "enableOrderReward", false);
        try {
            update(FULFILLED, otherItem, 2);
            update(COMPLETED, otherItem, 2);
        } finally {
            ReflectionTestUtils.setField(orderCompleteHandler, "enableOrderReward", true);
        }
        assertThat(creditService.findCredit(other, CreditType.CUSTOMER_CREDIT)).isNull();
    }

    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    @DirtiesContext
    void fulfilsOneUnitPerCallWithItsShareOfEachPaymentAndKeepsTheSubmittedDetail() {
        // With the test transaction turned off, each step commits on its own and reloads the item
        // by id so it sees the earlier commits; @DirtiesContext has the context rebuilt for later
        // tests.
        Long id = inTransaction(() -> submittedItem(customer()).getId());
        // Five one-unit calls use up all five units.
        for (int call = 0; call < 5; call++) {
            assertThat(inTransaction(() -> update(FULFILLED, item(id), 1)).getError()).isNull();
        }
        // A sixth unit overflows and is refused.
        assertThat(inTransaction(() -> update(FULFILLED, item(id), 1)).getError().getCode()).isEqualTo("ERROR_DURING_SAVE_ITEMS");
        inTransaction(() -> {
            // Fulfilment does not reduce the submitted detail; it still records 5 units worth
            // 5000.
            assertThat(detailService.getFulfillmentGroupItemDetails(item(id), ORDER_SUBMITTED)).extracting("quantity", "totalItemAmount")
                    .containsExactly(tuple(5, new Money(5000)));
            // Each 1000 unit carries 600 of the card payment and 400 of the credit, in that order.
            return assertThat(detailService.getFulfillmentGroupItemDetails(item(id), FULFILLED)).hasSize(5).allSatisfy(detail -> assertThat(
                    detail.getFulfillmentGroupItemDetailPayments()).extracting("amount").containsExactly(new Money(600), new Money(400)));
        });
    }

    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    @DirtiesContext
    void completingAnItemInTwoCallsDepositsEachUnitsRewardOnce() {
        Customer customer = customer();
        Long id = inTransaction(() -> submittedItem(customer).getId());
        // Fulfilling 3 of the 5 units gives each unit a reward of 10, since 2000 gave 20.
        inTransaction(() -> update(FULFILLED, item(id), 3));
        inTransaction(() -> update(COMPLETED, item(id), 2));
        // Completing 2 units deposits 2 × 10.
        assertThat(balance(customer)).isEqualTo(new Money(20));
        inTransaction(() -> update(COMPLETED, item(id), 1));
        // The last unit adds only its own 10, so units completed earlier are not deposited again.
        assertThat(balance(customer)).isEqualTo(new Money(30));
    }

    /**
     * Wraps one item and quantity in a single form; the tests read failures from the error on the
     * returned response.
     */
    private FulfillmentItemResponse update(FulfillmentGroupItemDetailType type, FulfillmentGroupItem item, int quantity) {
        FulfillmentItemForm form = new FulfillmentItemForm();
        form.setFulfillmentGroupItem(item);
        form.setQuantity(quantity);
        return detailService.createFulfillmentGroupItemDetails(type, new FulfillmentItemForm[] {form}, null, null);
    }

    /**
     * Runs the work in a transaction of its own when no test transaction is open. Checked
     * exceptions are wrapped in IllegalStateException because the callback cannot throw them, and
     * a runtime exception rolls the transaction back.
     */
    private <T> T inTransaction(Callable<T> work) {
        return transactionTemplate.execute(status -> {
            try {
                return work.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private FulfillmentGroupItem item(Long id) {
        return fulfillmentGroupService.findFulfillmentGroupItemById(id);
    }

    /**
     * Reads the customer-credit balance inside a transaction.
     */
    private Money balance(Customer customer) {
        return inTransaction(() -> creditTransactionService.getBalance(creditService.findCredit(customer, CreditType.CUSTOMER_CREDIT)));
    }

    private Customer customer() {
        return customerService.saveCustomer(new CustomerImpl());
    }

    /** Five units at 1000 in a shipped group, submitted as one detail paid 3000 by card and 2000 by credit. */
    private FulfillmentGroupItem submittedItem(Customer customer) throws Exception {
        Order order = orderService.createCheckoutOrderForCustomer(customer);
        DiscreteOrderItemImpl orderItem = new DiscreteOrderItemImpl();
        orderItem.setSalePrice(new Money(1000));
        orderItem.setQuantity(5);
        order.addOrderItem(orderItem);
        // The order is saved with its item first, so that the fulfillment group item can point to
        // the stored order item.
        order = orderService.save(order, false);
        FulfillmentGroup group = fulfillmentGroupService.createEmptyFulfillmentGroup();
        group.setType(FulfillmentType.PHYSICAL_SHIP);
        FulfillmentGroupItem item = fulfillmentGroupService.create();
        item.setOrderItem(order.getOrderItems().get(0));
        item.setQuantity(5);
        group.addFulfillmentGroupItem(item);
        group.setOrder(order);
        order.getFulfillmentGroups().add(group);
        order = orderService.save(order, true);
        // The item is taken from the order returned by the save, not from the unsaved instance.
        item = order.getFulfillmentGroups().get(0).getFulfillmentGroupItems().get(0);
        FulfillmentGroupItemDetail detail = detailService.createFulfillmentGroupItemDetail();
        detail.setFulfillmentGroupItem(item);
        detail.setFulfillmentGroupItemDetailType(ORDER_SUBMITTED);
        detail.setUnitPrice(new Money(1000));
        // Prices the detail for all 5 units at 1000, which the tests later read as 5000.
        detail.arrangePricesByQuantity(5);
        for (PaymentType type : List.of(PaymentType.CREDIT_CARD, PaymentType.CUSTOMER_CREDIT)) {
            OrderPayment payment = orderPaymentService.createUnconfirmedOrderPayment(type, PaymentGatewayType.CREDIT, "alias",
                    new Money(type == PaymentType.CREDIT_CARD ? 3000 : 2000), type.getType());
            payment.setOrder(order);
            payment = orderPaymentService.save(payment);
            order.getPayments().add(payment);
            // Each detail payment carries its full payment amount, so the submitted detail's
            // payments total 5000.
            detail.getFulfillmentGroupItemDetailPayments().add(detailService.createFulfillmentGroupItemDetailPayment(detail, payment, payment.getAmount()));
        }
        item.getFulfillmentGroupItemDetails().add(detail);
        // Saving the group stores the detail that was added to its item.
        fulfillmentGroupService.save(item.getFulfillmentGroup());
        return item;
    }

    /** A registered template of the type that rewards a new credit reward. */
    private RewardImpl template(RewardTemplateType type) {
        // The reward credits 500 of customer credit when it is applied.
        RewardImpl reward = new RewardImpl();
        reward.setRewardType(RewardType.ASSIGN_CREDIT);
        reward.setCreditType(CreditType.CUSTOMER_CREDIT);
        reward.setCreditAmount(new Money(500));
        em.persist(reward);
        RewardTemplateImpl template = new RewardTemplateImpl();
        // The alias is the lower-cased type name, so each type gets one template.
        template.setAlias(type.getType().toLowerCase());
        template.setRewardTemplateType(type);
        em.persist(template);
        RewardTemplateRewardXrefImpl xref = new RewardTemplateRewardXrefImpl();
        xref.setRewardTemplate(template);
        xref.setReward(reward);
        em.persist(xref);
        // The link is also added to the template's own list, so the in-memory template holds the
        // reward.
        template.getRewardTemplateRewardXrefs().add(xref);
        return reward;
    }

    /**
     * Returns the customer's queued reward ids in no set order, so callers compare them without
     * regard to order.
     */
    private List<Long> queuedRewardIds(Customer customer) {
        return em.createQuery("select q from RewardQueueImpl q where q.customer.id = :id", RewardQueue.class)
                .setParameter("id", customer.getId()).getResultStream().map(RewardQueue::getRewardId).toList();
    }
}
