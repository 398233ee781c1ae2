/*
 * Checks customer ranks and reward templates, each test in one rolled-back transaction, building
 * ranks, rewards, templates and their links directly with the entity manager. Granting a rank
 * records a history that is in force for a time window and queues the rank's rewards; a later
 * grant queues only the repeatable ones. A template turns an event into queued rewards when its
 * rules hold, at most once per repeat period, or holds a review reward until its order item is
 * processed. Queued rewards are read back by customer and filtered by whether they came from a
 * rank or a template. The last test commits a template outside the transaction and removes it
 * itself.
 */
package io.lanrara.crm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.Application;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.type.TimePeriodType;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.review.dto.ReviewApproveDTO;
import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankImpl;
import io.lanrara.crm.rank.domain.CustomerRankRewardXrefImpl;
import io.lanrara.crm.rank.service.CustomerRankService;
import io.lanrara.crm.rank.service.exception.CustomerRankErrorType;
import io.lanrara.crm.rank.service.exception.CustomerRankException;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResult;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResultImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardXrefImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRuleXrefImpl;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateEvent;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateProcessService;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateService;
import io.lanrara.crm.rewardtemplate.service.dto.RewardTemplateDTO;
import io.lanrara.crm.rewardtemplate.service.exception.RewardTemplateErrorType;
import io.lanrara.crm.rewardtemplate.service.exception.RewardTemplateException;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateRegisterType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateRepeatableType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = Application.class)
@Transactional
class CustomerRankAndRewardTemplateTest {

    @Resource(name = "rcmCustomerRankService")
    CustomerRankService customerRankService;

    @Resource(name = "rcmRewardTemplateService")
    RewardTemplateService rewardTemplateService;

    @Resource(name = "rcmRewardTemplateProcessService")
    RewardTemplateProcessService rewardTemplateProcessService;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Resource
    TransactionTemplate transaction;

    @Test
    void givesTheRankInForceAndRefusesAnUnknownRank() throws Exception {
        Customer customer = customer("Kim");
        CustomerRankImpl rank = rank("gold");
        LocalDateTime now = LocalDateTime.now();

        // The rank is granted for a window from one day ago to one day ahead.
        customerRankService.grantCustomerRankUsingAvailableDateTime(customer.getId(), rank.getId(), now.minusDays(1), now.plusDays(1));

        // A null time is expected to find the rank in force now; two days after or before the
        // window, there is none.
        assertThat(customerRankService.getCustomerRank(customer.getId(), null)).isEqualTo(rank);
        assertThat(customerRankService.getCustomerRank(customer.getId(), now.plusDays(2))).isNull();
        assertThat(customerRankService.getCustomerRank(customer.getId(), now.minusDays(2))).isNull();
        // An unknown rank id is refused with CUSTOMER_RANK_NOT_FOUND; no end time is given here.
        assertThatThrownBy(() -> customerRankService.grantCustomerRankUsingAvailableDateTime(customer.getId(), -1L, now, null))
                .extracting(e -> ((CustomerRankException) e).getErrorType()).isEqualTo(CustomerRankErrorType.CUSTOMER_RANK_NOT_FOUND);
    }

    @Test
    void queuesTheRankRewardsAndOnARegrantOnlyTheRepeatableOnes() {
        Customer customer = customer("Kim");
        CustomerRankImpl rank = rank("silver");
        RewardImpl repeatable = reward();
        RewardImpl once = reward();
        rankReward(rank, repeatable, true);
        rankReward(rank, once, false);

        // The rank's 30 available days set the window, so the history runs from its start to 30
        // days later.
        customerRankService.grantCustomerRankUsingConfiguredPeriod(customer, rank, LocalDateTime.now());
        assertThat(queuedRewardIds(customer, RewardDerivedType.CUSTOMER_RANK)).containsExactlyInAnyOrder(repeatable.getId(), once.getId());
        CustomerRankHistory history = customerRankService.getCustomerRankHistory(customer.getId(), null);
        // There is one reward history for each of the two linked rewards.
        assertThat(history.getCustomerRankRewardHistories()).hasSize(2);
        assertThat(history.getAvailableUntil()).isEqualTo(history.getAvailableAt().plusDays(30));

        customerRankService.grantCustomerRankUsingConfiguredPeriod(customer, rank, LocalDateTime.now());
        // The regrant queues only the repeatable reward again, giving three queue entries.
        assertThat(queuedRewardIds(customer, RewardDerivedType.CUSTOMER_RANK)).containsExactlyInAnyOrder(repeatable.getId(), once.getId(), repeatable.getId());
    }

