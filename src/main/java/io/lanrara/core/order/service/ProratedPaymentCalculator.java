/*
 * Splits an order's total across its payments: first at order level into each payment's shipping
 * share and item share, then per fulfillment group item. The constructor runs
 * initializeOrderPayments before initializeItemPayments, because the item step reads the
 * orderPayments map and orderPaymentMap that the first step fills.
 * adjustDifferentialTotalItemAmount runs at the end of the item step and moves rounding leftovers
 * onto the last item and its last payment. Payments are keyed by their type string throughout, so
 * a later payment of a type replaces an earlier one. Results stay in the fields and are read
 * through the getters.
 */
package io.lanrara.core.order.service;

import io.lanrara.common.util.dto.ModifierValueDTO;
import io.lanrara.common.util.type.ModifierType;
import io.lanrara.core.order.service.dto.ProratedOrderPaymentDTO;
import io.lanrara.core.order.service.dto.ProratedPaymentDTO;
import io.lanrara.core.order.service.dto.ProratedPaymentItemDTO;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.payment.domain.OrderPayment;

public class ProratedPaymentCalculator {

    /**
     * Order total shipping. When it is negative, no payment is given a share up front, and the
     * balancing in initializeOrderPayments puts the whole amount on the last kept payment.
     */
    protected Money shippingCost;
    /**
     * Order total minus shipping; both balancing steps make the prorated item shares sum to this.
     */
    protected Money totalItemAmount;
    /**
     * Original amount of each kept payment by type string; the per-type check in
     * adjustDifferentialTotalItemAmount measures item sums against it.
     */
    private Map<String, Money> orderPaymentMap = new HashMap<>();
    /**
     * Per item id and type, the prorated shares before any adjustment; the later corrections
     * change only itemPayments, not this map.
     */
    private Map<Long, Map<String, Money>> orderItemPaymentMap = new HashMap<>();
    /**
     * Order-level shares by type string, in the order the payments were kept.
     */
    protected Map<String, ProratedOrderPaymentDTO> orderPayments;
    /**
     * Item-level shares by item id, in fulfillment group iteration order.
     */
    protected Map<Long, ProratedPaymentDTO> itemPayments;

    /**
     * Same as the three-argument constructor with onlyConfirmedPayment false, so every payment is
     * kept. The empty check catches only a null or empty list; a list whose payments are all
     * skipped fails later in initializeOrderPayments.
     */
    public ProratedPaymentCalculator(Order order, List<OrderPayment> orderPayments) {
        if (order == null) throw new IllegalArgumentException("Order should not null");
        if (CollectionUtils.isEmpty(orderPayments)) throw new IllegalArgumentException("OrderPayments should not null");

        // Shipping is read first because the item amount is derived from it, and both must be set
        // before the init calls prorate them.
        this.shippingCost = order.getTotalShipping();
        this.totalItemAmount = order.getTotal().subtract(shippingCost);

        initializeOrderPayments(orderPayments, false);
        initializeItemPayments(order);
    }

    public ProratedPaymentCalculator(Order order, List<OrderPayment> orderPayments, boolean onlyConfirmedPayment) {
        if (order == null) throw new IllegalArgumentException("Order should not null");
        if (CollectionUtils.isEmpty(orderPayments)) throw new IllegalArgumentException("OrderPayments should not null");

        this.shippingCost = order.getTotalShipping();
        this.totalItemAmount = order.getTotal().subtract(shippingCost);

        // Order payments must be built first: the item loop iterates orderPayments, and its
        // adjustment reads orderPaymentMap.
        initializeOrderPayments(orderPayments, onlyConfirmedPayment);
        initializeItemPayments(order);
    }

