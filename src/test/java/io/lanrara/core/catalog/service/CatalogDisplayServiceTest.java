/*
 * Integration tests for catalog display: the category context used in templates, product cards and
 * detail results, and choosing a category from the referer. They also cover category search, SKU
 * listing with stock, bundle quantity and paging of a product segment. Each test builds its
 * fixture with the private helpers, which persist through the injected entity manager, then calls
 * the services and checks the results. The class-level transaction rolls each test back, except
 * the segment test, which runs outside it, commits its own rows and marks the context dirty. The
 * request context set by the wishlist test is cleared after every test.
 */
package io.lanrara.core.catalog.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.Application;
import io.lanrara.common.web.template.service.TemplateParsingService;
import io.lanrara.core.catalog.domain.ProductSegmentImpl;
import io.lanrara.core.catalog.domain.ProductSegmentProductXrefImpl;
import io.lanrara.core.catalog.service.dto.ProductDTO;
import io.lanrara.core.catalog.service.dto.ProductDetailDTO;
import io.lanrara.core.catalog.service.dto.ProductSegmentMappingDTO;
import io.lanrara.core.catalog.service.dto.SkuDTO;
import io.lanrara.core.catalog.service.dto.SkuInventoryDTO;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.EntityManager;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.core.catalog.domain.CategoryImpl;
import org.dalnovan.core.catalog.domain.CategoryProductXrefImpl;
import org.dalnovan.core.catalog.domain.ProductBundleImpl;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.ProductOptionImpl;
import org.dalnovan.core.catalog.domain.ProductOptionValueImpl;
import org.dalnovan.core.catalog.domain.RelatedProduct;
import org.dalnovan.core.catalog.domain.SkuBundleItemImpl;
import org.dalnovan.core.catalog.domain.SkuImpl;
import org.dalnovan.core.order.domain.DiscreteOrderItemImpl;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.service.SearchService;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = Application.class)
@Transactional
class CatalogDisplayServiceTest {

    @Resource(name = "rcmCatalogDisplayService")
    CatalogDisplayService displayService;

    @Resource(name = "rcmCategoryContextService")
    CategoryContextServiceImpl categoryContextService;

    @Resource(name = "rcmProductSegmentContextualService")
    ProductSegmentContextualService segmentService;

    @Resource(name = "blSearchService")
    SearchService searchService;

    @Resource(name = "blOrderService")
    OrderService orderService;

    @Autowired
    TemplateParsingService templateParsingService;

    @Autowired
    EntityManager em;

    @Autowired
    TransactionTemplate transaction;

    @AfterEach
    void endRequest() {
        // Resets the static request context so a customer placed there by one test is not seen by
        // the next.
        BroadleafRequestContext.setBroadleafRequestContext(null);
    }

    @Test
    void buildsTheCategoryContextAtStartUpForTemplates() {
        // Root, Shoes and Boots form a chain, and both Shoes and Boots carry the winter tag while
        // Root carries none.
        CategoryImpl root = category("Root", null, null);
        CategoryImpl shoes = category("Shoes", "winter, sale", root);
        CategoryImpl boots = category("Boots", "winter", shoes);
        CategoryImpl loopA = category("A", null, null);
        // A and B become each other's parent, a cycle; the last template value expects 0 children
        // under A's child, so the built context must not walk back round the loop.
        loopA.setParentCategory(category("B", null, loopA));
        // Writes the rows first, then triggers the context service with a null event the way
        // start-up would.
        em.flush();
        categoryContextService.onApplicationEvent(null);

        // Renders four parts joined by slashes: labels tagged winter, the parent ids of Shoes, the
        // parent ids of Shoes' first child, the result for an unknown tag, and the child count of
        // A's child.
        String html = templateParsingService.parseTemplate("<b th:each=\"c : ${#category.getSearchCategoryByTag('winter')}\" th:text=\"${c.label}\"></b>"
                + "[[${#category.findSimpleCategoryById(id).parentCategoryIds}]]/[[${#category.findSimpleCategoryById(id).childCategories[0].parentCategoryIds}]]"
                + "/[[${#category.getSearchCategoryByTag('none')}]]/[[${#category.findSimpleCategoryById(a).childCategories[0].childCategories.size()}]]",
                Map.of("id", shoes.getId(), "a", loopA.getId()), null);

        // Parent ids are listed nearest first, so Boots, under Shoes under Root, gives [shoes,
        // root]; the unknown tag renders as empty text between the slashes.
        assertThat(html).isEqualTo("<b>Shoes</b><b>Boots</b>[" + root.getId() + "]/[" + shoes.getId() + ", " + root.getId() + "]//0");
        // After Boots is deleted, evicting it by its id as a string is expected to succeed and
        // leave no entry; an id that never existed, -1, also gives null.
        em.remove(boots);
        em.flush();
        assertThat(categoryContextService.evict(String.valueOf(boots.getId()))).isTrue();
        assertThat(categoryContextService.findCategoryById(boots.getId(), true)).isNull();
        assertThat(categoryContextService.findCategoryById(-1L, true)).isNull();
    }

