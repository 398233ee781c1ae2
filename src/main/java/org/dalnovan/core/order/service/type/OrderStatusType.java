/*
 * Defines the fixed set of order statuses as typed constants, each with a sort order, a code,
 * display texts, a message key and two flags. getNormallyFinalizedTypes scans the statuses once,
 * collects the codes of those flagged as normally finalized into a shared static list and returns
 * that list on later calls.
 */
package org.dalnovan.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.util.EnumTypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class OrderStatusType extends EnumType<OrderStatusType> {

    /**
     * Cache filled by getNormallyFinalizedTypes; callers receive this shared list itself, not a
     * copy.
     */
    private final static List<String> NORMALLY_FINALIZED_TYPES = new ArrayList<>();

    public final static OrderStatusType SUBMITTED = new OrderStatusType(1, "SUBMITTED", "Submitted", "주문 완료", "global.type.order.status.type.submitted", true, true);
    public final static OrderStatusType CANCELLED = new OrderStatusType(2, "CANCELLED", "Cancelled", "취소됨", "global.type.order.status.type.cancelled", true);

    public final static OrderStatusType CSR_OWNED = new OrderStatusType(3, "CSR_OWNED", "Owned by CSR", "관리자 처리 중", "global.type.order.status.type.csr.owned", false);
    public final static OrderStatusType IN_PROCESS = new OrderStatusType(4, "IN_PROCESS", "In Process", "장바구니", "global.type.order.status.type.in.process", false, true);
    public final static OrderStatusType CHECKOUT = new OrderStatusType(5, "CHECKOUT", "Checkout", "결제 진행 중", "global.type.order.status.type.checkout", false, true);
    public final static OrderStatusType NAMED = new OrderStatusType(6, "NAMED", "Named", "저장된 주문", "global.type.order.status.type.named", false);
    public final static OrderStatusType EXCHANGE_READY = new OrderStatusType(7, "EXCHANGE_READY", "Exchange Ready", "교환 대기", "global.type.order.status.type.exchange.ready", true, true);
    /**
     * Uses Integer.MAX_VALUE as its order value, far above the 1 to 110 range of the other
     * statuses.
     */
    public final static OrderStatusType ARCHIVED = new OrderStatusType(Integer.MAX_VALUE, "ARCHIVED", "Archived", "삭제된 주문 - 오류나 기타 여러 사유로 삭제된 주문", "global.type.order.status.type.archived", false);
    public final static OrderStatusType CLONED = new OrderStatusType(10, "CLONED", "Cloned", "Claim 처리를 위해 만들어진 Cloned Order", "global.type.order.status.type.cloned", true);

    public final static OrderStatusType TEMPORARY = new OrderStatusType(100, "TEMPORARY", "Temporary", "Claim 처리 중 가격 계산을 위해 복제된 Temporary Order", "global.type.order.status.type.temporary", false);
    /**
     * Passes false explicitly for the availability flag; the six-argument constructor would leave
     * it false as well.
     */
    public final static OrderStatusType CALCULATOR = new OrderStatusType(110, "CALCULATOR", "Calculator", "상품 최적 가격 계산을 위한 임시 Cart - 미리 계산기", "global.type.order.status.type.calculator", false, false);

    private boolean normallyFinalized;
    private boolean shouldCheckAvailability;

    /**
     * Leaves shouldCheckAvailability at Java's default of false, which is why CANCELLED,
     * CSR_OWNED, NAMED, ARCHIVED, CLONED and TEMPORARY report no availability check.
     */
    public OrderStatusType(int order, String type, String friendlyType, String description, String messageKey, boolean normallyFinalized) {
        super(order, type, friendlyType, description, messageKey);
        this.normallyFinalized = normallyFinalized;
    }

    public OrderStatusType(int order, String type, String friendlyType, String description, String messageKey, boolean normallyFinalized, boolean shouldCheckAvailability) {
        super(order, type, friendlyType, description, messageKey);
        this.normallyFinalized = normallyFinalized;
        this.shouldCheckAvailability = shouldCheckAvailability;
    }

    /**
     * Synchronized so concurrent first calls do not both fill the list. Among the constants here,
     * SUBMITTED, CANCELLED, EXCHANGE_READY and CLONED carry the finalized flag, so the list holds
     * their codes.
     */
    public static synchronized List<String> getNormallyFinalizedTypes() {
        // An empty list is treated as not yet built, so if no status were flagged the scan would
        // repeat on every call.
        if (CollectionUtils.isNotEmpty(NORMALLY_FINALIZED_TYPES)) {
            return NORMALLY_FINALIZED_TYPES;
        }
        List<OrderStatusType> types = EnumTypeUtil.getTypes(OrderStatusType.class);
        for (OrderStatusType type : types) {
            if (type.isNormallyFinalized()) {
                NORMALLY_FINALIZED_TYPES.add(type.getType());
            }
        }
        return NORMALLY_FINALIZED_TYPES;
    }

    public boolean isNormallyFinalized() {
        return normallyFinalized;
    }

    public boolean isShouldCheckAvailability() {
        return shouldCheckAvailability;
    }
}