    /**
     * Builds one ProratedPaymentDTO per fulfillment group item, in iteration order, with one entry
     * per payment type. It also records per-item, per-type amounts in orderItemPaymentMap.
     */
    private void initializeItemPayments(Order order) {

        Map<Long, ProratedPaymentDTO> itemPayments = new LinkedHashMap<>();

        Money accumulatedItemTotal = new Money();

        // After the loops these name the last item and the last payment type visited, which is the
        // entry that absorbs rounding leftovers.
        Long lastFgiId = null;
        PaymentType lastPaymentType = null;

        for (FulfillmentGroup fg : order.getFulfillmentGroups()) {

            for (FulfillmentGroupItem fgi : fg.getFulfillmentGroupItems()) {

                ProratedPaymentDTO dto = new ProratedPaymentDTO(fgi.getId()
                                                                , fgi.getTotalItemAmount()
                                                                , fgi.getTotalItemTaxableAmount());

                lastFgiId = fgi.getId();

                for (Map.Entry<String, ProratedOrderPaymentDTO> entry : orderPayments.entrySet()) {

                    PaymentType type = PaymentType.getInstance(PaymentType.class, entry.getKey());
                    ProratedOrderPaymentDTO payment = entry.getValue();
                    Double proportion = payment.getProportion();

                    // The share comes from the taxable amount, not the item total, using the
                    // order-level proportion of this payment.
                    Money proratedItemAmount = dto.getTotalItemTaxableAmount().rate(proportion);
                    ProratedPaymentItemDTO itemDTO = new ProratedPaymentItemDTO()
                            .withOrderPaymentId(payment.getOrderPaymentId())
                            .withPaymentType(payment.getPaymentType())
                            .withAmount(proratedItemAmount);

                    Money amount;

                    // Shares accumulate per item id and type, so an id that appears in two groups
                    // sums its shares here, while itemPayments keeps only the later DTO for it.
                    if ((orderItemPaymentMap.containsKey(lastFgiId) && orderItemPaymentMap.get(lastFgiId).containsKey(type.getType()))) {
                        amount = orderItemPaymentMap.get(lastFgiId).get(type.getType());
                        amount = amount.add(proratedItemAmount);
                    } else {
                        amount = proratedItemAmount;
                    }

                    if (orderItemPaymentMap.containsKey(lastFgiId)) {
                        orderItemPaymentMap.get(lastFgiId).put(type.getType(), amount);
                    } else {
                        Map<String, Money> orderItemPayment = new HashMap<>();
                        orderItemPayment.put(type.getType(), amount);
                        orderItemPaymentMap.put(lastFgiId, orderItemPayment);
                    }

                    // Running sum over every item and type; it is compared with totalItemAmount in
                    // the adjustment step.
                    accumulatedItemTotal = accumulatedItemTotal.add(proratedItemAmount);

                    lastPaymentType = type;

                    dto.addPayment(itemDTO);

                }

                itemPayments.put(lastFgiId, dto);

            }

        }

        // The field must be set before the adjustment call, which reads and changes itemPayments
        // rather than the local map.
        this.itemPayments = itemPayments;

        adjustDifferentialTotalItemAmount(accumulatedItemTotal, lastFgiId, lastPaymentType);

    }

