package io.lanrara.profile.core.service.dto;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A customer's current rank and the window it holds in.
 */
@Getter
@AllArgsConstructor
public class CustomerRankDTO implements Serializable {

    private final Long customerRankId;
    private final String alias;
    private final LocalDateTime availableAt;
    private final LocalDateTime availableUntil;
}
