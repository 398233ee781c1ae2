/*
 * Splits a refund for order items across the payments that paid for them, then reconciles the
 * amounts to a fixed overall refund total. calculate handles each request against its item detail.
 * It caps the refund at the item's total, gives each payment a prorated share, and lets
 * modificateRefundAmounts move any rounding difference into or out of those shares. Once all items
 * are done, adjustUsingModificationAmount spreads any gap between the summed result totals and
 * totalAmount across the results, with getModificationValue choosing the step size. The results
 * are then printed and checked, and result totals, payment amounts and both lists are changed in
 * place, possibly losing entries.
 */
package io.lanrara.core.order.service;

import io.lanrara.common.util.MoneyUtil;
import io.lanrara.common.util.dto.RoundMoneyDTO;
import io.lanrara.common.util.type.ModifierType;

import java.io.Serializable;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Holds one calculation's inputs: details keyed by fgiId, the requests, and totalAmount as the sum
 * the results must reach. calculate only reads these and builds new result objects from them.
 */
public class ProratedRefundCalculator implements Serializable {

  private static final Logger log = LoggerFactory.getLogger(ProratedRefundCalculator.class);

  protected Money totalAmount;
  protected List<ProratedRequest> requests;
  protected Map<Long, TargetFulfilmentGroupItemDetail> details;

  public ProratedRefundCalculator(List<ProratedRequest> requests, Map<Long, TargetFulfilmentGroupItemDetail> details, Money totalAmount) {
    this.requests = requests;
    this.details = details;
    this.totalAmount = totalAmount;
  }

