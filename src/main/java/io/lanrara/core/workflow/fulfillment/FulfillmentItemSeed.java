package io.lanrara.core.workflow.fulfillment;

import io.lanrara.core.order.domain.FulfillmentGroupItemDetail;
import io.lanrara.core.order.service.dto.FulfillmentItemForm;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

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
    /**
     * Set after construction. getAddedDetails matches only details that carry this same claim id.
     */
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

    /**
     * Returns this for chaining.
     */
    public FulfillmentItemSeed withSuccessTargetItems(List<FulfillmentGroupItem> successTargetItems) {
        this.successTargetItems = successTargetItems;
        return this;
    }

    /**
     * The sub details that the run appended to the item: from its last detail back, those of the
     * seed's type and claim, until they make up the quantity asked for the item.
     */
    public List<FulfillmentGroupItemDetail> getAddedDetails(FulfillmentGroupItem item) {
        // Several forms may name the same item, so their quantities are summed.
        int quantity = Stream.of(fulfillmentItemForms).filter(form -> item.getId().equals(form.getFulfillmentGroupItem().getId()))
                .mapToInt(FulfillmentItemForm::getQuantity).sum();
        List<FulfillmentGroupItemDetail> details = item.getFulfillmentGroupItemDetails(), added = new ArrayList<>();
        // Walks back from the newest detail and stops once the asked quantity is covered. If 3 is
        // asked and the last matching details hold 2 and 1, older ones are left.
        for (int i = details.size() - 1; i >= 0 && quantity > 0; i--) {
            FulfillmentGroupItemDetail detail = details.get(i);
            // Objects.equals lets a null claim id match details that have no claim.
            if (detail.getFulfillmentGroupItemDetailType().equals(fulfillmentGroupItemDetailType) && Objects.equals(detail.getClaimId(), claimId)) {
                added.add(detail);
                quantity -= detail.getQuantity();
            }
        }
        return added;
    }
}