    @Test
    void givesProductCardsAndTheDetailWithStockAndWishlist() throws Exception {
        // Runner has a category, so the helper gives it two sized SKUs holding 2 and 3; Sock has
        // no category and only its default SKU.
        ProductImpl product = product("Runner", category("Shoes", null, null));
        ProductImpl sock = product("Sock", null);
        RelatedProduct related = new RelatedProduct();
        related.setType("FEATURED");
        related.setProduct(product);
        related.setRelatedProduct(sock);
        em.persist(related);
        // The customer's wishlist holds Runner's first sized SKU, so the detail below must report
        // the product as already in the wishlist.
        CustomerImpl customer = new CustomerImpl();
        em.persist(customer);
        Order wishlist = orderService.createNamedOrderForCustomer("wishlist", customer);
        DiscreteOrderItemImpl item = new DiscreteOrderItemImpl();
        item.setSku(product.getAdditionalSkus().get(0));
        wishlist.addOrderItem(item);
        orderService.save(wishlist, false);
        // The service reaches the customer through the "customer" attribute of the request held by
        // the current request context.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setAttribute("customer", customer);
        BroadleafRequestContext context = new BroadleafRequestContext();
        context.setRequest(request);
        BroadleafRequestContext.setBroadleafRequestContext(context);

        ProductDTO<?> card = displayService.getProductDTO(product, null, false);
        assertThat(card.getCategoryId()).isEqualTo(product.getCategory().getId());
        assertThat(card.getSalePrice()).isEqualTo(new Money(1000));
        assertThat(card.getSkus()).hasSize(2);
        assertThat(card.getAttributes()).containsEntry("material", "mesh");
        ProductDetailDTO detail = displayService.getProductResult(null, product, true, false);
        assertThat(detail.getError()).isNull();
        // 5 is 2 + 3 from the two sized SKUs, since the default SKU has no quantity set.
        assertThat(detail.getTotalQuantity()).isEqualTo(5);
        assertThat(detail.isAbleAddCart()).isTrue();
        assertThat(detail.isWishlistAdded()).isTrue();
        // Option values are expected in the order they were created, 250 then 260.
        assertThat(detail.getProductOptions().get(0).getAssignedValues()).extracting("value").containsExactly("250", "260");
        assertThat(detail.getFeaturedProducts().get("FEATURED")).extracting("name").containsExactly("Sock");
        // A null product yields an error result with code NO_PRODUCT instead of an exception.
        assertThat(displayService.getProductResult(null, null, true, false).getError().getCode()).isEqualTo("NO_PRODUCT");
        assertThat(displayService.getProductResult(null, sock, true, false).getError()).isNull(); // no category
    }

    @Test
    void picksTheCategoryTheRefererNames() {
        // Runner's own category is Shoes, but it is listed in both Shoes and Sale.
        CategoryImpl shoes = category("Shoes", null, null);
        CategoryImpl sale = category("Sale", null, null);
        ProductImpl product = product("Runner", shoes);
        list(shoes, product);
        list(sale, product);
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The referer path /Sale matches the url the helper gave Sale, so Sale is expected; with
        // no referer the product's own category, Shoes, is expected.
        request.addHeader("referer", "http://localhost/Sale");

        assertThat(displayService.getProperCategory(request, product)).isSameAs(sale);
        assertThat(displayService.getProperCategory(new MockHttpServletRequest(), product)).isSameAs(shoes);
    }

