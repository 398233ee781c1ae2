/*
 * Spring Boot integration tests for the review services: finding, paging and removing reviews,
 * comments and feedback, summary totals, approval with its reward, webhook and notification, and
 * the list of bought items not yet reviewed. Each test builds its fixtures through the private
 * helpers, which persist customers, products, SKUs, order items and reward templates straight
 * through the entity manager, then drives the services and checks what they return. Reviews made
 * by the helper for one product share one summary, found by product id or created once. The
 * class-level transaction rolls each test back, except the comment test, which opts out so each
 * service write commits on its own.
 */
package io.lanrara.core.review;

import static io.lanrara.core.review.service.type.ReviewStatusType.APPROVED;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.sun.net.httpserver.HttpServer;
import io.lanrara.Application;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.web.response.Paging;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.order.domain.PlacedOrderImpl;
import io.lanrara.core.review.domain.Review;
import io.lanrara.core.review.domain.ReviewComment;
import io.lanrara.core.review.domain.ReviewFeedback;
import io.lanrara.core.review.domain.ReviewImpl;
import io.lanrara.core.review.domain.ReviewSummary;
import io.lanrara.core.review.service.ReviewApproveService;
import io.lanrara.core.review.service.ReviewService;
import io.lanrara.core.review.service.exception.ReviewException;
import io.lanrara.core.review.service.type.ReviewErrorType;
import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.core.review.service.type.ReviewType;
import io.lanrara.core.webhook.service.WebhookSender;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.service.type.RewardType;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResult;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardXrefImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRuleXrefImpl;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateService;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.SkuImpl;
import org.dalnovan.core.order.domain.DiscreteOrderItemImpl;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each test runs in a test-managed transaction that Spring rolls back at the end, so fixtures
 * never leak between tests.
 */
@SpringBootTest(classes = Application.class)
@Transactional
@ExtendWith(OutputCaptureExtension.class)
class ReviewServicesTest {

    @Resource(name = "rcmReviewService")
    ReviewService reviewService;

    @Resource(name = "rcmReviewApproveService")
    ReviewApproveService reviewApproveService;

    @Resource(name = "rcmRewardTemplateService")
    RewardTemplateService rewardTemplateService;

    /**
     * A shared bean whose endpoint map the approval test changes for its duration only.
     */
    @Resource(name = "rcmWebhookSender")
    WebhookSender webhookSender;

    @Resource(name = "blCustomerService")
    CustomerService customerService;

    /**
     * Used to persist fixture entities directly, bypassing the services under test.
     */
    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Test
    void storesFindsListsAndRemovesReviews() {
        Customer kim = customer("Kim");
        SkuImpl sku = sku();
        // Both reviews are on the same product, so they share one summary and appear together in
        // the product listing.
        Review first = review(kim, sku, 5.0, null);
        ((ReviewImpl) first).setExternalId("ext-1");
        Review second = review(customer("Lee"), sku, 3.0, null);

        assertThat(reviewService.findReviewById(first.getId())).isSameAs(first);
        // The external id is set after save; isSameAs expects the very instance, which holds
        // because everything stays in one persistence context.
        assertThat(reviewService.findReviewByExternalId("ext-1")).isSameAs(first);
        Long productId = sku.getProduct().getId();
        // The product listing puts the later review first: with a page size of 1, page one holds
        // second and page two holds first.
        assertThat(reviewService.getReviews(productId, new Paging().withPageSize(1))).containsExactly(second);
        assertThat(reviewService.getReviews(productId, new Paging().withPage(2).withPageSize(1))).containsExactly(first);
        // The customer listing holds only Kim's review, though Lee's is on the same product.
        assertThat(reviewService.getReviews(kim, new Paging())).containsExactly(first);
        reviewService.remove(first);
        assertThat(reviewService.getReviews(productId, new Paging())).containsExactly(second);
    }

