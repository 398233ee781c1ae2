package io.lanrara.profile.core.service.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What notifications and templates read of a customer.
 */
@Getter
@AllArgsConstructor
public class CustomerDTO implements Serializable {

    /**
     * All fields are final; a changed customer needs a new DTO.
     */
    private final Long id;
    private final String emailAddress;
    private final String fullName;
    private final Long siteDiscriminator;
}