    @Test
    void searchesTheProductsOfACategory() throws Exception {
        // All three products carry material mesh, so the filter keeps every one; sorted by name
        // descending they run Sandal, Clog, Boot, and a page of 2 keeps the first two.
        CategoryImpl shoes = category("Shoes", null, null);
        for (String name : List.of("Boot", "Sandal", "Clog")) {
            list(shoes, product(name, null));
        }
        SearchCriteria criteria = new SearchCriteria();
        criteria.setCategory(shoes);
        criteria.setSortQuery("name desc");
        criteria.setPageSize(2);
        criteria.setFilterCriteria(Map.of("material", new String[] {"mesh"}));

        assertThat(searchService.findSearchResults(criteria).getProducts()).extracting("name").containsExactly("Sandal", "Clog");
        // A sort on a field the search does not know is expected to fail with ServiceException.
        criteria.setSortQuery("review desc");
        assertThatThrownBy(() -> searchService.findSearchResults(criteria)).isInstanceOf(ServiceException.class);
    }

    @Test
    void listsSkusWithStockAndOptions() {
        // Index 1 is the 260 SKU, the one holding 3.
        ProductImpl product = product("Runner", category("Shoes", null, null));
        SkuImpl sku = (SkuImpl) product.getAdditionalSkus().get(1);

        // The sellable list is expected in the same order as the product's additional SKUs, each
        // carrying the ids of its option values.
        List<SkuDTO> skus = displayService.getSellableSkusByProduct(product);
        assertThat(skus).extracting(SkuDTO::getSkuId).containsExactly(product.getAdditionalSkus().get(0).getId(), sku.getId());
        assertThat(skus.get(1).getSelectedOptions()).containsExactly(sku.getProductOptionValues().get(0).getId());
        // With stock requested, the total is 2 + 3 = 5, and the second SKU alone has 3.
        SkuInventoryDTO stock = displayService.getSkusByProduct(product, true, null, null);
        assertThat(stock.getTotalQuantity()).isEqualTo(5);
        assertThat(stock.getSkus().get(1).getInventory().getTotalQuantity()).isEqualTo(3);
        // A second call returns the very same list, and its entries still have no inventory, so
        // the stock attached by getSkusByProduct does not end up in it.
        assertThat(displayService.getSellableSkusByProduct(product)).isSameAs(skus).extracting(SkuDTO::getInventory).containsOnlyNulls();
        assertThat(displayService.getProductOptionDTOsByProduct(product)).extracting("label").containsExactly("Size");
        // The option value comes back as JSON text holding value 260; the default SKU has no
        // option values and yields null.
        assertThat(displayService.getSkuOptionValue(sku)).contains("\"value\":\"260\"");
        assertThat(displayService.getSkuOptionValue(product.getDefaultSku())).isNull();
    }

    @Test
    void keepsTheSmallestBundleQuantityOfItsMembers() {
        // Each member is the default SKU of a new product, given 5 and then 9 available.
        ProductBundleImpl bundle = new ProductBundleImpl();
        bundle.setCategory(category("Sets", null, null));
        em.persist(bundle);
        for (int quantity : new int[] {5, 9}) {
            SkuBundleItemImpl item = new SkuBundleItemImpl();
            item.setBundle(bundle);
            item.setSku(product("Member", null).getDefaultSku());
            item.getSku().setQuantityAvailable(quantity);
            em.persist(item);
            bundle.getSkuBundleItems().add(item);
        }

        // The bundle can be sold only as often as its scarcest member, so min(5, 9) = 5.
        assertThat(displayService.getProductResult(null, bundle, true, false).getTotalQuantity()).isEqualTo(5);
    }

