/*
 * Approves or rejects a review and then fans the change out to rewards, webhooks and customer
 * notifications. processApprove checks and saves the new status, recalculates the review summary,
 * and then calls processApproveReward. That method builds a ReviewApproveDTO from fresh count
 * queries, with a flag saying whether the order item's fulfillment is completed.
 * callExternalService then always raises a reward-template event and, depending on the status, a
 * webhook event and a reserved notification. Notification failures are logged and swallowed, so
 * they never undo an approval that has already been saved.
 */
package io.lanrara.core.review.service;

import io.lanrara.common.notification.service.ReservedNotificationHelper;
import io.lanrara.common.notification.service.type.NotificationTemplateType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.order.service.OrderManagementService;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.review.domain.Review;
import io.lanrara.core.review.dto.ReviewApproveDTO;
import io.lanrara.core.review.dto.ReviewDTO;
import io.lanrara.core.review.service.exception.ReviewException;
import io.lanrara.core.review.service.type.ReviewErrorType;
import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.core.review.service.type.ReviewType;
import io.lanrara.core.webhook.event.WebhookCoreEvent;
import io.lanrara.core.webhook.event.type.ReviewEndpointType;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateEvent;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("rcmReviewApproveService")
public class ReviewApproveServiceImpl implements ReviewApproveService {
    private static final Logger log = LoggerFactory.getLogger(ReviewApproveServiceImpl.class);

    @Resource(name = "rcmReviewService")
    protected ReviewService reviewService;

    @Resource(name = "rcmReviewCacheService")
    protected ReviewCacheService reviewCacheService;

    @Resource(name = "rcmOrderManagementService")
    protected OrderManagementService orderManagementService;

    @Override
    public Review processApprove(Review review, final ReviewStatusType status, final ReviewType reviewType, boolean removePreAddedRewardQueue) throws ReviewException {
        // A null review and a status that equals the current one are both rejected before anything
        // is saved.
        if(review == null) {
            throw new ReviewException(ReviewErrorType.REVIEW_NOT_FOUND);
        }
        if(review != null) {
            if(EnumTypeUtil.equals(review.getReviewStatusType(), status)) {
                throw new ReviewException(ReviewErrorType.STATUSES_ARE_EQUAL);
            }

            // A replacement review type is applied only when approving. For a rejection, the given
            // type is ignored.
            if(status.equals(ReviewStatusType.APPROVED) && reviewType != null) {
                review.setReviewType(reviewType);
            }
            // The product's review count is read before the save, so the review counts as first
            // only when the product has none yet. For example, a count of 0 gives firstReview
            // true, and a count of 2 gives false.
            int count = reviewService.getReviewTotalCountByProductId(review.getProductId(), null);
            review.setReviewStatusType(status);
            review.setFirstReview(count == 0);
            // The save result is kept because later steps read the review's id and summary from
            // it.
            review = reviewService.save(review, false);

            // The summary is recalculated before reward processing, after the status change has
            // been saved.
            reviewService.calculate(review.getReviewSummary());
            processApproveReward(review, false, removePreAddedRewardQueue);
        }

        return review;
    }

    /**
     * rewardImmediately is false when the review has no order item.
     */
    protected void processApproveReward(final Review review, boolean createdNow, boolean removePreAddedRewardQueue)  {

        ReviewApproveDTO dto = createReviewApproveDTO(review)
                .withRewardImmediately(inspectRewardImmediately(review.getOrderItem() == null ? null : review.getOrderItem().getId()))
                .withRemovePreAddedRewardQueue(removePreAddedRewardQueue);

        callExternalService(review, createdNow, dto, review.getCustomer());
    }