    /**
     * Makes the summed item shares equal totalItemAmount, then makes each payment type's item sum
     * equal its order payment amount less its shipping share. A shortfall is added to the last
     * item's last payment. An excess is taken from that payment if it can absorb it; otherwise it
     * is spread across all item payments.
     */
    private void adjustDifferentialTotalItemAmount(Money accumulatedItemTotal, Long lastFgiId, PaymentType lastPaymentType) {
        if (!totalItemAmount.equals(accumulatedItemTotal)) {
            // The last item's payments are looked up by type string; lastPaymentType is the last
            // key of orderPayments, so this is the final entry the loop built.
            Map<String, ProratedPaymentItemDTO> payments = itemPayments.get(lastFgiId).getPayments();
            ProratedPaymentItemDTO payment = payments.get(lastPaymentType.getType());
            if (totalItemAmount.greaterThan(accumulatedItemTotal)) {
                Money subtracted = totalItemAmount.subtract(accumulatedItemTotal);
                payment.setAmount(payment.getAmount().add(subtracted));
            } else {
                Money subtracted = accumulatedItemTotal.subtract(totalItemAmount);

                // When the last payment can absorb the excess without dropping below zero, it
                // takes all of it.
                if (payment.getAmount().greaterThanOrEqual(subtracted)) {
                    payment.setAmount(payment.getAmount().subtract(subtracted));
                } else {

                    int loopCount = 1;
                    Money subtractAmount = new Money(1);

                    // The step size follows the whole-number part of the excess: 100 when that is
                    // at least 100, 10 when it is at least 10, otherwise 1. Example: an excess of
                    // 250 steps by 100.
                    int subtractedValue = subtracted.getAmount().intValue();
                    if (subtractedValue / 100 != 0) {
                        subtractAmount = new Money(100);
                    } else if (subtractedValue / 10 != 0) {
                        subtractAmount = new Money(10);
                    }

                    // spread the excess over all item payments, at most 10 passes
                    outerLoop:
                    while (!subtracted.isZero() && loopCount <= 10) {

                        for (Map.Entry<Long, ProratedPaymentDTO> entry : itemPayments.entrySet()) {
                            for (Map.Entry<String, ProratedPaymentItemDTO> entryValue : entry.getValue().getPayments().entrySet()) {
                                if (subtracted.isZero()) {
                                    break outerLoop;
                                }

                                // When the remaining excess is no larger than the step, the step
                                // shrinks to that remainder and stays that size. Tracing 250: the
                                // walk subtracts 100, then 100, then 50, and the next check breaks
                                // out.
                                if (!subtracted.greaterThan(subtractAmount)) {
                                    subtractAmount = subtracted;
                                }

                                entryValue.getValue().setAmount(entryValue.getValue().getAmount().subtract(subtractAmount));
                                subtracted = subtracted.subtract(subtractAmount);
                            }
                        }

                        // Each pass takes at most one step from each entry, so ten passes remove
                        // at most ten steps per entry; anything left over throws below.
                        loopCount++;
                    }

                    if (!subtracted.isZero()) {
                        throw new RuntimeException(String.format(
                                "ItemTotalAmount is incorrect. ItemTotalAmount: %s, AccumulatedItemAmount: %s"
                                , totalItemAmount.getAmount(), accumulatedItemTotal.getAmount()));
                    }
                }
            }
        }

        // Sums the item shares by payment type, as adjusted above.
        Map<String, Money> compareValueMap = new HashMap<>();
        for (ProratedPaymentDTO itemPayment : itemPayments.values()) {
            for (Map.Entry<String, ProratedPaymentItemDTO> itemValueEntry : itemPayment.getPayments().entrySet()) {
                if (compareValueMap.containsKey(itemValueEntry.getKey())) {
                    compareValueMap.put(itemValueEntry.getKey()
                            , compareValueMap.get(itemValueEntry.getKey()).add(itemValueEntry.getValue().getAmount()));
                } else {
                    compareValueMap.put(itemValueEntry.getKey(), itemValueEntry.getValue().getAmount());
                }
            }
        }

        // Only types in orderPaymentMap are checked, which are the payments that were not skipped.
        // This runs after the total balancing, so the last item's entry for a type may be
        // corrected a second time.
        for (Map.Entry<String, Money> entry : orderPaymentMap.entrySet()) {
            String type = entry.getKey();
            // the payment's share of the items: its amount less its shipping share
            Money amount = entry.getValue().subtract(orderPayments.get(type).getProratedShippingCost());

            if (!compareValueMap.get(type).equals(amount)) {
                Money itemAmount = compareValueMap.get(type);

                // Example: a target of 70.00 against item shares summing to 69.99 gives an
                // ADDITION modifier for the 0.01 difference.
                ModifierType modifierType = amount.greaterThan(itemAmount)
                                                    ? ModifierType.ADDITION
                                                    : ModifierType.SUBTRACTION;

                ModifierValueDTO modifierValue = new ModifierValueDTO(modifierType, amount.difference(compareValueMap.get(type)).getAmount());

                // The correction lands on the lastFgiId item's entry for this type, the same item
                // used by the total balancing above.
                Money adjustedItemAmount = modifierValue.calculateResult(itemPayments.get(lastFgiId).getPayments().get(entry.getKey()).getAmount());

                itemPayments.get(lastFgiId).getPayments().get(entry.getKey()).setAmount(adjustedItemAmount);
            }
        }


    }