    /** Outside a transaction, as a web request calls them: each write must open its own. */
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    void addsAndRemovesCommentsAndCountsFeedback() throws Exception {
        Review review = reviewService.createReview();
        review.setCustomer(customerService.saveCustomer(new CustomerImpl()));
        review = reviewService.save(review, false);
        ReviewComment comment = reviewService.createReviewComment(review.getId());
        comment.setComment("Thanks");
        comment = reviewService.addReviewComment(comment);
        assertThat(reviewService.getReviewComments(review.getId(), new Paging())).extracting(ReviewComment::getId).containsExactly(comment.getId());
        assertThat(reviewService.getCommentCount(review.getId())).isEqualTo(1);
        // This review has no customer and exists only to own a comment that does not belong to
        // review.
        Review other = reviewService.save(reviewService.createReview(), false);
        ReviewComment otherComment = reviewService.createReviewComment(other.getId());
        otherComment.setComment("Mine");
        otherComment = reviewService.addReviewComment(otherComment);
        // The comment passed here belongs to other, not to review; the later check that other
        // still counts one comment requires this mismatched pair to leave it in place.
        reviewService.removeReviewComment(reviewService.findReviewById(review.getId()), reviewService.findReviewCommentById(otherComment.getId()));
        reviewService.removeReviewComment(reviewService.findReviewById(review.getId()), reviewService.findReviewCommentById(comment.getId()));
        assertThat(reviewService.getCommentCount(review.getId())).isZero();
        assertThat(reviewService.getCommentCount(other.getId())).isEqualTo(1);
        // No review has id -1, so creating a comment for it must fail with REVIEW_NOT_FOUND rather
        // than return an orphan comment.
        assertThatThrownBy(() -> reviewService.createReviewComment(-1L))
                .extracting(e -> ((ReviewException) e).getErrorType()).isEqualTo(ReviewErrorType.REVIEW_NOT_FOUND);

        // Three feedbacks, two helpful and one not, so the counts must come back as 2 and 1.
        for (boolean helpful : new boolean[]{true, true, false}) {
            ReviewFeedback feedback = reviewService.createReviewFeedback(review.getId());
            feedback.setHelpful(helpful);
            reviewService.saveReviewFeedback(feedback);
        }
        assertThat(reviewService.getReviewFeedbackCount(review.getId())).extracting("helpfulCount", "notHelpfulCount").containsExactly(2, 1);
    }

    @Test
    void summarizesAllAndApprovedReviews() {
        SkuImpl sku = sku();
        // Statuses are changed after save without saving again; calculate is expected to see them
        // because both reviews are managed in the open transaction.
        review(customer("Kim"), sku, 5.0, null).setReviewStatusType(APPROVED);
        Review rejected = review(customer("Lee"), sku, 2.0, null);
        rejected.setReviewStatusType(ReviewStatusType.REJECTED);

        // Either review's summary will do, as both share it. Totals: (5.0 + 2.0) / 2 = 3.5 over 2
        // reviews; only Kim's approved 5.0 counts for the approved figures, giving 5.0 over 1.
        ReviewSummary summary = reviewService.calculate(rejected.getReviewSummary());
        assertThat(summary).extracting("totalAverageRateScore", "totalReviewCount", "approvedAverageRateScore", "approvedReviewCount")
                .containsExactly(3.5, 2, 5.0, 1);
    }

    @Test
    void approvesAReviewWithItsRewardWebhookAndNotification(CapturedOutput output) throws Exception {
        Customer kim = customer("Kim");
        SkuImpl sku = sku();
        OrderItem item = orderItem(kim, sku);
        // The rule matches only a first review of PHOTO type, which the approval below sets.
        RewardImpl reward = rewardTemplate("review.firstReview && review.reviewType.type == 'PHOTO'");
        Review review = review(kim, sku, 4.0, item);
        List<String> posts = new ArrayList<>();
        // Port 0 lets the system pick a free port; the handler records each request body and
        // answers 204 with length -1, meaning no response body.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // Points the REVIEW_APPROVED webhook at the local server; the finally block removes it and
        // stops the server so the shared sender is restored even if approval throws.
        webhookSender.getEndpoints().put("REVIEW_APPROVED", "http://localhost:" + server.getAddress().getPort() + "/");
        try {
            reviewApproveService.processApprove(review, APPROVED, ReviewType.PHOTO, false);
        } finally {
            webhookSender.getEndpoints().remove("REVIEW_APPROVED");
            server.stop(0);
        }

        // Approval sets both the status and the type passed in, and marks this as the first
        // review.
        assertThat(review).extracting(Review::getReviewStatusType, Review::getReviewType, Review::getFirstReview).containsExactly(APPROVED, ReviewType.PHOTO, true);
        assertThat(review.getReviewSummary().getApprovedReviewCount()).isEqualTo(1);
        // The item is not completed yet, so the reward waits for it.
        assertThat(rewardTemplateService.getRewardTemplateRewardResults(RewardTemplateType.REVIEW_SUBMITTED, item.getId(), false))
                .extracting(RewardTemplateRewardResult::getRewardId).containsExactly(reward.getId());
        assertThat(posts).singleElement().asString().contains("\"endpointType\":\"REVIEW_APPROVED\"", "\"reviewId\":" + review.getId());
        assertThat(output).contains("template REVIEW_APPROVED");
        // Approving a review already APPROVED must fail with STATUSES_ARE_EQUAL.
        assertThatThrownBy(() -> reviewApproveService.processApprove(review, APPROVED, null, false))
                .extracting(e -> ((ReviewException) e).getErrorType()).isEqualTo(ReviewErrorType.STATUSES_ARE_EQUAL);

        // A second review of the same SKU, on another of Kim's order items, is approved with the
        // same type but must not be marked as first.
        Review next = review(customer("Lee"), sku, 3.0, orderItem(kim, sku));
        reviewApproveService.processApprove(next, APPROVED, ReviewType.PHOTO, false);
        assertThat(next.getFirstReview()).isFalse();

        // A review with no score and no order item can still be rejected, which logs the
        // REVIEW_REJECTED template.
        reviewApproveService.processApprove(review(customer("Park"), sku, null, null), ReviewStatusType.REJECTED, null, false);
        assertThat(output).contains("template REVIEW_REJECTED");
    }

