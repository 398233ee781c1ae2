/*
 * Exercises the credit reward flow inside one rolled-back test transaction. A reward request
 * either grants credit at once or leaves a queue entry for later processing. Each grant attempt
 * adds a reward history, and count limits are checked through the history service. Helpers persist
 * a fresh customer and a reward of 1000 customer credit whose limits a lambda adjusts, and read
 * the customer's credit balance through the credit and transaction services.
 */
package io.lanrara.crm.reward.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.Application;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.core.credit.service.CreditTransactionService;
import io.lanrara.crm.reward.domain.RewardHistoryImpl;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.domain.RewardQueueImpl;
import io.lanrara.crm.reward.service.dto.RequestRewardResultDTO;
import io.lanrara.crm.reward.service.exception.RewardErrorType;
import io.lanrara.crm.reward.service.exception.RewardException;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.util.function.Consumer;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = Application.class)
@Transactional
class RewardServiceTest {

    @Resource(name = "rcmRewardService")
    RewardService rewardService;

    @Resource(name = "rcmRewardQueueService")
    RewardQueueService rewardQueueService;

    @Resource(name = "rcmRewardHistoryService")
    RewardHistoryService rewardHistoryService;

    @Resource(name = "rcmCreditService")
    CreditService creditService;

    @Resource(name = "rcmCreditTransactionService")
    CreditTransactionService creditTransactionService;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Test
    void grantsARequestedCreditRewardAtOnceAndRefusesADerivedTypeThatIsNotUniversal() {
        Customer customer = customer();
        // The empty lambda keeps the default 1000 customer credit with no limits set.
        RewardImpl reward = creditReward(r -> { });

        // With true and a quantity of 1 the reward is granted now: the queue entry is marked
        // rewarded and the balance becomes 1000.
        RequestRewardResultDTO result = rewardService.requestRewardProcess(RewardDerivedType.UNIVERSAL, reward, customer, true, 1);

        assertThat(result.getError()).isNull();
        assertThat(result.getRewardAmount()).isEqualTo(new Money(1000));
        assertThat(em.find(RewardQueueImpl.class, result.getResultId()).getRewarded()).isTrue();
        assertThat(balance(customer)).isEqualTo(new Money(1000));
        assertThat(reward.getRewardHistories()).singleElement().extracting(h -> ((RewardHistoryImpl) h).isSucceed()).isEqualTo(true);

        // A derived type other than UNIVERSAL comes back as an error in the result, with no queue
        // entry id.
        result = rewardService.requestRewardProcess(RewardDerivedType.CUSTOMER_RANK, reward, customer, true, 1);
        assertThat(result.getError().getCode()).isEqualTo("REWARD_DERIVED_TYPE_IS_NOT_UNIVERSAL");
        assertThat(result.getResultId()).isNull();
    }

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void mailsTheAccountNumberOfAGiftCardReward(CapturedOutput output) {
        Customer customer = customer();
        customer.setEmailAddress("kim@example.com");

        rewardService.requestRewardProcess(RewardDerivedType.UNIVERSAL, creditReward(r -> r.setCreditType(CreditType.GIFT_CARD)), customer, true, 1);

        // A gift card reward creates no gift card credit for the customer, and the captured
        // console output must hold the customer's address and the unassignedCustomerCreditReward
        // token.
        assertThat(creditService.findCredit(customer, CreditType.GIFT_CARD)).isNull();
        assertThat(output).contains("kim@example.com", "unassignedCustomerCreditReward");
    }

    @Test
    void grantsAQueuedDueRewardWhenTheQueueIsProcessed() {
        Customer customer = customer();
        RewardImpl reward = creditReward(r -> { });
        // Passing false queues the reward instead of granting it; the quantity of 2 makes the
        // grant 2000 once the entry is processed.
        RequestRewardResultDTO result = rewardService.requestRewardProcess(RewardDerivedType.UNIVERSAL, reward, customer, false, 2);
        RewardQueue queue = em.find(RewardQueueImpl.class, result.getResultId());

        assertThat(queue.getRewarded()).isFalse();
        // Until the entry is processed, it is among the pending ids returned for a batch of up to
        // 10.
        assertThat(rewardQueueService.getTargetRewardQueueIds(10)).contains(queue.getId());
        assertThat(creditService.findCredit(customer, CreditType.CUSTOMER_CREDIT)).isNull();

        // Loads the entry by its id and processes it; afterwards it leaves the pending list, and
        // one history is recorded for each of the two units.
        rewardQueueService.processReward(rewardQueueService.getTargetRewardQueues(java.util.List.of(queue.getId())).get(0), true);

        assertThat(queue.getRewarded()).isTrue();
        assertThat(balance(customer)).isEqualTo(new Money(2000));
        assertThat(reward.getRewardHistories()).hasSize(2);
        assertThat(rewardQueueService.getTargetRewardQueueIds(10)).doesNotContain(queue.getId());
    }