    @Test
    void rewardsByTheTemplatesWhoseRulesHoldOncePerRepeatPeriod() {
        Customer customer = customer("Kim");
        RewardImpl reward = reward();
        RewardImpl other = reward();
        // Only this template's rule holds for the customer built here, and the template may repeat
        // once per day.
        RewardTemplateImpl held = template("kim-order", RewardTemplateType.ORDER_CONFIRMED, "customer.fullName == 'Kim'", reward);
        held.setRewardTemplateRepeatableType(RewardTemplateRepeatableType.PERIODIC);
        held.setRepeatTimePeriodType(TimePeriodType.DAY);
        held.setRepeatDifference(1);
        template("lee-order", RewardTemplateType.ORDER_CONFIRMED, "customer.fullName == 'Lee'", other);

        rewardTemplateProcessService.processReward(RewardTemplateEvent.orderConfirmed(customer));
        rewardTemplateProcessService.processReward(RewardTemplateEvent.orderConfirmed(customer));
        // Two events in a row queue the reward once, because the second falls inside the one-day
        // period and the other template's rule fails.
        assertThat(queuedRewardIds(customer, RewardDerivedType.REWARD_TEMPLATE)).containsExactly(reward.getId());
        List<RewardTemplateRewardResult> results = rewardTemplateService.findRewardTemplateHistory(held, customer).getRewardTemplateRewardResults();
        assertThat(results).singleElement().satisfies(result -> assertThat(result.getRewardId()).isEqualTo(reward.getId()));

        ((RewardTemplateRewardResultImpl) results.get(0)).getCreated().setCreatedAt(LocalDateTime.now().minusDays(2));
        // The result was moved two days back, outside the period, so this event queues the reward
        // again.
        rewardTemplateProcessService.processReward(RewardTemplateEvent.orderConfirmed(customer));
        assertThat(queuedRewardIds(customer, RewardDerivedType.REWARD_TEMPLATE)).containsExactly(reward.getId(), reward.getId());
    }

    @Test
    void queuesASuspendedReviewRewardWhenItsOrderItemIsCompleted() throws Exception {
        Customer customer = customer("Kim");
        RewardImpl reward = reward();
        template("review", RewardTemplateType.REVIEW_SUBMITTED, "review.firstReview", reward);
        // The third argument, 77, is the order item id the review reward is held for.
        ReviewApproveDTO review = new ReviewApproveDTO(5L, customer.getId(), 77L, null, ReviewStatusType.APPROVED, 4.5, false, true, 1);

        // The review rule holds, but the reward is held instead of queued.
        RewardTemplateEvent.reviewApproved(customer, review).raise();
        assertThat(queuedRewardIds(customer, RewardDerivedType.REWARD_TEMPLATE)).isEmpty();

        // Processing the held rewards for source 77 queues the reward.
        rewardTemplateProcessService.processSuspendedRewards(RewardTemplateType.REVIEW_SUBMITTED, 77L);
        assertThat(queuedRewardIds(customer, RewardDerivedType.REWARD_TEMPLATE)).containsExactly(reward.getId());
        // The lookup with false returns nothing for source 77 once it has been processed.
        assertThat(rewardTemplateService.getRewardTemplateRewardResults(RewardTemplateType.REVIEW_SUBMITTED, 77L, false)).isEmpty();
        // A null source id is refused with NO_SOURCE_ID.
        assertThatThrownBy(() -> rewardTemplateProcessService.processSuspendedRewards(RewardTemplateType.REVIEW_SUBMITTED, null))
                .extracting(e -> ((RewardTemplateException) e).getErrorType()).isEqualTo(RewardTemplateErrorType.NO_SOURCE_ID);
    }

    @Test
    void listsTheRegisteredTemplatesByTypeAndCustomAlias() {
        RewardImpl reward = reward();
        RewardTemplateImpl first = template("order-1", RewardTemplateType.ORDER_CONFIRMED, null, reward);
        RewardTemplateImpl second = template("order-2", RewardTemplateType.ORDER_CONFIRMED, null, reward);
        RewardTemplateImpl custom = template("birthday", RewardTemplateType.CUSTOM, null, reward);
        template("anniversary", RewardTemplateType.CUSTOM, null, reward);

        // For ORDER_CONFIRMED the alias does not narrow the list: asking with order-1 returns both
        // order templates, in creation order.
        assertThat(rewardTemplateService.getRegisteredRewardTemplates(RewardTemplateType.ORDER_CONFIRMED, "order-1"))
                .extracting(RewardTemplateDTO::getRewardTemplateId).containsExactly(first.getId(), second.getId());
        // For CUSTOM the alias picks out the one matching template.
        assertThat(rewardTemplateService.getRegisteredRewardTemplates(RewardTemplateType.CUSTOM, "birthday"))
                .extracting(RewardTemplateDTO::getRewardTemplateId).containsExactly(custom.getId());
        // The map is expected to hold three keys, one for ORDER_CONFIRMED and one per custom
        // alias; the ORDER_CONFIRMED key built with another alias still finds both order
        // templates.
        assertThat(rewardTemplateService.getAllRegisteredRewardTemplates()).hasSize(3)
                .extractingByKey(new RewardTemplateRegisterType(RewardTemplateType.ORDER_CONFIRMED, "order-2")).asList().hasSize(2);
    }