    protected void callExternalService(final Review review, boolean createdNow, final ReviewApproveDTO dto, Customer customer) {
        // The reward event is raised for every status, including ones that produce no webhook.
        RewardTemplateEvent.reviewApproved(review.getCustomer(), dto).raise();

        // APPROVED maps to REVIEW_APPROVED and REJECTED maps to REVIEW_REJECTED, and any other
        // non-null status raises nothing further. REVIEW_CREATED is chosen only for a null status
        // on a newly created review, which never happens from processApprove because it passes
        // createdNow as false.
        ReviewEndpointType endpointType = null;
        if (review.getReviewStatusType() != null) {
            ReviewStatusType status = review.getReviewStatusType();
            if (EnumTypeUtil.equals(status, ReviewStatusType.APPROVED)) {
                endpointType = ReviewEndpointType.REVIEW_APPROVED;
            } else if (EnumTypeUtil.equals(status, ReviewStatusType.REJECTED)) {
                endpointType = ReviewEndpointType.REVIEW_REJECTED;
            }
        } else if (createdNow) {
            endpointType = ReviewEndpointType.REVIEW_CREATED;
        }
        if (endpointType != null) {
            WebhookCoreEvent.event(endpointType, dto)
                    .addAttribute("customer", customer).raise();


            // The notification template is looked up by the endpoint type's string, so a
            // notification goes out only for endpoints that have a template of the same name.
            NotificationTemplateType notificationTemplateType = EnumTypeUtil.getEnumType(NotificationTemplateType.class, endpointType.getType());
            if (notificationTemplateType != null) {
                sendReservedNotifications(notificationTemplateType, customer, review.getId());
            }
        }
    }

    /**
     * The review is read through the cache service and sent, together with the customer's DTO, as
     * template variables named customer and review.
     */
    protected void sendReservedNotifications(NotificationTemplateType notificationTemplateType, Customer customer, Long reviewId) {
        try {
            final ReviewDTO reviewDTO = reviewCacheService.findReviewById(reviewId);
            final CustomerDTO dto = (CustomerDTO) customer.transform();
            Map<String, Object> vars = new HashMap<>();
            vars.put("customer", dto);
            vars.put("review", reviewDTO);
            ReservedNotificationHelper.sendToCustomer(notificationTemplateType, dto, null, vars);
        } catch (Exception e) {
            log.error(ExceptionUtil.printException(e));
        }
    }

    protected ReviewApproveDTO createReviewApproveDTO(final Review review) {
        final Customer customer = review.getCustomer();
        // Each count is queried from the review service at the moment the DTO is built, which in
        // processApprove is after the save.
        Integer accumulatedFirstReviewCount = reviewService.getFirstReviewTotalCountByCustomer(customer);
        ReviewApproveDTO dto = new ReviewApproveDTO(review.getId(), customer.getId(),
                review.getOrderItem() == null ? null : review.getOrderItem().getId(),
                review.getReviewType(),
                review.getReviewStatusType(),
                review.getRateScore(),
                review.getAfterReview(),
                review.getFirstReview(),
                accumulatedFirstReviewCount);

        Integer accumulatedReviewCount = reviewService.getReviewTotalCountByCustomer(customer, null);

        Map<String, Integer> typedReviewCounts = reviewService.getTypedReviewTotalCountByCustomer(customer);
        // This product count is read again after the save, so it can differ from the count
        // processApprove used to decide firstReview.
        Integer productReviewCount = reviewService.getReviewTotalCountByProductId(review.getProductId(), null);
        dto.withAccumulatedReviewCount(accumulatedReviewCount)
                .withProductReviewCount(productReviewCount)
                .withTypedReviewCounts(typedReviewCounts);

        return dto;
    }

    /**
     * Returns true only when the order item's fulfillment detail types include COMPLETED. A
     * missing order item, or one that is not yet completed, gives false.
     */
    private boolean inspectRewardImmediately(Long orderItemId) {
        if (orderItemId == null) {
            return false;
        }
        final List<FulfillmentGroupItemDetailType> types = orderManagementService
                .getFulfillmentGroupItemDetailTypes(orderItemId);
        if (types.contains(FulfillmentGroupItemDetailType.COMPLETED)) {
            return true;
        }

        return false;
    }
}
