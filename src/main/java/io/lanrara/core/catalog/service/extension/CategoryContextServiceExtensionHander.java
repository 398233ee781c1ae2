package io.lanrara.core.catalog.service.extension;

import io.lanrara.core.catalog.service.dto.CategoryInfoDTO;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

/**
 * Adds to a category entry of the search context as it is built; the holder's result may be
 * replaced.
 */
public interface CategoryContextServiceExtensionHander extends ExtensionHandler {

    /**
     * The handler may change the holder's entry in place or set a new one on the holder.
     */
    ExtensionResultStatusType addAdditionalInfo(ExtensionResultHolder<CategoryInfoDTO> resultHolder);
}