  public List<ProratedResult> calculate() {
    List<ProratedResult> results = new ArrayList<>();

    for(ProratedRequest req : this.requests) {
      // Every request's fgiId must be a key of details.
      TargetFulfilmentGroupItemDetail detail = this.details.get(req.getFgiId());
      // Requesting more units than the detail holds stops the whole calculation, for example 3
      // requested against a quantity of 2.
      if(detail.getQuantity() < req.getQuantity()) {
        throw new RuntimeException("주문 상품의 남은 수량보다 환불 요청 수량이 많아 환불을 진행할 수 없습니다. FGI : " + detail.getFgiId() + " // Quantity : " + detail.getQuantity() + " || Requested Quantity : " + req.getQuantity());
      }
      // For example, a unit price of 1000 with 2 units requested gives 2000, which the next check
      // caps at the detail's total.
      Money refundAmount = detail.getUnitPrice().multiply(req.getQuantity());

      // 환불 금액이 상품 총액을 넘지 않도록 제한
      if(refundAmount.greaterThan(detail.getTotalAmount())) {
        refundAmount = detail.getTotalAmount();
      }

      ProratedResult result = new ProratedResult(req.getFgiId(), refundAmount);
      List<ProratedResultPayment> payments = new ArrayList<>();

      // Comparing intValue avoids Integer reference equality, which could be false for equal
      // values outside the boxed cache.
      boolean totallyRefund = (req.getQuantity().intValue() == detail.getQuantity().intValue());
      Money subTotalRefund = new Money(); // 환불금 조정을 위해, 총 환불금과 비교하기 위함
      List<ModificationCandidatePayment> candidates = new ArrayList<>(); // 잔액이 남아 환불금을 조정할 수 있는 결제

      for(TargetFulfilmentGroupItemDetailPayment payment : detail.getPayments()) {
        ProratedResultPayment rp;

        // 전체 결제금액 조정
        if(totallyRefund) {
          // A full refund returns each payment's whole amount, so there is no rounding remainder
          // for this payment.
          rp = new ProratedResultPayment(payment.getPaymentType(), payment.getAmount());
          subTotalRefund = subTotalRefund.add(payment.getAmount());
        }
        // 부분 결제금액 조정
        else {
          // More than one entry from rounding means the payment does not split evenly over the
          // detail quantity, so the rounds are taken in order.
          List<RoundMoneyDTO> rounds = MoneyUtil.rounding(payment.getAmount(), detail.getQuantity());

          if(rounds.size() != 1) {
            Money sumAmount = new Money();
            int reqQuantity = req.getQuantity();
            // Rounds are consumed until the requested quantity is used up. With rounds of 1 unit
            // at 334 and 2 units at 333 and 2 units requested, the first round adds 334 and leaves
            // 1, and the second adds 333, for a sum of 667.
            for (RoundMoneyDTO r : rounds) {
              if (r.getQuantity() >= reqQuantity) {
                sumAmount = sumAmount.add(r.getUnitPrice().multiply(reqQuantity));
                // Only this branch records a candidate, holding what the payment keeps after its
                // share, e.g. 1000 - 667 = 333, so it can absorb a shortfall later.
                candidates.add(new ModificationCandidatePayment(payment.getPaymentType(), payment.getAmount().subtract(sumAmount)));
                break;
              }
              sumAmount = sumAmount.add(r.getTotalAmount());
              reqQuantity -= r.getQuantity();
            }
            subTotalRefund = subTotalRefund.add(sumAmount);
            rp = new ProratedResultPayment(payment.getPaymentType(), sumAmount);
          }
          else {
            // Even split, e.g. a payment of 3000 over 3 units with 2 requested refunds 3000 / 3 *
            // 2 = 2000.
            Money refundPayment = payment.getAmount().divide(detail.getQuantity()).multiply(req.getQuantity());
            rp = new ProratedResultPayment(payment.getPaymentType(), refundPayment);
            subTotalRefund = subTotalRefund.add(refundPayment);
          }
        }
        payments.add(rp);
      }

      // Makes the payment shares of this item add up to refundAmount before the result is stored.
      modificateRefundAmounts(refundAmount, payments, subTotalRefund, candidates);

      result.withPayments(payments);
      results.add(result);
    }

    Money totalRefundAmount = new Money();
    for(ProratedResult result : results) {
      totalRefundAmount = totalRefundAmount.add(result.getTotalAmount());
    }

    // 결과들의 환불금 합이 totalAmount 와 같은지 비교
    if(!totalRefundAmount.equals(this.totalAmount)) {
      // A positive difference means the results overshoot totalAmount and must be reduced, a
      // negative one that they fall short.
      Money modification = totalRefundAmount.subtract(totalAmount);
      adjustUsingModificationAmount(modification, results);
    }

    // isLoggable returns true, so these lines print on each call.
    if(isLoggable()) {
      System.out.println("--------------------------");
      System.out.println("계산 결과");
      System.out.println("--------------------------");
      System.out.println("");
    }
    Money resultTotalAmount = new Money();
    for(ProratedResult result : results) {
      if(isLoggable()) {
        System.out.println("FGID : " + result.getFgiId() + " , REFUND_AMOUNT_TOTAL : " + result.getTotalAmount().getAmount());
      }
      Money subTotal = new Money();
      for(ProratedResultPayment payment : result.getPayments()) {
        if(isLoggable()) {
          System.out.println("    >> PAYMENT_TYPE : " + payment.getPaymentType().getType() + ", PAYMENT_TOTAL : " + payment.getAmount().getAmount());
        }
        subTotal = subTotal.add(payment.getAmount());
      }

      // Checks each item: the sum of its payments may not exceed its adjusted total.
      if(subTotal.greaterThan(result.getTotalAmount())) {
        throw new RuntimeException("FGI " + result.getFgiId() + " 의 환불금 합산이 원래의 결제액을 초과할 수 없습니다.");
      }

      resultTotalAmount = resultTotalAmount.add(subTotal);
    }

    // The grand check runs on payment sums, not on result totals.
    if(resultTotalAmount.greaterThan(this.totalAmount)) {
      throw new RuntimeException("계산된 환불금 합계가 예정된 환불금 총합을 넘을 수 없습니다.");
    }

    if(isLoggable()) {
      System.out.println("테스트 완료");
    }
    return results;
  }

