package org.dalnovan.core.offer.domain;

/**
 * An offer that tells the customer about itself with a marketing message.
 */
public interface AdvancedOffer {

    String getMarketingMessage();

    void setMarketingMessage(String marketingMessage);
}