    /** Outside a transaction, as a web request lists them; the template is committed, so it is removed afterwards. */
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    void listsTheTemplatesOfATypeWithTheirRulesOutsideATransaction() {
        // The template is committed with a null reward and the rule customer != null, so the
        // listing runs with no transaction open and still has to report the rule expression.
        Long id = transaction.execute(status -> template("rank", RewardTemplateType.CUSTOMER_RANK_CHANGED, "customer != null", null).getId());
        try {
            assertThat(rewardTemplateService.getRegisteredRewardTemplates(RewardTemplateType.CUSTOMER_RANK_CHANGED, null))
                    .extracting(RewardTemplateDTO::getRuleExpressions).containsExactly(List.of("customer != null"));
        } finally {
            transaction.executeWithoutResult(status -> {
                RewardTemplateImpl template = em.find(RewardTemplateImpl.class, id);
                // The links are removed before the template they point to.
                template.getRewardTemplateRuleXrefs().values().forEach(em::remove);
                template.getRewardTemplateRewardXrefs().forEach(em::remove);
                em.remove(template);
            });
        }
    }

    /**
     * Reads one customer's queued reward ids in id order, keeping only those of the given derived
     * type; the ordering lets tests expect repeats in sequence.
     */
    private List<Long> queuedRewardIds(Customer customer, RewardDerivedType derivedType) {
        return em.createQuery("select q from RewardQueueImpl q where q.customer.id = :id order by q.id", RewardQueue.class)
                .setParameter("id", customer.getId()).getResultStream().filter(q -> q.getRewardDerivedType().equals(derivedType))
                .map(RewardQueue::getRewardId).toList();
    }

    private Customer customer(String name) {
        CustomerImpl customer = new CustomerImpl();
        customer.setFullName(name);
        em.persist(customer);
        return customer;
    }

    /**
     * Every rank lasts 30 days, the period used when granting by configured period.
     */
    private CustomerRankImpl rank(String alias) {
        CustomerRankImpl rank = new CustomerRankImpl();
        rank.setAlias(alias);
        rank.setAvailableDays(30);
        em.persist(rank);
        return rank;
    }

    /**
     * Links a reward to the rank; repeatable decides whether a regrant queues it again. The link
     * is also added to the rank's own list, so the in-memory rank holds it.
     */
    private void rankReward(CustomerRankImpl rank, RewardImpl reward, boolean repeatable) {
        CustomerRankRewardXrefImpl xref = new CustomerRankRewardXrefImpl();
        xref.setCustomerRank(rank);
        xref.setReward(reward);
        xref.setRepeatable(repeatable);
        em.persist(xref);
        rank.getCustomerRankRewardXrefs().add(xref);
    }

    private RewardImpl reward() {
        RewardImpl reward = new RewardImpl();
        reward.setRewardType(RewardType.ASSIGN_CREDIT);
        reward.setCreditType(CreditType.CUSTOMER_CREDIT);
        reward.setCreditAmount(new Money(500));
        em.persist(reward);
        return reward;
    }

    /**
     * Builds a template with one rule under the key rule and one reward link; the rule or the
     * reward may be null. Both links are added to the template's own collections, so the in-memory
     * template holds them.
     */
    private RewardTemplateImpl template(String alias, RewardTemplateType type, String rule, RewardImpl reward) {
        RewardTemplateImpl template = new RewardTemplateImpl();
        template.setAlias(alias);
        template.setRewardTemplateType(type);
        em.persist(template);
        RewardTemplateRuleXrefImpl ruleXref = new RewardTemplateRuleXrefImpl();
        ruleXref.setRewardTemplate(template);
        ruleXref.setRuleKey("rule");
        ruleXref.setMatchRule(rule);
        em.persist(ruleXref);
        template.getRewardTemplateRuleXrefs().put("rule", ruleXref);
        RewardTemplateRewardXrefImpl rewardXref = new RewardTemplateRewardXrefImpl();
        rewardXref.setRewardTemplate(template);
        rewardXref.setReward(reward);
        em.persist(rewardXref);
        template.getRewardTemplateRewardXrefs().add(rewardXref);
        return template;
    }
}
