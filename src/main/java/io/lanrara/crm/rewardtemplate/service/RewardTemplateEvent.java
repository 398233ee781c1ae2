package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.core.review.dto.ReviewApproveDTO;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.dalnovan.common.util.ApplicationContextHolder;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Something that happened to a customer and may earn rewards by the templates of its type. The
 * templates' rules see the customer as {@code customer}, and a review as {@code review}.
 */
@Getter
public class RewardTemplateEvent<Q extends Serializable> {

    private final RewardTemplateType rewardTemplateType;
    private final Customer customer;
    private final Q entity;
    /** Names the templates of a custom event; null for the other types. */
    private final String alias;
    /**
     * The factories fill this map during creation. The map stays mutable, so entries added later
     * are seen by any processing that follows.
     */
    private final Map<String, Object> mvelParameters = new HashMap<>();

    protected RewardTemplateEvent(RewardTemplateType rewardTemplateType, Customer customer, Q entity, String alias) {
        this.rewardTemplateType = rewardTemplateType;
        this.customer = customer;
        this.entity = entity;
        this.alias = alias;
        mvelParameters.put("customer", customer);
    }

    public static RewardTemplateEvent<ReviewApproveDTO> reviewApproved(Customer customer, ReviewApproveDTO review) {
        // A review approval raises the REVIEW_SUBMITTED type, with the review serving as both the
        // entity and the rules' review parameter.
        RewardTemplateEvent<ReviewApproveDTO> event = new RewardTemplateEvent<>(RewardTemplateType.REVIEW_SUBMITTED, customer, review, null);
        event.mvelParameters.put("review", review);
        return event;
    }

    public static RewardTemplateEvent<Serializable> orderConfirmed(Customer customer) {
        // Order and rank events carry no entity and pass only the customer to the rules.
        return new RewardTemplateEvent<>(RewardTemplateType.ORDER_CONFIRMED, customer, null, null);
    }

    public static RewardTemplateEvent<Serializable> customerRankChanged(Customer customer) {
        return new RewardTemplateEvent<>(RewardTemplateType.CUSTOMER_RANK_CHANGED, customer, null, null);
    }

    /** Processes the event at once, in the caller's transaction or else in a new one. */
    public void raise() {
        // An event is created with new rather than injected, so the service is looked up by name
        // on each raise.
        RewardTemplateProcessService processService = ApplicationContextHolder.getBean("rcmRewardTemplateProcessService", RewardTemplateProcessService.class);
        // Default propagation is REQUIRED. A runtime exception from processing rolls back a new
        // transaction, or marks a joined one rollback-only, and then reaches the caller.
        new TransactionTemplate(ApplicationContextHolder.getBean("rcmTransactionManager", PlatformTransactionManager.class))
                .executeWithoutResult(status -> processService.processReward(this));
    }
}
