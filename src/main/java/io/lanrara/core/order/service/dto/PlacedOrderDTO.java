package io.lanrara.core.order.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * An order as shown to its customer: the offers applied to it, each with the amount it took off.
 */
@Getter
public class PlacedOrderDTO implements Serializable {

    /**
     * Filled in the order of the order's offer xrefs. Empty, never null, when there are no offers.
     */
    protected List<OfferInfoDTO> offers = new ArrayList<>();
}
