/*
 * Checks how ProratedRefundCalculator spreads a refund total over the requested units of item
 * details, and over each detail's card and credit payments, without a Spring context. Each test
 * fills the details map through item. calculate then builds a calculator over those details from
 * the requests and the total, and amounts reads one result's payment amounts in card-then-credit
 * order. Totals a little under or over the units' value show how results and their payments shift
 * to meet the total.
 */
package io.lanrara.core.order.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedRequest;
import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedResult;
import io.lanrara.core.order.service.ProratedRefundCalculator.TargetFulfilmentGroupItemDetail;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.junit.jupiter.api.Test;

class ProratedRefundCalculatorTest {

    /**
     * JUnit makes a new instance for each test, so this map starts empty every time.
     */
    private final Map<Long, TargetFulfilmentGroupItemDetail> details = new HashMap<>();

    @Test
    void splitsAnItemRefundOverItsPayments() {
        // 3 units at 500, paid 1000 by card and 500 by credit.
        item(1L, 500, 3, 1000, 500);

        List<ProratedResult> results = calculate(500, new ProratedRequest(1L, 1));

        assertThat(results).hasSize(1);
        assertThat(results.get(0).getTotalAmount()).isEqualTo(new Money(500));
        // One unit's 500 split 2:1 is expected as 333 and 167.
        assertThat(amounts(results.get(0))).containsExactly(333L, 167L);
    }

    @Test
    void refusesMoreUnitsThanAreLeft() {
        item(1L, 500, 3, 1000, 500);

        // Only 3 units exist, so asking for 4 fails, with the requested count in the message.
        assertThatThrownBy(() -> calculate(2000, new ProratedRequest(1L, 4))).isInstanceOf(RuntimeException.class)
                .hasMessageContaining("Requested Quantity : 4");
    }

    @Test
    void topsUpAShortfallFromWhatThePaymentsHaveLeft() {
        // Card 151 and credit 901 cannot give the 2:1 split: the card gives all of its 151 and the
        // credit the remaining 349.
        item(1L, 500, 3, 151, 901);

        List<ProratedResult> results = calculate(500, new ProratedRequest(1L, 1));

        assertThat(amounts(results.get(0))).containsExactly(151L, 349L);
    }

    @Test
    void movesEachResultTotalWithItsPayments() {
        item(1L, 500, 3, 1000, 500);
        item(2L, 500, 3, 1000, 500);

        // 990 is 10 under two units: the first result drops to 490, each of its payments 5 lower,
        // and the second stays 500.
        List<ProratedResult> lowered = calculate(990, new ProratedRequest(1L, 1), new ProratedRequest(2L, 1));
        assertThat(lowered).extracting(ProratedResult::getTotalAmount).containsExactly(new Money(490), new Money(500));
        assertThat(amounts(lowered.get(0))).containsExactly(328L, 162L);

        // 1007 is 7 over: the first result rises to 506, each of its payments 3 higher, and the
        // second takes the last 1.
        List<ProratedResult> raised = calculate(1007, new ProratedRequest(1L, 1), new ProratedRequest(2L, 1));
        assertThat(raised).extracting(ProratedResult::getTotalAmount).containsExactly(new Money(506), new Money(501));
        assertThat(amounts(raised.get(0))).containsExactly(336L, 170L);
    }

    @Test
    void dropsAResultWithAPaymentLeftAtZero() {
        // Item 1's card payment is 0, so its result is dropped and item 2 absorbs the 10
        // shortfall.
        item(1L, 100, 1, 0, 100);
        item(2L, 500, 3, 1000, 500);

        List<ProratedResult> results = calculate(590, new ProratedRequest(1L, 1), new ProratedRequest(2L, 1));

        assertThat(results).extracting(ProratedResult::getFgiId).containsExactly(2L);
        assertThat(results.get(0).getTotalAmount()).isEqualTo(new Money(490));
    }

    @Test
    void endsTheAdjustmentWhenAnEvenStepWouldBeZero() {
        item(1L, 500, 3, 1000, 500);
        item(2L, 0, 1, 0, 0);
        item(3L, 500, 3, 1000, 500);
        item(4L, 500, 3, 1000, 500);

        // The timeout fails the test if the adjustment loop never ends.
        List<ProratedResult> free = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> calculate(495, new ProratedRequest(1L, 1), new ProratedRequest(2L, 1)));
        // The free item 2 is dropped, and item 1 alone gives 495 as 330 and 165.
        assertThat(free).extracting(ProratedResult::getFgiId).containsExactly(1L);
        assertThat(amounts(free.get(0))).containsExactly(330L, 165L);

        List<ProratedResult> three = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> calculate(1498, new ProratedRequest(1L, 1), new ProratedRequest(3L, 1), new ProratedRequest(4L, 1)));
        // Being 2 short over three results lands on the first one, as 332 and 166.
        assertThat(three).extracting(ProratedResult::getTotalAmount).containsExactly(new Money(498), new Money(500), new Money(500));
        assertThat(amounts(three.get(0))).containsExactly(332L, 166L);
    }

    private void item(Long id, long unitPrice, int quantity, long cardAmount, long creditAmount) {
        // Card is added before credit, which sets the order amounts reads.
        details.put(id, new TargetFulfilmentGroupItemDetail(id, new Money(unitPrice), quantity)
                .addPayment(PaymentType.CREDIT_CARD, new Money(cardAmount))
                .addPayment(PaymentType.CUSTOMER_CREDIT, new Money(creditAmount)));
    }

    private List<ProratedResult> calculate(long total, ProratedRequest... requests) {
        return new ProratedRefundCalculator(List.of(requests), details, new Money(total)).calculate();
    }

    private static List<Long> amounts(ProratedResult result) {
        return result.getPayments().stream().map(payment -> payment.getAmount().getAmount().longValue())
                .collect(Collectors.toList());
    }
}
