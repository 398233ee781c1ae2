/*
 * Holds one cart as a response object that callers build by chaining. The main constructor stamps
 * the order id, version code and refresh time. `addCartGroup` appends a group to `cartGroups`,
 * files it by fulfillment type in `cartGroupMap`, and folds every item's offers into `offers`.
 * `withCartOffers` folds cart-level offers in the same way. `isOrderable`, `isEmpty`,
 * `getTotalItemCount`, `isAddedProduct` and `isAddedSku` all walk `cartGroups` when called, so
 * they reflect the groups added so far. `isAvailable` checks whether this instance matches a
 * version code and has not passed its refresh window.
 */
package io.lanrara.core.order.service.dto.cart;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.web.response.ResponseHolder;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class CartDTO implements ResponseHolder {

    /**
     * Starts as an empty `ErrorDTO`, so `getError` returns null only after null is passed to the
     * error constructor, `withError` or `setError`.
     */
    protected ErrorDTO error = new ErrorDTO();
    protected Long orderId;
    protected String versionCode;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    protected LocalDateTime refreshedTime;

    protected List<CartGroupDTO> cartGroups = new ArrayList<>();
    /**
     * Holds the same group objects as `cartGroups`, keyed by fulfillment type string, so a group
     * added once appears in both.
     */
    protected Map<String, List<CartGroupDTO>> cartGroupMap = new HashMap<>();
    protected Map<Long, CartItemDTO> bundledCartItems = new HashMap<>();
    protected Map<String, String> attributes = new HashMap<>();

    protected List<CartOfferDTO> cartOffers = new ArrayList<>();
    /**
     * Keyed by offer type string; each list holds at most one clone per offer id, carrying the
     * summed discount of every offer merged into it.
     */
    protected Map<String, List<CartOfferDTO>> offers = new HashMap<>();
    protected Map<String, CartOfferDTO> offerCodes = new HashMap<>();
    protected List<CartOfferDTO> customerOffers = new ArrayList<>();
    protected int totalItemCount;

    /**
     * Only this constructor sets `refreshedTime`; the error constructor leaves it, `orderId` and
     * `versionCode` null.
     */
    public CartDTO(Long orderId, String versionCode) {
        this.orderId = orderId;
        this.versionCode = versionCode;
        this.refreshedTime = LocalDateTime.now();
    }

    /**
     * True only when the version codes match and `hasElapsed(refreshedTime, 10)` is false.
     * `StringUtils.equals` counts two nulls as equal.
     */
    public boolean isAvailable(String versionCode) {
        return StringUtils.equals(this.versionCode, versionCode)
            && !LocalDateTimeUtil.hasElapsed(refreshedTime, 10);
    }

    public CartDTO(ErrorDTO error) {
        this.error = error;
    }

    /**
     * The group's fulfillment type must be non-null, because its type string is the map key.
     * Example: two groups whose type gives the same key end up as one map entry holding a list of
     * both groups, and they also sit in `cartGroups` in the order they were added.
     */
    public CartDTO addCartGroup(CartGroupDTO cartGroup) {
        String key = cartGroup.getFulfillmentType().getType();
        List<CartGroupDTO> carts;
        if (cartGroups == null) {
            cartGroups = new ArrayList<>();
        }

        cartGroups.add(cartGroup);

        for (CartItemDTO cartItem : cartGroup.getItems()) {
            addOffers(cartItem.getItemCartOffers());
        }

        // An existing key reuses its list, so the `put` below writes the same list back; only the
        // first group for a key creates a new list.
        if (cartGroupMap.containsKey(key)) {
            carts = cartGroupMap.get(key);
        } else {
            carts = new ArrayList<>();
        }

        carts.add(cartGroup);
        cartGroupMap.put(cartGroup.getFulfillmentType().getType(), carts);
        return this;
    }

    public CartDTO withCartOffers(List<CartOfferDTO> cartOffers) {
        this.cartOffers = cartOffers;
        addOffers(cartOffers);
        return this;
    }

    /**
     * Null or empty input does nothing. Example: item A carries offer id 7 with discount 3, and
     * item B carries offer id 7 with discount 2, both of the same offer type. The bucket then
     * holds one clone with a discount of 5.
     */
    private void addOffers(List<CartOfferDTO> offers) {
        if (CollectionUtils.isNotEmpty(offers)) {
            if (this.offers == null) {
                this.offers = new HashMap<>();
            }

            for (CartOfferDTO offer : offers) {
                if (this.offers.containsKey(offer.getOfferType().getType())) {
                    List<CartOfferDTO> items = this.offers.get(offer.getOfferType().getType());

                    boolean add = true;
                    for (CartOfferDTO item : items) {
                        // Matching is by offer id inside one offer-type bucket only, and the
                        // stored offer's id must be non-null.
                        if (item.getOfferId().equals(offer.getOfferId())) {
                            // The stored offer is a copy, so only it accumulates totals from later
                            // duplicates and the item's own offer keeps its discount.
                            item.addDiscountTotal(offer.getDiscountTotal());
                            add = false;
                            break;
                        }
                    }

                    if (add) {
                        // `SerializationUtils.clone` needs `CartOfferDTO` to be serializable, and
                        // it makes a deep copy.
                        items.add(SerializationUtils.clone(offer));
                        this.offers.put(offer.getOfferType().getType(), items);
                    }
                } else {
                    this.offers.put(offer.getOfferType().getType(), CollectionUtil.list(SerializationUtils.clone(offer)));
                }
            }
        }
    }

    public CartDTO withCustomerOffers(List<CartOfferDTO> customerOffers) {
        this.customerOffers = customerOffers;
        return this;
    }

    public CartDTO withError(ErrorDTO error) {
        this.error = error;
        return this;
    }

    /**
     * Returns false when there are no groups, when any item's `getAbleOrder` is false, or when the
     * groups hold no items at all. `itemQuantity` counts item entries, not their quantities.
     */
    public boolean isOrderable() {
        if (CollectionUtils.isEmpty(getCartGroups())) {
            return false;
        }

        int itemQuantity = 0;
        for (CartGroupDTO group : getCartGroups()) {
            for (CartItemDTO item : CollectionUtils.emptyIfNull(group.getItems())) {
                itemQuantity++;
                if (!item.getAbleOrder()) {
                    return false;
                }
            }
        }

        return itemQuantity != 0;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }

    /**
     * Replaces the map outright, so `addAttribute` afterwards writes into the map passed here.
     */
    public CartDTO withAttributes(Map<String, String> attribute) {
        this.attributes = attribute;
        return this;
    }

    public CartDTO addAttribute(String key, String value) {
        this.attributes.put(key, value);
        return this;
    }

    /**
     * True when there are no groups or every group's item list is empty.
     */
    public boolean isEmpty() {
        for (CartGroupDTO cartGroup : CollectionUtils.emptyIfNull(cartGroups)) {
            if (cartGroup.items.size() > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Recomputed from the groups on every call. Example: groups holding 2 and 3 items give 5.
     */
    public int getTotalItemCount() {
        int count = 0;
        for (CartGroupDTO cartGroup : CollectionUtils.emptyIfNull(cartGroups)) {
            count += cartGroup.items.size();
        }

        return count;
    }

    /**
     * Keyed by order item id, so a second item with the same id replaces the first.
     */
    public CartDTO addBundleCartItem(CartItemDTO bundleCartItem) {
        getBundledCartItems().put(bundleCartItem.getOrderItemId(), bundleCartItem);
        return this;
    }

    /**
     * Linear scan that stops at the first item whose product id equals the argument; every item
     * scanned before the match must have a non-null product id.
     */
    public boolean isAddedProduct(Long productId) {
        if (CollectionUtils.isEmpty(getCartGroups())) {
            return false;
        }

        for (CartGroupDTO group : getCartGroups()) {
            for (CartItemDTO item : group.getItems()) {
                if (item.getProductId().equals(productId)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isAddedSku(Long skuId) {
        if (CollectionUtils.isEmpty(getCartGroups())) {
            return false;
        }

        for (CartGroupDTO group : getCartGroups()) {
            for (CartItemDTO item : group.getItems()) {
                if (item.getSkuId().equals(skuId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Dumps every field through reflection, one per line, including the nested groups and
        // offer maps.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public ErrorDTO getError() {
        return error;
    }

    public Long getOrderId() {
        return orderId;
    }


    public String getVersionCode() {
        return versionCode;
    }


    public LocalDateTime getRefreshedTime() {
        return refreshedTime;
    }


    public List<CartGroupDTO> getCartGroups() {
        return cartGroups;
    }


    public Map<String, List<CartGroupDTO>> getCartGroupMap() {
        return cartGroupMap;
    }


    public Map<Long, CartItemDTO> getBundledCartItems() {
        return bundledCartItems;
    }


    public Map<String, String> getAttributes() {
        return attributes;
    }

    public List<CartOfferDTO> getCartOffers() {
        return cartOffers;
    }

    public Map<String, List<CartOfferDTO>> getOffers() {
        return offers;
    }

    public Map<String, CartOfferDTO> getOfferCodes() {
        return offerCodes;
    }

    public List<CartOfferDTO> getCustomerOffers() {
        return customerOffers;
    }
}
