package io.lanrara.core.offer.domain.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Assignable offers as cached, with the mapping version they were read under.
 */
@Getter
@RequiredArgsConstructor
public class AssignableOfferList implements Serializable {

    /**
     * The mapping version that was current when these offers were read.
     */
    private final String versionCode;
    private final List<AssignableOfferDTO> assignableOffers;
}