  /**
   * 수정되어야하는 금액을 전체 결과들에 반영시킨다.
   * @param modification 수정되어야하는 금액
   * @param results 결과셋
   */
  private void adjustUsingModificationAmount(Money modification, List<ProratedResult> results) {

    // A zero modification leaves the results untouched.
    if(!modification.equals(Money.ZERO)) {

      boolean greater = modification.greaterThan(Money.ZERO);

      // modification 의 값이 0보다 크면 감산, modification 의 값이 0보다 작으면 가산을 해야
      // totalAmount와 resultAmount의 합산과 일치하게 만들 수 있음
      ModifierType modifierType = greater ? ModifierType.SUBTRACTION : ModifierType.ADDITION;
      // From here the modification is applied by its size, in the direction of modifierType.
      modification = modification.abs();

      // The singularity amount comes from MoneyUtil; when modification equals it, the whole amount
      // goes to a single payment in the else branch.
      Money singularity = MoneyUtil.getSingularityAmount(modification);

      // 특이점이 아닐 경우
      if(!modification.equals(singularity)) {
        //modification 에서 리저트셋에 반영한 총 금액
        Money modificationTotal = new Money();
        Money modificationValue = getModificationValue(results, modification, singularity);

        // modificationValue 단위로 결과셋을 반복 순회하며 modification 총액이 반영될 때까지 조정한다.
        while(true) {
          // Each pass restarts from the first result, and passes repeat until the applied total
          // equals modification; the only exit is the return below.
          ListIterator<ProratedResult> iters = results.listIterator();

          nextResult:
          while(iters.hasNext()) {
            Money resultModification = new Money();
            ProratedResult result = iters.next();
            for(ProratedResultPayment crp : result.getPayments()) {
              if(greater) {
                // 결제 금액이 0이면 더 이상 감산할 수 없으므로 결과셋에서 제거
                if(crp.getAmount().equals(Money.ZERO)) {
                  // While subtracting, a result holding a zero payment is dropped from results,
                  // which is the list calculate returns.
                  iters.remove();
                  continue nextResult;
                }
                // 감산 후 음수가 되는 결제는 건너뜀
                if(crp.getAmount().lessThan(modificationValue)) {
                  // A payment smaller than the step is skipped so it cannot go negative; later
                  // payments may still take the step.
                  continue;
                }
              }
              crp.setAmount(modifierType.calculateResult(crp.getAmount(), modificationValue));
              modificationTotal = modificationTotal.add(modificationValue);
              resultModification = resultModification.add(modificationValue);

              // modification 의 총 변경사항 반영금액이 같으면 루핑을 빠져나옴
              if(modificationTotal.equals(modification)) {
                // Only the current result's total is updated here, since the results already
                // passed had their totals updated at the end of their own loop.
                result.setTotalAmount(modifierType.calculateResult(result.getTotalAmount(), resultModification));
                return;
              }

              // 남은 조정 금액이 modificationValue 보다 작으면 남은 금액만큼만 반영
              if(modification.subtract(modificationTotal).lessThan(modificationValue)) {
                // The last step shrinks to what is left, e.g. a modification of 10 with a step of
                // 3 applies 3, 3, 3 and then 1.
                modificationValue = modification.subtract(modificationTotal);
              }
            }
            result.setTotalAmount(modifierType.calculateResult(result.getTotalAmount(), resultModification));
            // The same object is set back, which keeps the iterator's position valid for the next
            // result.
            iters.set(result);
          }

        }
      }
      else {
        // The whole modification goes to the first result's total and to its first payment only;
        // both breaks end after one element.
        for(ProratedResult result : results) {
          result.setTotalAmount(modifierType.calculateResult(result.getTotalAmount(), modification));
          for(ProratedResultPayment crp : result.getPayments()) {
            crp.setAmount(modifierType.calculateResult(crp.getAmount(), modification));
            break;
          }
          break;
        }
      }
    }
  }

  /**
   * With one result the whole modification is one step. Otherwise the step is the smallest
   * non-zero result total when that is no more than modification, or else modification split
   * evenly and rounded down, but at least singularity. For example, 10 over 3 results gives 3.33
   * per step.
   */
  private Money getModificationValue(List<ProratedResult> results, Money modification, Money singularity) {
    if(results.size() == 1) {
      return new Money(modification.getAmount());
    }
    Money minimumAmount = new Money();
    for(ProratedResult result : results) {
      // The ZERO check seeds the minimum with the first non-zero total. A zero total is never
      // taken as the minimum, since a zero step would never finish the adjustment.
      if(!result.getTotalAmount().equals(Money.ZERO) && (minimumAmount.equals(Money.ZERO) || result.getTotalAmount().lessThan(minimumAmount))) {
        minimumAmount = result.getTotalAmount();
      }
    }

    if(!minimumAmount.equals(Money.ZERO) && minimumAmount.lessThanOrEqual(modification)) {
      return new Money(minimumAmount);
    }
    // A step is never below the smallest amount, or the adjustment would never finish.
    Money modificationValue = modification.divide(results.size(), RoundingMode.DOWN);
    return modificationValue.lessThan(singularity) ? singularity : modificationValue;
  }

