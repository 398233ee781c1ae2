package io.lanrara.core.order.service.dto;

import org.dalnovan.profile.core.domain.Customer;

import lombok.Getter;
import lombok.Setter;

/**
 * Conditions for searching checkout orders.
 */
@Getter
@Setter
public class OrderSearchForm {

    protected Customer customer;
}
