/*
 * Works out the lowest price a customer would see for one SKU, with a detail entry for each
 * discount behind it. It first records any gap between the previous sale price and the current
 * price. For active users only, it then places one unit in the customer's calculator cart, applies
 * the order offers plus the customer's own offers, and subtracts each resulting adjustment.
 * useCalculateOptimumPrice reports whether the feature is switched on; calculateOptimumPrice does
 * not check that switch itself.
 */
package io.lanrara.core.order.service;

import io.lanrara.common.util.MoneyUtil;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.OfferInfoDTO;
import io.lanrara.core.order.service.dto.PlacedOrderDTO;
import io.lanrara.core.order.service.dto.cart.CartOperationForm;
import io.lanrara.core.order.service.dto.cart.OptimumPriceDTO;
import io.lanrara.core.order.service.dto.cart.OptimumPriceDetailDTO;
import io.lanrara.core.order.service.exception.CartOperationException;
import io.lanrara.core.price.service.dto.DynamicSkuPrices;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.comparators.NullComparator;
import org.apache.commons.collections4.comparators.ReverseComparator;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.common.util.StopWatch;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.service.OfferService;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("rcmProductOptimumPriceService")
public class ProductOptimumPriceServiceImpl implements ProductOptimumPriceService {

    private final static Logger log = LoggerFactory.getLogger(ProductOptimumPriceServiceImpl.class);

    /**
     * Defaults to false when the property is absent; only useCalculateOptimumPrice reads it.
     */
    @Value("${platform.config.core.catalog.product.calculate.optimum.price:false}")
    protected Boolean calculateOptimumPrice;

    @Resource(name = "rcmCartService")
    protected CartService cartService;

    @Resource(name = "blOfferService")
    protected OfferService offerService;

    @Resource(name = "rcmOrderTranslateService")
    protected OrderTranslateService orderTranslateService;

    @Override
    public OptimumPriceDTO calculateOptimumPrice(Customer customer, Long productId, Long skuId, DynamicSkuPrices priceData) {
        // The finally block prints the elapsed time on every exit, including the null return after
        // a caught exception.
        StopWatch timer = new StopWatch();
        try {
            OptimumPriceDTO price = new OptimumPriceDTO(priceData.getPreviousSalePrice(), priceData.getPrice());
            calculateDynamicPrice(priceData, price);

            // Inactive users get only the dynamic price detail; the offer simulation, with its
            // cart writes, runs only for active users.
            if (customer.isActiveUser()) {
                price = calculateOffers(customer, productId, skuId, price);
            }
            return price;
        } catch (PricingException | CartOperationException e) {
            e.printStackTrace();
        } finally {
            timer.printString("Execution time was ");
        }
        return null;
    }

    private void calculateDynamicPrice(DynamicSkuPrices priceData, OptimumPriceDTO price) {
        if (priceData != null) {
            Money previousSalePrice = priceData.getPreviousSalePrice();
            if (previousSalePrice != null) {
                Money salePrice = priceData.getPrice();
                // Equal prices add no detail. Otherwise the rate comes from the difference and
                // previousSalePrice, rounded to one decimal place half-up; for example, previous
                // 10000 and current 8000 give a discount amount of 2000 and an optimum price of
                // 8000.
                if (!previousSalePrice.equals(salePrice)) {
                    Double discountRate = previousSalePrice.subtract(salePrice).getPercentage(previousSalePrice, 1, RoundingMode.HALF_UP);
                    OptimumPriceDetailDTO detail =
                            new OptimumPriceDetailDTO()
                                    .withMarketingMessage(priceData.getMarketingMessage())
                                    .withPromotionName(priceData.getDynamicPriceName())
                                    .withDiscountRate(discountRate)
                                    .withDiscountAmount(MoneyUtil.safeSubtract(previousSalePrice, salePrice));

                    price.setOptimumPrice(salePrice);
                    price.addDynamicPrice(detail);
                }
            }
        }
    }

    private OptimumPriceDTO calculateOffers(Customer customer, Long productId, Long skuId, OptimumPriceDTO price) throws PricingException, CartOperationException {
        // Offers are simulated on the calculator cart found for this customer, never on an order
        // passed in by the caller.
        PlacedOrder calculator = cartService.findCalculatorCart(customer);
        try {
            CartOperationForm itemRequestDTO = new CartOperationForm();
            // One unit only, so each adjustment read back below is the discount on a single item.
            itemRequestDTO.setQuantity(1);
            itemRequestDTO.setProductId(productId);
            itemRequestDTO.setSkuId(skuId);
            itemRequestDTO.setOrderId(calculator.getId());

            cartService.addCart(customer, itemRequestDTO);

            List<Offer> calculateOffers = new ArrayList<>();
            // Offers for the order come first, then each customer offer not already present;
            // contains relies on Offer equality, so an offer reached both ways is applied once.
            List<Offer> offers = offerService.buildOfferListForOrder(calculator);
            if (CollectionUtils.isNotEmpty(offers)) {
                calculateOffers.addAll(offers);
            }
            List<CustomerOffer> customerOffers = offerService.getAvailableCustomerOffers(customer, false);
            if (CollectionUtils.isNotEmpty(customerOffers)) {
                for (CustomerOffer co : customerOffers) {
                    if (!calculateOffers.contains(co.getAssignableOffer().getOffer())) {
                        calculateOffers.add(co.getAssignableOffer().getOffer());
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(calculateOffers)) {
                // Sorts by the value property, highest first; NullComparator(false) ranks nulls
                // low, so after the reversal offers without a value go last.
                Collections.sort(calculateOffers, new ReverseComparator(new BeanComparator("value", new NullComparator(false))));
                // The returned order replaces the local reference, so the translation and the
                // cleanup below both use the order the offers were applied to.
                calculator = (PlacedOrder) offerService.applyAndSaveOffersToOrder(calculateOffers, calculator, false);
                PlacedOrderDTO orderDTO = orderTranslateService.translatePlacedOrder(calculator, false);
                if (CollectionUtils.isNotEmpty(orderDTO.getOffers())) {
                    for (OfferInfoDTO info : orderDTO.getOffers()) {
                        OptimumPriceDetailDTO detail = new OptimumPriceDetailDTO()
                                .withDiscountRate(info.getValue().doubleValue())
                                .withPromotionName(info.getOfferName())
                                .withDiscountAmount(info.getAdjustedAmount())
                                .withMarketingMessage(info.getMarketingMessage());
                        // Each applied offer lowers the running price by its adjusted amount: an
                        // optimum price of 8000 with adjustments of 500 and 300 ends at 7200. The
                        // detail's discount rate is the offer's own value, not a ratio of the
                        // amounts.
                        price.setOptimumPrice(MoneyUtil.safeSubtract(price.getOptimumPrice(), info.getAdjustedAmount()));
                        price.addOffer(detail);
                    }
                }
            }
        } finally {
            // the calculator cart is only a scratch pad; empty it whatever happened
            try {
                // Errors while emptying are swallowed, so they neither replace an exception
                // already thrown above nor discard a price already computed.
                cartService.removeAllCartItems(customer, calculator.getId());
            } catch (Exception e) {
            }
        }

        return price;
    }

    @Override
    public boolean useCalculateOptimumPrice() {
        // Resolves the key through BLCSystemProperty, with the injected value supplied as the
        // default.
        return BLCSystemProperty.resolveBooleanSystemProperty("platform.config.core.catalog.product.calculate.optimum.price",
                calculateOptimumPrice);
    }

}