    /** Outside a transaction, as a page calls it. */
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    @DirtiesContext
    void pagesTheProductsOfASegment() {
        // The fixture is committed in its own transaction, so the service calls below, made
        // outside any test transaction, can read it.
        transaction.executeWithoutResult(status -> {
            ProductSegmentImpl segment = new ProductSegmentImpl();
            segment.setAlias("new-arrivals");
            em.persist(segment);
            for (String name : List.of("One", "Two", "Three")) {
                ProductSegmentProductXrefImpl xref = new ProductSegmentProductXrefImpl();
                xref.setProductSegment(segment);
                xref.setProduct(product(name, null));
                em.persist(xref);
            }
        });

        // Arguments are alias, page number, page size and page list size; page 1 with size 2 holds
        // One and Two, and page 2 below holds the remaining Three.
        ProductSegmentMappingDTO first = segmentService.getSegmentMappingProducts("new-arrivals", 1, 2, 5, null);
        assertThat(first.getProducts()).extracting("name").containsExactly("One", "Two");
        assertThat(first.getPaging().getPageListSize()).isEqualTo(5);
        assertThat(segmentService.getSegmentMappingProducts("new-arrivals", 2, 2, 5, null).getProducts()).extracting("name").containsExactly("Three");
        // The same arguments return the identical object, and first still lists One and Two after
        // the page-2 call, so that call did not change it.
        assertThat(segmentService.getSegmentMappingProducts("new-arrivals", 1, 2, 5, null)).isSameAs(first);
        assertThat(first.getProducts()).extracting("name").containsExactly("One", "Two");
        // A page size of 3 fits all three products on page 1.
        assertThat(segmentService.getSegmentMappingProducts("new-arrivals", 1, 3, 5, null).getProducts()).extracting("name").containsExactly("One", "Two", "Three");
        // An unknown alias gives the error code NO_PRODUCT_SEGMENTS instead of an exception.
        assertThat(segmentService.getSegmentMappingProducts("unknown", 1, 2, 5, null).getError().getCode()).isEqualTo("NO_PRODUCT_SEGMENTS");
    }

    /**
     * The url is a slash plus the name, which the referer test matches; tags is a comma-separated
     * string or null.
     */
    private CategoryImpl category(String name, String tags, CategoryImpl parent) {
        CategoryImpl category = new CategoryImpl();
        category.setName(name);
        category.setLabel(name);
        category.setUrl("/" + name);
        category.setTags(tags);
        category.setParentCategory(parent);
        em.persist(category);
        return category;
    }

    /**
     * The link is also added to the product's in-memory list, because the managed product already
     * loaded in this entity manager would not pick it up from the database.
     */
    private void list(CategoryImpl category, ProductImpl product) {
        CategoryProductXrefImpl xref = new CategoryProductXrefImpl();
        xref.setCategory(category);
        xref.setProduct(product);
        em.persist(xref);
        product.getAllParentCategoryXrefs().add(xref);
    }

    /** A product with a default SKU of 1000 and, for a category, two sized SKUs with 2 and 3 in stock. */
    private ProductImpl product(String name, CategoryImpl category) {
        ProductImpl product = new ProductImpl();
        product.setName(name);
        product.setCategory(category);
        // Every product gets material=mesh, which the card attributes and the search filter rely
        // on.
        product.getProductAttributeValues().put("material", "mesh");
        em.persist(product);
        // The default SKU gets a null quantity.
        product.setDefaultSku(sku(product, null));
        if (category != null) {
            ProductOptionImpl size = new ProductOptionImpl();
            size.setLabel("Size");
            em.persist(size);
            for (String value : List.of("250", "260")) {
                ProductOptionValueImpl optionValue = new ProductOptionValueImpl();
                optionValue.setProductOption(size);
                optionValue.setAttributeValue(value);
                em.persist(optionValue);
                // 250 gets 2 in stock and 260 gets 3, adding up to the 5 the tests expect.
                SkuImpl sku = sku(product, "250".equals(value) ? 2 : 3);
                sku.getProductOptionValues().add(optionValue);
            }
        }
        return product;
    }

    /**
     * Every SKU sells at 1000 and is added to the product's SKU list as well, so the product sees
     * it without a reload.
     */
    private SkuImpl sku(ProductImpl product, Integer quantity) {
        SkuImpl sku = new SkuImpl();
        sku.setProduct(product);
        sku.setSalePrice(new Money(1000));
        sku.setQuantityAvailable(quantity);
        em.persist(sku);
        product.getSkus().add(sku);
        return sku;
    }
}
