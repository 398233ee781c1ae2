package io.lanrara.core.order.service.dto;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;

/**
 * Conditions for searching checkout orders.
 */
@Getter
@Setter
public class OrderSearchForm {

    protected Customer customer;
}