    @Test
    void stopsTheUnitsOfAQuantityAtTheCustomerLimit() throws Exception {
        Customer customer = customer();
        // Each unit grants 400, and at most 2 grants per customer are allowed.
        RewardImpl reward = creditReward(r -> { r.setCreditAmount(new Money(400)); r.setMaxCountPerCustomer(2); });

        // Quantity 3 is handled one unit at a time. Units one and two add 400 each, for 800. The
        // third unit exceeds the limit and is recorded as a failed history rather than failing the
        // request.
        rewardService.requestRewardProcess(RewardDerivedType.UNIVERSAL, reward, customer, true, 3);

        assertThat(balance(customer)).isEqualTo(new Money(800));
        assertThat(reward.getRewardHistories()).extracting(h -> ((RewardHistoryImpl) h).isSucceed()).containsExactly(true, true, false);
        assertRefused(reward, customer, RewardErrorType.EXCEED_MAX_COUNT_PER_CUSTOMER);
    }

    @Test
    void refusesARewardOverItsTotalDailyOrCustomerLimit() throws Exception {
        Customer customer = customer();
        Customer other = customer();
        RewardImpl total = creditReward(r -> r.setMaxCount(1));
        RewardImpl daily = creditReward(r -> r.setMaxCountPerDay(1));
        RewardImpl perCustomer = creditReward(r -> r.setMaxCountPerCustomer(1));
        RewardImpl once = creditReward(r -> r.setRepeatable(false));
        // Validating before each first grant shows that an unused reward passes. Each grant then
        // uses up its single allowed count and adds 1000, for 4000 in total.
        for (RewardImpl reward : java.util.List.of(total, daily, perCustomer, once)) {
            rewardHistoryService.validateRewardCount(reward, customer);
            rewardService.requestRewardProcess(RewardDerivedType.UNIVERSAL, reward, customer, true, 1);
        }

        // The total and daily limits count grants to any customer, so a different customer is
        // refused as well.
        assertRefused(total, other, RewardErrorType.EXCEED_MAX_COUNT);
        assertRefused(daily, other, RewardErrorType.EXCEED_MAX_COUNT_PER_DAY);
        assertRefused(perCustomer, customer, RewardErrorType.EXCEED_MAX_COUNT_PER_CUSTOMER);
        // A reward that is not repeatable is refused for the same customer, with the per-customer
        // error.
        assertRefused(once, customer, RewardErrorType.EXCEED_MAX_COUNT_PER_CUSTOMER);
        // The per-customer limit does not carry over to a different customer, so this call must
        // not throw.
        rewardHistoryService.validateRewardCount(perCustomer, other);

        // A grant past a limit is recorded as failed and its queue entry is done.
        RequestRewardResultDTO result = rewardService.requestRewardProcess(RewardDerivedType.UNIVERSAL, total, customer, true, 1);
        assertThat(em.find(RewardQueueImpl.class, result.getResultId()).getRewarded()).isTrue();
        // The balance stays at 4000 because the refused grant adds no credit.
        assertThat(balance(customer)).isEqualTo(new Money(4000));
    }

    private void assertRefused(RewardImpl reward, Customer customer, RewardErrorType errorType) {
        // Passes only if validation throws a RewardException that carries the given error type.
        assertThatThrownBy(() -> rewardHistoryService.validateRewardCount(reward, customer))
                .isInstanceOf(RewardException.class).extracting(e -> ((RewardException) e).getErrorType()).isEqualTo(errorType);
    }

    private Money balance(Customer customer) {
        Credit credit = creditService.findCredit(customer, CreditType.CUSTOMER_CREDIT);
        return creditTransactionService.getBalance(credit);
    }

    private Customer customer() {
        CustomerImpl customer = new CustomerImpl();
        em.persist(customer);
        return customer;
    }

    private RewardImpl creditReward(Consumer<RewardImpl> limits) {
        RewardImpl reward = new RewardImpl();
        reward.setAlias("welcome");
        reward.setRewardType(RewardType.ASSIGN_CREDIT);
        reward.setCreditType(CreditType.CUSTOMER_CREDIT);
        reward.setCreditAmount(new Money(1000));
        limits.accept(reward);
        em.persist(reward);
        return reward;
    }
}
