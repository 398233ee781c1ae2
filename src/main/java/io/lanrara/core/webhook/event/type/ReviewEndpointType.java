/*
 * Declares the three webhook endpoint types for review events: created, approved and rejected.
 * Each constant carries an order code, a type key, an English label, a Korean description and a
 * message key. The constructor fixes the target domain class name and the REVIEW_FIELDS and
 * CUSTOMER_FIELDS field groups for every review endpoint type.
 */
package io.lanrara.core.webhook.event.type;

import io.lanrara.common.webhook.event.type.WebhookEndpointType;

public class ReviewEndpointType extends WebhookEndpointType {

    /**
     * The order codes step by 10 (100010, 100020, 100030).
     */
    public static final ReviewEndpointType REVIEW_CREATED = new ReviewEndpointType(100_010, "REVIEW_CREATED" ,"Review created", "상품평을 작성했을 때", "global.type.webhook.endpoint.type.review.created");

    public static final ReviewEndpointType REVIEW_APPROVED = new ReviewEndpointType(100_020, "REVIEW_APPROVED" ,"Review approved", "상품평이 승인 됐을 때", "global.type.webhook.endpoint.type.review.approved");

    public static final ReviewEndpointType REVIEW_REJECTED = new ReviewEndpointType(100_030, "REVIEW_REJECTED" ,"Review rejected", "상품평이 승인 거부 됐을 때", "global.type.webhook.endpoint.type.review.rejected");

    public ReviewEndpointType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey, "io.lanrara.core.review.domain.ReviewImpl", new String[]{"REVIEW_FIELDS", "CUSTOMER_FIELDS"});
    }
}
