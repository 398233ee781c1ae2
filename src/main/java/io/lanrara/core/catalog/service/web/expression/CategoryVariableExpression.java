/*
 * Exposes category lookups as the expression variable named "category". Full category DTOs come
 * from the catalog service, which finds the entity and parses it. Lighter info DTOs and tag
 * searches are delegated to the category context service. Lookups by external id go through both
 * services: the catalog service resolves the external id, then the context service loads the info
 * DTO by numeric id.
 */
package io.lanrara.core.catalog.service.web.expression;

import io.lanrara.core.catalog.service.CategoryContextService;
import io.lanrara.core.catalog.service.dto.CategoryDTO;
import io.lanrara.core.catalog.service.dto.CategoryInfoDTO;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.service.CatalogService;
import org.springframework.stereotype.Component;

@Component
public class CategoryVariableExpression implements BroadleafVariableExpression {

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    @Resource(name = "rcmCategoryContextService")
    protected CategoryContextService categoryContextService;

    private static final String EXPRESSION = "category";

    @Override
    public String getName() {
        return EXPRESSION;
    }

    /**
     * The category found is passed to parse as is, even when no category matches the id.
     */
    public CategoryDTO findCategoryById(Long categoryId) {
        Category category = catalogService.findCategoryById(categoryId);
        return catalogService.parse(category);
    }

    public CategoryInfoDTO findSimpleCategoryById(Long categoryId) {
        return findSimpleCategoryById(categoryId, false);
    }

    /**
     * retryEmpty is forwarded to the context service unchanged; the one-argument overload always
     * passes false.
     */
    public CategoryInfoDTO findSimpleCategoryById(Long categoryId, boolean retryEmpty) {
        return categoryContextService.findCategoryById(categoryId, retryEmpty);
    }

    /**
     * activeOnly and multiple are forwarded to the catalog lookup; when no category matches, null
     * is returned and the context service is not called.
     */
    public CategoryInfoDTO findSimpleCategoryByExternalId(String externalId, boolean activeOnly, boolean multiple) {
        Category category = catalogService.findCategoryByExternalId(externalId, activeOnly, multiple);
        if (category == null) {
            return null;
        }
        return findSimpleCategoryById(category.getId(), false);
    }

    public List<CategoryInfoDTO> getSearchCategoryByTag(String tag) {
        return getSearchCategoryByTag(tag, null);
    }

    /**
     * A null maxResult, which the one-argument overload passes, reaches the context service
     * unchanged.
     */
    public List<CategoryInfoDTO> getSearchCategoryByTag(String tag, Integer maxResult) {
        return categoryContextService.getSearchCategoryByTag(tag, maxResult);
    }
}
