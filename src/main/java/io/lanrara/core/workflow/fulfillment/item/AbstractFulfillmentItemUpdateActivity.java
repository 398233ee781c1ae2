/*
 * Groups the seed's item forms by the fulfillment group of their item, for the activities of the
 * fulfillment item detail workflow. The grouping keeps the order in which groups and forms first
 * appear.
 */
package io.lanrara.core.workflow.fulfillment.item;

import io.lanrara.core.order.service.dto.FulfillmentItemForm;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;

/**
 * An activity of the fulfillmentItemDetail workflow.
 */
public abstract class AbstractFulfillmentItemUpdateActivity extends BaseActivity<ProcessContext<FulfillmentItemSeed>> {

    /** The seed's forms by the fulfillment group of their item, in the order given. */
    protected Map<FulfillmentGroup, List<FulfillmentItemForm>> getTargetItems(ProcessContext<FulfillmentItemSeed> context) {
        // A LinkedHashMap keeps groups in the order they first appear in the forms.
        Map<FulfillmentGroup, List<FulfillmentItemForm>> targets = new LinkedHashMap<>();
        for (FulfillmentItemForm form : context.getSeedData().getFulfillmentItemForms()) {
            // For example, forms f1, f2 and f3 for items in groups A, B and A give {A: [f1, f3],
            // B: [f2]}.
            targets.computeIfAbsent(form.getFulfillmentGroupItem().getFulfillmentGroup(), group -> new ArrayList<>()).add(form);
        }
        return targets;
    }
}