    /**
     * Fills orderPaymentMap and builds the order-level DTOs from the kept payments, then balances
     * the shipping and item shares against the order figures on the last kept payment.
     */
    protected void initializeOrderPayments(List<OrderPayment> orderPayments, boolean onlyConfirmedPayment) {
        Money accumulatedShippingCost = new Money();
        Money accumulatedItemTotal = new Money();
        Map<String, ProratedOrderPaymentDTO> proratedOrderPayments = new LinkedHashMap<>();
        PaymentType lastPaymentType = null;

        for (OrderPayment payment : orderPayments) {

            // A payment is skipped only when onlyConfirmedPayment is set and the payment is active
            // but not confirmed; inactive payments are kept either way.
            if (payment.isActive() && onlyConfirmedPayment && !payment.isConfirmed()) {
                continue;
            }

            // Keyed by type string, so a later payment of the same type overwrites the earlier
            // amount here and its DTO below.
            this.orderPaymentMap.put(payment.getType().getType(), payment.getAmount());

            // The proportion is the payment amount as a percentage of its own order's total,
            // rounded to two places half-even. The same value prorates shipping here and item
            // amounts in initializeItemPayments.
            Double proportion = payment.getAmount().getPercentage(payment.getOrder().getTotal(), 2, RoundingMode.HALF_EVEN);
            ProratedOrderPaymentDTO dto = new ProratedOrderPaymentDTO(payment.getId(), payment.getType(), payment.getAmount())
                    .withProportion(proportion);

            Money proratedShippingCost = new Money();
            // Shipping is prorated only when it is non-negative. A negative shipping cost leaves
            // every share at zero, so the balancing below puts all of it on the last payment.
            if (shippingCost.greaterThanOrEqual(Money.ZERO)) {
                proratedShippingCost = shippingCost.rate(proportion);
                accumulatedShippingCost = accumulatedShippingCost.add(proratedShippingCost);
            }
            dto.setProratedShippingCost(proratedShippingCost);

            // Each share is rounded separately, so the shares may not sum to totalItemAmount; the
            // check further down settles the gap.
            Money proratedItemAmount = totalItemAmount.rate(proportion);
            dto.setProratedItemAmount(proratedItemAmount);
            accumulatedItemTotal = accumulatedItemTotal.add(proratedItemAmount);

            lastPaymentType = payment.getType();

            proratedOrderPayments.put(lastPaymentType.getType(), dto);
        }

        // lastPaymentType is the type of the last payment that was not skipped. If every payment
        // was skipped, there is nothing to split over, as with an empty list.
        if (lastPaymentType == null) throw new IllegalArgumentException("OrderPayments should not null");

        // Rounding leftovers go to the last kept payment: a shortfall is added and an excess
        // subtracted, so the shipping shares sum exactly to shippingCost.
        if (!shippingCost.equals(accumulatedShippingCost)) {
            ProratedOrderPaymentDTO dto = proratedOrderPayments.get(lastPaymentType.getType());
            if (shippingCost.greaterThan(accumulatedShippingCost)) {
                Money subtracted = shippingCost.subtract(accumulatedShippingCost);
                dto.setProratedShippingCost(dto.getProratedShippingCost().add(subtracted));
            } else {
                Money subtracted = accumulatedShippingCost.subtract(shippingCost);
                dto.setProratedShippingCost(dto.getProratedShippingCost().subtract(subtracted));
            }
        }

        // The same balancing for item shares, again on the last kept payment, so they sum exactly
        // to totalItemAmount.
        if (!totalItemAmount.equals(accumulatedItemTotal)) {
            ProratedOrderPaymentDTO dto = proratedOrderPayments.get(lastPaymentType.getType());
            if (totalItemAmount.greaterThan(accumulatedItemTotal)) {
                Money subtracted = totalItemAmount.subtract(accumulatedItemTotal);
                dto.setProratedItemAmount(dto.getProratedItemAmount().add(subtracted));
            } else {
                Money subtracted = accumulatedItemTotal.subtract(totalItemAmount);
                dto.setProratedItemAmount(dto.getProratedItemAmount().subtract(subtracted));
            }
        }

        Map<String, ModifierValueDTO> fixAmounts = new HashMap<>();

        for (Map.Entry<String, ProratedOrderPaymentDTO> entry : proratedOrderPayments.entrySet()) {
            ProratedOrderPaymentDTO value = entry.getValue();
            Money origin = orderPaymentMap.get(entry.getKey());

            // When a DTO's amount differs from the amount recorded for its type, the difference is
            // stored as a subtraction if the DTO is larger and as an addition otherwise.
            if (!value.getAmount().equals(origin)) {
                ModifierType modifierType = value.getAmount().greaterThan(origin)
                                ? ModifierType.SUBTRACTION
                                : ModifierType.ADDITION;
                Money difference = value.getAmount().difference(origin);
                fixAmounts.put(entry.getKey(), new ModifierValueDTO(modifierType, difference.getAmount()));
            }
        }

        if (MapUtils.isNotEmpty(fixAmounts)) {
            for (Map.Entry<String, ModifierValueDTO> entry : fixAmounts.entrySet()) {
                ProratedOrderPaymentDTO targetValue = proratedOrderPayments.get(entry.getKey());
                ModifierValueDTO value = entry.getValue();
                // The amount and the prorated item share move by the same difference, and the
                // shipping share is left as it was.
                targetValue.setAmount(value.calculateResult(targetValue.getAmount()));
                targetValue.setProratedItemAmount(value.calculateResult(targetValue.getProratedItemAmount()));
                proratedOrderPayments.put(entry.getKey(), targetValue);
            }
        }

        // Assigned only once complete, because initializeItemPayments reads this field.
        this.orderPayments = proratedOrderPayments;
    }

    public Money getShippingCost() {
        return shippingCost;
    }

    public Money getTotalItemAmount() {
        return totalItemAmount;
    }

    /**
     * The getters hand out the live maps, so a caller's change to them is seen by this instance.
     */
    public Map<String, Money> getOrderPaymentMap() {
        return orderPaymentMap;
    }

    public Map<Long, Map<String, Money>> getOrderItemPaymentMap() {
        return orderItemPaymentMap;
    }

    public Map<String, ProratedOrderPaymentDTO> getOrderPayments() {
        return orderPayments;
    }

    public Map<Long, ProratedPaymentDTO> getItemPayments() {
        return itemPayments;
    }
}
