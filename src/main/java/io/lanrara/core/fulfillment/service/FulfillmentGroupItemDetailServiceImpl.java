/*
 * Implements the detail service by combining three collaborators: the DAO for lookups and
 * creation, FulfillmentGroupService for loading items and saving groups, and a workflow Processor
 * bean fetched from the Spring context for bulk creation. Both removal methods take details out of
 * each item's collection in memory and save the owning groups only when at least one detail was
 * removed. The processing-target query splits an item's non-archived details into submitted
 * details and their exceptional children, orders the submitted ones by priority and checks
 * quantities. Outside simulation it also rescales parent prices for this run.
 */
package io.lanrara.core.fulfillment.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.core.fulfillment.dao.FulfillmentGroupItemDetailDao;
import io.lanrara.core.fulfillment.service.extension.FulfillmentGroupItemDetailServiceExtensionManager;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.domain.FulfillmentGroupItemDetailPayment;
import io.lanrara.core.order.service.dto.FulfillmentItemForm;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemResponse;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.comparators.NullComparator;
import org.apache.commons.collections4.comparators.ReverseComparator;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.Processor;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.profile.core.domain.Customer;
import org.hibernate.Session;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmFulfillmentGroupItemDetailService")
public class FulfillmentGroupItemDetailServiceImpl implements FulfillmentGroupItemDetailService, ApplicationContextAware {

    @Resource(name = "rcmFulfillmentGroupItemDetailDao")
    protected FulfillmentGroupItemDetailDao dao;

    @Resource(name = "blFulfillmentGroupService")
    protected FulfillmentGroupService fulfillmentGroupService;

    @Resource(name = "rcmFulfillmentGroupItemDetailServiceExtensionManager")
    protected FulfillmentGroupItemDetailServiceExtensionManager extensionManager;

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    /**
     * Spring sets this through setApplicationContext; createFulfillmentGroupItemDetails needs it
     * to look up the workflow bean.
     */
    protected ApplicationContext applicationContext;

    protected FulfillmentGroupItemDetail save(FulfillmentGroupItemDetail fulfillmentItemDetail) {
        return dao.save(fulfillmentItemDetail);
    }

    @Override
    public FulfillmentGroupItemDetail createFulfillmentGroupItemDetail() {
        return dao.createFulfillmentGroupItemDetail();
    }

