package io.lanrara.core.workflow.fulfillment;

import io.lanrara.core.order.service.dto.FulfillmentItemForm;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.profile.core.domain.Customer;

/**
 * What the fulfillment item detail workflow works on: the items to move to a detail type, for a
 * customer, and the claim that asks for it, if any.
 */
@Getter
public class FulfillmentItemSeed {

    protected FulfillmentGroupItemDetailType fulfillmentGroupItemDetailType;
    protected FulfillmentItemForm[] fulfillmentItemForms;
    protected Customer customer;
    @Setter
    protected Long claimId;
    /** The items the status update saved. */
    protected List<FulfillmentGroupItem> successTargetItems;

    public FulfillmentItemSeed(FulfillmentGroupItemDetailType fulfillmentGroupItemDetailType, FulfillmentItemForm[] fulfillmentItemForms,
                               Customer customer) {
        this.fulfillmentGroupItemDetailType = fulfillmentGroupItemDetailType;
        this.fulfillmentItemForms = fulfillmentItemForms;
        this.customer = customer;
    }

    public FulfillmentItemSeed withSuccessTargetItems(List<FulfillmentGroupItem> successTargetItems) {
        this.successTargetItems = successTargetItems;
        return this;
    }
}
