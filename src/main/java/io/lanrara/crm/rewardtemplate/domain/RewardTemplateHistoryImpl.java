/*
 * Maps one customer's history under one reward template to its table. The template and customer
 * are many-to-one links, and the results hang off it as a one-to-many list.
 */
package io.lanrara.crm.rewardtemplate.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

@Entity
@Table(name = "T_REWARD_TEMPLATE_HISTORY")
@Getter
@Setter
public class RewardTemplateHistoryImpl implements RewardTemplateHistory {

    @Id
    @GeneratedValue
    @Column(name = "REWARD_TEMPLATE_HISTORY_ID")
    protected Long id;

    @ManyToOne(targetEntity = RewardTemplateImpl.class)
    @JoinColumn(name = "REWARD_TEMPLATE_ID")
    protected RewardTemplate rewardTemplate;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    /**
     * Each result owns the foreign key (mappedBy). With cascade ALL and orphan removal, saving the
     * history saves results added here, and taking one out of the list deletes its row.
     */
    @OneToMany(mappedBy = "rewardTemplateHistory", targetEntity = RewardTemplateRewardResultImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<RewardTemplateRewardResult> rewardTemplateRewardResults = new ArrayList<>();
}
