/*
 * Checks that EnumTypeUtil maps an order status type string back to the same enum constant,
 * falling back to a given default or null when nothing matches, and that the normally finalized
 * statuses come back in a fixed order.
 */
package org.dalnovan.core.order.service.type;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.util.EnumTypeUtil;

import org.junit.jupiter.api.Test;

class OrderStatusTypeTest {

    @Test
    void findsAStatusBackByItsTypeString() {
        assertThat(EnumTypeUtil.getEnumType(OrderStatusType.class, "CHECKOUT")).isSameAs(OrderStatusType.CHECKOUT);
        // An unmatched string yields the supplied default here, while the two-argument form below
        // yields null.
        assertThat(EnumTypeUtil.getEnumType(OrderStatusType.class, "NONE", OrderStatusType.IN_PROCESS)).isSameAs(OrderStatusType.IN_PROCESS);
        assertThat(EnumTypeUtil.getEnumType(OrderStatusType.class, "NONE")).isNull();
    }

    @Test
    void listsExactlyTheNormallyFinalizedStatuses() {
        assertThat(OrderStatusType.getNormallyFinalizedTypes())
                .containsExactly("SUBMITTED", "CANCELLED", "EXCHANGE_READY", "CLONED");
    }
}
