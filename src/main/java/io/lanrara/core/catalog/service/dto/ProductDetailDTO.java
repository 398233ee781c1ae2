package io.lanrara.core.catalog.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.RelatedProductType;

/**
 * A product's detail page: its card with stock, its related products, and whether it can be put
 * in the cart; or the error that kept it from being built.
 */
@Getter
public class ProductDetailDTO extends ProductDTO<ProductDetailDTO> implements ResponseHolder {

    private ErrorDTO error;
    private int totalQuantity;
    @Setter
    private boolean ableAddCart = true;
    @Setter
    private boolean wishlistAdded;
    private final Map<String, List<FeaturedProductDTO>> featuredProducts = new HashMap<>();

    public ProductDetailDTO(Category properCategory, Product product) {
        super(product);
        // A null category leaves the category id null.
        withCategoryId(properCategory == null ? null : properCategory.getId());
    }

    /**
     * The error form has no product data: fields stay null, false or empty, apart from
     * ableAddCart, which stays true.
     */
    public ProductDetailDTO(ErrorDTO error) {
        this.error = error;
    }

    public ProductDetailDTO withTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
        return this;
    }

    /** No quantity counts as 0. */
    public void setTotalQuantity(Integer totalQuantity) {
        // Unboxing is guarded, so a null quantity never throws.
        this.totalQuantity = totalQuantity == null ? 0 : totalQuantity;
    }

    public void addFeaturedProducts(RelatedProductType type, List<FeaturedProductDTO> products) {
        // One list per type string; a later call for the same type replaces it.
        featuredProducts.put(type.getType(), products);
    }
}
