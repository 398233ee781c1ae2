package io.lanrara.core.review.service;

import io.lanrara.core.review.domain.Review;
import io.lanrara.core.review.service.exception.ReviewException;
import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.core.review.service.type.ReviewType;

/**
 * Change a review's status through here. Setting the status on the review alone leaves its
 * summary, rewards and notices unchanged.
 */
public interface ReviewApproveService {

    /**
     * Gives the review the status (and, on approval, the type), recalculates its product's summary
     * and raises the reward template event, the webhook and the notification of the new status.
     */
    Review processApprove(Review review, ReviewStatusType status, ReviewType reviewType, boolean removePreAddedRewardQueue) throws ReviewException;
}
