/*
 * Registers a Spring bean named rcmOrderManagementServiceExtensionManager. It gives its
 * ExtensionManager superclass the OrderManagementServiceExtensionHandler class as the handler type
 * it manages.
 */
package io.lanrara.core.order.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Component;

@Component("rcmOrderManagementServiceExtensionManager")
public class OrderManagementServiceExtensionManager extends ExtensionManager<OrderManagementServiceExtensionHandler> {

    public OrderManagementServiceExtensionManager() {
        super(OrderManagementServiceExtensionHandler.class);
    }
}
