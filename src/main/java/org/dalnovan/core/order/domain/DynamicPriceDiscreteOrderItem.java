package org.dalnovan.core.order.domain;

/**
 * An order item priced by a dynamic price: it keeps that price's context and message, and its
 * prices stay as they were set.
 */
public interface DynamicPriceDiscreteOrderItem extends DiscreteOrderItem {

    /**
     * The context id and the context text are separate values, each set on its own.
     */
    Long getDynamicPriceContextId();

    void setDynamicPriceContextId(Long dynamicPriceContextId);

    String getDynamicPriceContext();

    void setDynamicPriceContext(String dynamicPriceContext);

    String getMarketingMessage();

    void setMarketingMessage(String marketingMessage);
}
