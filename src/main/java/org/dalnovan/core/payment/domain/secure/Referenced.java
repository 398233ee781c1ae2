package org.dalnovan.core.payment.domain.secure;

/**
 * Secure payment information, found by its reference number.
 */
public interface Referenced {

    /**
     * The number used to look this information up.
     */
    String getReferenceNumber();
}