    @Test
    void listsTheBoughtItemsNotReviewedYetNewestFirst() {
        Customer kim = customer("Kim");
        SkuImpl sku = sku();
        // Three items of the same SKU for Kim; the first gets a review below, so only the other
        // two should remain reviewable.
        OrderItem reviewed = orderItem(kim, sku);
        OrderItem older = orderItem(kim, sku);
        OrderItem newer = orderItem(kim, sku);
        // Lee's item of the same SKU must not appear in Kim's list.
        orderItem(customer("Lee"), sku);
        // Kim's order on a different product, cancelled, must not appear either.
        orderItem(kim, sku()).getOrder().setStatus(OrderStatusType.CANCELLED);
        review(kim, sku, 4.0, reviewed);

        // Expects the items newest first: newer, then older.
        assertThat(reviewService.getReviewableOrderItems(kim, sku.getProduct().getId())).containsExactly(newer, older);
    }

    /**
     * Creates and saves a review of the SKU's product; score and order item may be null.
     */
    private Review review(Customer customer, SkuImpl sku, Double score, OrderItem item) {
        ReviewSummary summary = reviewService.findReviewSummary(sku.getProduct().getId());
        Review review = reviewService.createReview();
        review.setCustomer(customer);
        review.setProductId(sku.getProduct().getId());
        review.setRateScore(score);
        review.setOrderItem(item);
        // Reuses the product's summary when one exists, otherwise saves a new one, so every review
        // of a product is counted in one summary.
        review.setReviewSummary(summary != null ? summary : reviewService.saveReviewSummary(reviewService.createReviewSummary(sku.getProduct())));
        return reviewService.save(review, true);
    }

    private Customer customer(String name) {
        CustomerImpl customer = new CustomerImpl();
        customer.setFullName(name);
        customer.setEmailAddress(name + "@example.com");
        em.persist(customer);
        return customer;
    }

    private SkuImpl sku() {
        // The product is persisted before the SKU that refers to it.
        ProductImpl product = new ProductImpl();
        em.persist(product);
        SkuImpl sku = new SkuImpl();
        sku.setProduct(product);
        em.persist(sku);
        return sku;
    }

    /**
     * One SUBMITTED order per call, holding a single discrete item of the SKU.
     */
    private OrderItem orderItem(Customer customer, SkuImpl sku) {
        PlacedOrderImpl order = new PlacedOrderImpl();
        order.setCustomer(customer);
        order.setStatus(OrderStatusType.SUBMITTED);
        em.persist(order);
        DiscreteOrderItemImpl item = new DiscreteOrderItemImpl();
        item.setSku(sku);
        item.setOrder(order);
        em.persist(item);
        return item;
    }

    /**
     * Persists a customer-credit reward of 500 and a REVIEW_SUBMITTED template that links one
     * rule, keyed "rule", and that reward. Both links are also added to the template's in-memory
     * collections so the template sees them without a reload; the reward is returned for comparing
     * ids.
     */
    private RewardImpl rewardTemplate(String rule) {
        RewardImpl reward = new RewardImpl();
        reward.setRewardType(RewardType.ASSIGN_CREDIT);
        reward.setCreditType(CreditType.CUSTOMER_CREDIT);
        reward.setCreditAmount(new Money(500));
        em.persist(reward);
        RewardTemplateImpl template = new RewardTemplateImpl();
        template.setAlias("first-photo-review");
        template.setRewardTemplateType(RewardTemplateType.REVIEW_SUBMITTED);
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
        return reward;
    }
}