  /**
   * 결과셋을 보고 환불금 합산과 총 결과값이 다를 시, 환불금액을 조정한다.
   *
   * @param refundAmount 환불 금액
   * @param payments 결제별 환불 결과
   * @param subTotalRefund 결제별 환불금 합산
   * @param candidates 잔액이 남아 환불금을 조정할 수 있는 결제
   */
  private void modificateRefundAmounts(Money refundAmount, List<ProratedResultPayment> payments, Money subTotalRefund, List<ModificationCandidatePayment> candidates) {
    // 결과금액이 총 결제금액과 일치한경우 return
    if(!refundAmount.equals(subTotalRefund)) {
      // Shares fell short of refundAmount, e.g. 1998 against 2000, so the missing 2 is added to
      // payments that still have a remainder.
      if (refundAmount.greaterThan(subTotalRefund)) {
        if (CollectionUtils.isEmpty(candidates)) {
          throw new RuntimeException("잔액이 남은 Payment 가 없어 금액을 조정할 수 없습니다.");
        }
        // 환불 금액이 결제별 환불금 합산보다 큰 경우
        Money subtracted = refundAmount.subtract(subTotalRefund);
        // Candidates are used in order. Each matching payment takes the whole remaining gap when
        // its remainder covers it, otherwise all of its remainder, and the gap shrinks by that
        // amount.
        for (ModificationCandidatePayment mp : candidates) {
          for (ProratedResultPayment cp : payments) {
            if (cp.getPaymentType().equals(mp.getPaymentType())) {
              if (mp.getRemainAmount().greaterThanOrEqual(subtracted)) {
                cp.setAmount(cp.getAmount().add(subtracted));
                return;
              } else {
                cp.setAmount(cp.getAmount().add(mp.getRemainAmount()));
                subtracted = subtracted.subtract(mp.getRemainAmount());
              }
            }
          }
        }
      } else {
        // Shares overshoot, so the excess is taken from payments in order. With payments 500 and
        // 300 and an excess of 600, the first is zeroed and removed, leaving 100, and the second
        // becomes 200.
        Money subtracted = subTotalRefund.subtract(refundAmount);
        ListIterator<ProratedResultPayment> iters = payments.listIterator();
        // 결제별 환불금 합산이 환불 금액보다 큰 경우
        while (iters.hasNext()) {
          ProratedResultPayment cp = iters.next();
          if (cp.getAmount().greaterThan(subtracted)) {
            cp.setAmount(cp.getAmount().subtract(subtracted));
            return;
          }
          subtracted = subtracted.subtract(cp.getAmount());
          cp.setAmount(Money.ZERO);
          // Removing from payments changes the list the result will hold, so zeroed payments do
          // not appear in the output.
          iters.remove();
        }
      }
    }
  }

  /**
   * Input for one order item: its price, remaining quantity and the payments that covered it.
   */
  public static class TargetFulfilmentGroupItemDetail {
    protected Long fgiId;
    protected Money unitPrice;
    protected Integer quantity;
    protected Money totalAmount;

    protected List<TargetFulfilmentGroupItemDetailPayment> payments = new ArrayList<>();

    public TargetFulfilmentGroupItemDetail(final Long fgiId, final Money unitPrice, final Integer quantity) {
      this.fgiId = fgiId;
      this.unitPrice = unitPrice;
      this.quantity = quantity;
      // The total is computed once here; the setters for unit price and quantity do not recompute
      // it.
      this.totalAmount = unitPrice.multiply(quantity);
    }

    /**
     * Returns this so payments can be chained after construction.
     */
    public TargetFulfilmentGroupItemDetail addPayment(final PaymentType paymentType, final Money amount) {
      this.payments.add(new TargetFulfilmentGroupItemDetailPayment(paymentType, amount));
      return this;
    }

    public Long getFgiId() {
      return this.fgiId;
    }

    public Money getUnitPrice() {
      return this.unitPrice;
    }

    public Integer getQuantity() {
      return this.quantity;
    }

    public Money getTotalAmount() {
      return this.totalAmount;
    }

    public List<TargetFulfilmentGroupItemDetailPayment> getPayments() {
      return this.payments;
    }

    public void setFgiId(final Long fgiId) {
      this.fgiId = fgiId;
    }

    public void setUnitPrice(final Money unitPrice) {
      this.unitPrice = unitPrice;
    }

    public void setQuantity(final Integer quantity) {
      this.quantity = quantity;
    }