    @Override
    public FulfillmentGroupItemDetailPayment createFulfillmentGroupItemDetailPayment(FulfillmentGroupItemDetail fgid,
                                                                                     OrderPayment orderPayment, Money paidAmount) {
        // The payment points to the detail only from its own side; nothing here saves it or adds
        // it to the detail.
        FulfillmentGroupItemDetailPayment fgidp = dao.createFulfillmentGroupItemDetailPayment();
        fgidp.setFulfillmentGroupItemDetail(fgid);
        fgidp.setOrderPayment(orderPayment);
        fgidp.setAmount(paidAmount);
        return fgidp;
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void archiveFulfillmentGroupItemDetailsByClaimId(List<Long> fulfillmentGroupItemIds, Long claimId) {
        // Collects each distinct group visited, including groups of items where nothing matched;
        // all of them are saved once any removal happened.
        List<FulfillmentGroup> removedFgs = new ArrayList<>();
        boolean save = false;
        for (Long fulfillmentGroupItemId : fulfillmentGroupItemIds) {
            // Each id must resolve to an item, since the result is used directly.
            FulfillmentGroupItem fgi = fulfillmentGroupService.findFulfillmentGroupItemById(fulfillmentGroupItemId);
            List<FulfillmentGroupItemDetail> removal = new ArrayList<>();
            for (FulfillmentGroupItemDetail detail : fgi.getFulfillmentGroupItemDetails()) {
                // Details without a claim id never match, so a null claimId removes nothing and
                // saves nothing.
                if (detail.getClaimId() != null && detail.getClaimId().equals(claimId)) {
                    removal.add(detail);
                }
            }
            if (CollectionUtils.isNotEmpty(removal)) {
                save = true;
                fgi.getFulfillmentGroupItemDetails().removeAll(removal);
            }
            // contains relies on the group's equals, so a group reached through several items is
            // saved only once.
            if (!removedFgs.contains(fgi.getFulfillmentGroup())) {
                removedFgs.add(fgi.getFulfillmentGroup());
            }
        }
        if (save) {
            for (FulfillmentGroup removedFg : removedFgs) {
                fulfillmentGroupService.save(removedFg);
            }
        }
    }

    @Override
    public List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetailsByClaimId(Long claimId) {
        return dao.getFulfillmentGroupItemDetailsByClaimId(claimId);
    }

    @Override
    public List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetails(Order order, FulfillmentGroupItemDetailType type) {
        return dao.getFulfillmentGroupItemDetails(order, type);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void archiveFulfillmentGroupItemDetails(FulfillmentGroup fulfillmentGroup, FulfillmentGroupItemDetailType type) {
        boolean save = false;
        // Only this group's items are scanned, so other groups of the same order keep their
        // details.
        for (FulfillmentGroupItem fulfillmentGroupItem : fulfillmentGroup.getFulfillmentGroupItems()) {
            List<FulfillmentGroupItemDetail> removal = new ArrayList<>();
            for (FulfillmentGroupItemDetail detail : fulfillmentGroupItem.getFulfillmentGroupItemDetails()) {
                // A detail matches when its own type is the requested one or its parent type
                // matches it through EnumTypeUtil, so removing a parent type also removes its
                // child types; each detail must carry a type, as it is dereferenced.
                if (detail.getFulfillmentGroupItemDetailType().equals(type) ||
                        EnumTypeUtil.equals(detail.getFulfillmentGroupItemDetailType().getParentType(), type)) {
                    removal.add(detail);
                }
            }
            if (CollectionUtils.isNotEmpty(removal)) {
                save = true;
                // Matches are collected first and removed after the loop, because removing from
                // the collection while iterating it would throw ConcurrentModificationException.
                fulfillmentGroupItem.getFulfillmentGroupItemDetails().removeAll(removal);
            }
        }
        if (save) {
            fulfillmentGroupService.save(fulfillmentGroup);
        }
    }

    @Override
    @Transactional("rcmTransactionManager")
    public FulfillmentItemResponse createFulfillmentGroupItemDetails(FulfillmentGroupItemDetailType type, FulfillmentItemForm[] fulfillmentItemForms, Customer customer, Long claimId) {
        // claimId is left unset on the seed when none is given.
        FulfillmentItemSeed seed = new FulfillmentItemSeed(type, fulfillmentItemForms, customer);
        if (claimId != null) {
            seed.setClaimId(claimId);
        }
        // The bean named fulfillmentItemDetail must be a Processor, or this cast fails with
        // ClassCastException.
        Processor processor = (Processor) applicationContext.getBean("fulfillmentItemDetail");
        try {
            ProcessContext<FulfillmentItemSeed> context = processor.doActivities(seed);
            // The response is built from the seed data the activities filled in, and the extension
            // manager's proxy then gets to post-process it.
            FulfillmentItemResponse fulfillmentItemResponse = new FulfillmentItemResponse(context.getSeedData());
            extensionManager.getProxy().postProcessCreateFulfillmentGroupItemDetails(fulfillmentItemResponse);
            return fulfillmentItemResponse;
        } catch (WorkflowException e) {
            e.printStackTrace();
            return new FulfillmentItemResponse(new ErrorDTO(e));
        }
    }

    @Override
    public List<FulfillmentGroupItemDetail> getFulfillmentGroupItemDetails(FulfillmentGroupItem targetItem, FulfillmentGroupItemDetailType requestType) {
        List<FulfillmentGroupItemDetail> detailListByFgiId = dao.getFulfillmentGroupItemDetailFromFgitem(targetItem);
        // No details at all yields null, while details of only other types yield an empty list, so
        // callers must handle both.
        if (CollectionUtils.isEmpty(detailListByFgiId)) return null;
        return detailListByFgiId.stream().filter(detail ->
                detail.getFulfillmentGroupItemDetailType().equals(requestType)
        ).collect(Collectors.toList());

    }

    @Override
    public List<FulfillmentGroupItemDetail> getProcessingTargetFulfillmentGroupItemDetails(FulfillmentGroupItem targetItem, FulfillmentGroupItemDetailType requestType, boolean isSimulate) {
        List<FulfillmentGroupItemDetail> submittedDetailList = new ArrayList<>();
        List<FulfillmentGroupItemDetail> exceptionalDetailList = new ArrayList<>();

        // The DAO already leaves out ARCHIVED details, so archived parents or children never take
        // part.
        List<FulfillmentGroupItemDetail> detailListByFgiId = dao.getFulfillmentGroupItemDetailFromFgitem(targetItem);
        for (FulfillmentGroupItemDetail detail : detailListByFgiId) {
            // Submitted details have the request type's parent type; details whose type is among
            // the request type's exceptional types are children whose quantities count against a
            // parent.
            if (detail.getFulfillmentGroupItemDetailType().equals(requestType.getParentType())) {
                submittedDetailList.add(detail);
            } else if (EnumTypeUtil.contains(detail.getFulfillmentGroupItemDetailType(), requestType.getExceptionalTypes())){
                exceptionalDetailList.add(detail);
            }
        }

        // submitted된 detail이 하나가 아니거나 예외 detail이 있는 경우, 우선순위가 높은 순으로 정렬한다.
        // 1개이면서 예외적인 처리를 해야되는 것은 아닌 경우에는 그대로 반환한다.
        if (submittedDetailList.size() != 1 || !CollectionUtils.isEmpty(exceptionalDetailList)) {
            // Highest priority first; under the reverse, the default NullComparator puts details
            // with a null priority ahead of all others, and the stable sort keeps DAO order among
            // equal priorities.
            Collections.sort(submittedDetailList, new ReverseComparator(new BeanComparator("priority", new NullComparator())));

            // 예외 detail을 parent인 submitted detail과 매칭하여 수량을 검증한다.
            if (CollectionUtils.isNotEmpty(exceptionalDetailList)) {
                for (FulfillmentGroupItemDetail exceptionalDetail : exceptionalDetailList) {
                    for (FulfillmentGroupItemDetail submittedDetail : submittedDetailList) {
                        // A child is paired with a submitted detail through equals on its parent
                        // reference, and a child whose parent is not among the submitted details
                        // is ignored.
                        if (exceptionalDetail.getParentFulfillmentGroupItemDetail().equals(submittedDetail)) {
                            // Each child is checked on its own against its parent's quantity: a
                            // parent of 5 fails with a child of 6 but passes with a child of 5.
                            if (submittedDetail.getQuantity() < exceptionalDetail.getQuantity()) {
                                throw new RuntimeException("FulfillmentGroupItemDetail - \uc8fc\ubb38 \ubc0f \ucde8\uc18c \ub370\uc774\ud130\uc5d0 \uc624\ub958\uac00 \uc788\uc2b5\ub2c8\ub2e4.");
                            }

                            // 시뮬레이션이 아닌 경우, 취소 또는 반품된 양을 제외한 수량으로 가격을 재조정한다.
                            if (!isSimulate) {
                                // Example: submitted 5 with 2 returned leaves 3, and the prices
                                // are rescaled to 3 units; several exceptional details under one
                                // parent each take their quantity off. The rescale is for this run
                                // only: the detail is made read-only, so the stored one keeps the
                                // quantity ordered and every run subtracts all its children again.
                                em.unwrap(Session.class).setReadOnly(submittedDetail, true);
                                int changedQuantity = submittedDetail.getQuantity() - exceptionalDetail.getQuantity();
                                // The remaining count passed here can be zero when a child's
                                // quantity equals its parent's.
                                submittedDetail.arrangePricesByQuantity(changedQuantity);
                            }
                        }
                    }
                }
            }
        }
        // Never null, unlike getFulfillmentGroupItemDetails; it is empty when no detail has the
        // parent type.
        return submittedDetailList;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
