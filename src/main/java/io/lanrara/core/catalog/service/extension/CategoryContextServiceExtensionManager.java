/*
 * Spring component that manages the category context extension handlers, passing their interface
 * class to the base extension manager.
 */
package io.lanrara.core.catalog.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Component;

@Component("rcmCategoryContextServiceExtensionManager")
public class CategoryContextServiceExtensionManager extends ExtensionManager<CategoryContextServiceExtensionHander> {

    public CategoryContextServiceExtensionManager() {
        super(CategoryContextServiceExtensionHander.class);
    }
}