    public void setTotalAmount(final Money totalAmount) {
      this.totalAmount = totalAmount;
    }

    public void setPayments(final List<TargetFulfilmentGroupItemDetailPayment> payments) {
      this.payments = payments;
    }
  }

  public static class TargetFulfilmentGroupItemDetailPayment {
    protected PaymentType paymentType;
    protected Money amount;

    public TargetFulfilmentGroupItemDetailPayment(final PaymentType paymentType, final Money amount) {
      this.paymentType = paymentType;
      this.amount = amount;
    }

    public PaymentType getPaymentType() {
      return this.paymentType;
    }

    public Money getAmount() {
      return this.amount;
    }

    public void setPaymentType(final PaymentType paymentType) {
      this.paymentType = paymentType;
    }

    public void setAmount(final Money amount) {
      this.amount = amount;
    }
  }

  public static class PaymentInfo {
    protected PaymentType paymentType;
    protected Double rate;

    public PaymentInfo(final PaymentType paymentType, final Double rate) {
      this.paymentType = paymentType;
      this.rate = rate;
    }

    public PaymentType getPaymentType() {
      return this.paymentType;
    }

    public Double getRate() {
      return this.rate;
    }
  }

  public static class ProratedRequest {
    protected Long fgiId;
    protected Integer quantity;

    public ProratedRequest(final Long fgiId, final Integer quantity) {
      this.fgiId = fgiId;
      this.quantity = quantity;
    }

    /**
     * Equality uses both fields, so two requests for the same fgiId with different quantities are
     * not equal.
     */
    @Override
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      final ProratedRequest that = (ProratedRequest) o;
      return Objects.equals(fgiId, that.fgiId) &&
              Objects.equals(quantity, that.quantity);
    }

    @Override
    public int hashCode() {
      return Objects.hash(fgiId, quantity);
    }

    public Long getFgiId() {
      return this.fgiId;
    }

    public Integer getQuantity() {
      return this.quantity;
    }
  }

  /**
   * Output for one item: its refund total, which the adjustments may change, and the refund taken
   * from each payment.
   */
  public static class ProratedResult {
    protected Long fgiId;
    protected Money totalAmount;
    protected List<ProratedResultPayment> payments = new ArrayList<>();

    public ProratedResult(final Long fgiId, final Money totalAmount) {
      this.fgiId = fgiId;
      this.totalAmount = totalAmount;
    }

    /**
     * Keeps the given list itself, so later changes to that list show in the result.
     */
    public ProratedResult withPayments(List<ProratedResultPayment> payments) {
      this.payments = payments;
      return this;
    }

    public ProratedResult addPayment(ProratedResultPayment payment) {
      this.payments.add(payment);
      return this;
    }

    public Long getFgiId() {
      return this.fgiId;
    }

    public Money getTotalAmount() {
      return this.totalAmount;
    }

    public List<ProratedResultPayment> getPayments() {
      return this.payments;
    }

    public void setFgiId(final Long fgiId) {
      this.fgiId = fgiId;
    }

    public void setTotalAmount(final Money totalAmount) {
      this.totalAmount = totalAmount;
    }

    public void setPayments(final List<ProratedResultPayment> payments) {
      this.payments = payments;
    }
  }

  public static class ProratedResultPayment {
    protected PaymentType paymentType;
    protected Money amount;

    public ProratedResultPayment(final PaymentType paymentType, final Money amount) {
      this.paymentType = paymentType;
      this.amount = amount;
    }

    public PaymentType getPaymentType() {
      return this.paymentType;
    }

    public Money getAmount() {
      return this.amount;
    }

    public void setPaymentType(final PaymentType paymentType) {
      this.paymentType = paymentType;
    }

    public void setAmount(final Money amount) {
      this.amount = amount;
    }
  }

  /**
   * A payment that can still absorb a shortfall, with remainAmount being what it kept after its
   * prorated share.
   */
  public static class ModificationCandidatePayment {
    protected PaymentType paymentType;
    protected Money remainAmount;

    public ModificationCandidatePayment(final PaymentType paymentType, final Money remainAmount) {
      this.paymentType = paymentType;
      this.remainAmount = remainAmount;
    }

    public PaymentType getPaymentType() {
      return this.paymentType;
    }

    public Money getRemainAmount() {
      return this.remainAmount;
    }
  }

  /**
   * Gates the console output in calculate; it returns true.
   */
  private boolean isLoggable() {
    return true;
  }

}
