/*
 * Builds per-product sales statistics for the period held by an OrderSummaryLock and serves them
 * back as a view. gather asks orderStatisticDao for rows already aggregated from the orders in the
 * lock's available dates, and savePopularOrderItem turns each row into one PopularOrderItem
 * entity, adding name, category and model from the catalog. remove deletes the stored rows for the
 * lock's year, month, day and hour. isValidViewProvider and getStatisticView answer only requests
 * whose view type is POPULAR_ORDER_ITEM.
 */
package io.lanrara.core.statistic.service.provider;

import io.lanrara.common.util.dto.SimplePeriodDTO;
import io.lanrara.core.statistic.domain.OrderSummaryLock;
import io.lanrara.core.statistic.domain.PopularOrderItem;
import io.lanrara.core.statistic.service.dto.PopularOrderItemDTO;
import io.lanrara.core.statistic.service.dto.StatisticQueryContext;
import io.lanrara.core.statistic.service.dto.StatisticRequestDTO;
import io.lanrara.core.statistic.service.dto.StatisticViewDTO;
import io.lanrara.core.statistic.service.type.SummaryViewType;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.site.domain.Site;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.service.CatalogService;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class PopularOrderItemProvider extends AbstractOrderStatisticProvider {

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    @Override
    public int getPriority() {
        return SummaryViewType.POPULAR_ORDER_ITEM.getOrder();
    }

    @Override
    public void gather(Site site, OrderSummaryLock lock) {
        SimplePeriodDTO period = lock.getAvailableDates();
        List<PopularOrderItemDTO> dtos = orderStatisticDao.getPopularOrderItemFromOrders(site, period);
        // A null or empty result from the DAO saves nothing and returns quietly.
        if (CollectionUtils.isNotEmpty(dtos)) {
            for (PopularOrderItemDTO dto : dtos) {
                // Rows are saved one at a time, and an exception from any save leaves the loop and
                // propagates out of gather.
                savePopularOrderItem(dto, site, lock);
            }
        }
    }

    /**
     * A failed save is printed and thrown on, so the gather fails.
     */
    private void savePopularOrderItem(PopularOrderItemDTO dto, Site site, OrderSummaryLock lock) {
        // The periodic fields copied from the lock are the year, month, day and hour values that
        // remove() later matches on.
        PopularOrderItem poi = orderStatisticDao.create(PopularOrderItem.class);
        poi.setPeriodicValues(lock);
        // Name, category and model come from the catalog as it stands at gather time, not from the
        // order rows, and the product id stored is the one read back from the product.
        Product product = catalogService.findProductById(dto.getProductId());
        Integer quantity = dto.getItemQuantity();
        poi.setProductId(product.getId());
        poi.setQuantity(quantity);
        poi.setSkuId(dto.getSkuId());
        poi.setName(product.getName());
        // A product with no category stores a null category id.
        poi.setCategoryId(product.getCategory() == null ? null : product.getCategory().getId());
        poi.setModel(product.getModel());
        poi.setBaseRetailPriceTotal(dto.getBaseRetailPriceTotal());
        poi.setBaseSalePriceTotal(dto.getBaseSalePriceTotal());
        poi.setTotalItemTaxableAmount(dto.getTotalItemTaxableAmount());
        // The DTO's dynamic price sale total and item offer sale total are stored in the entity's
        // adjustment-total fields, whose names differ from the DTO getters.
        poi.setDynamicPriceAdjustmentTotal(dto.getDynamicPriceSaleTotal());
        poi.setOrderItemOfferAdjustmentTotal(dto.getItemOfferSaleTotal());
        poi.setBaseRetailPrice(dto.getBaseRetailPrice());
        poi.setBaseSalePrice(dto.getBaseSalePrice());
        poi.setRetailPrice(dto.getRetailPrice());
        poi.setSalePrice(dto.getSalePrice());
        poi.setAveragePrice(dto.getAveragePrice());
        poi.setSalePriceTotal(dto.getSalePriceTotal());
        poi.setPriceTotal(dto.getPriceTotal());
        poi.setOrderOfferAdjustmentTotal(dto.getOrderOfferAdjustmentTotal());
        poi.setAverageDiscountRate(dto.getAverageDiscountRate());
        poi.setPeriodicValues(lock);
        poi.setSite(site);
        // Both the site and its site marker are stored on each row.
        poi.setSiteMarker(site.getSiteMarker());
        try{
            orderStatisticDao.save(poi);
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * The delete runs inside the "rcmTransactionManager" transaction.
     */
    @Override
    @Transactional(value = "rcmTransactionManager")
    public void remove(OrderSummaryLock lock) {
        // The query filters only on the four periodic fields, not on site, so rows of every site
        // that share the same hour are deleted.
        String query = "delete from io.lanrara.core.statistic.domain.PopularOrderItem os where os.periodicYear = :PERIODIC_YEAR  and os.periodicMonth = :PERIODIC_MONTH  and os.periodicDay = :PERIODIC_DAY  and os.periodicHour = :PERIODIC_HOUR ";
        orderStatisticDao.executeStatisticQuery(new StatisticQueryContext(query, lock));
    }

    @Override
    public boolean isValidViewProvider(StatisticRequestDTO request) {
        return request.getViewType().equals(SummaryViewType.POPULAR_ORDER_ITEM);
    }

    @Override
    public StatisticViewDTO getStatisticView(StatisticRequestDTO request) {
        List<PopularOrderItemDTO> items = orderStatisticDao.getPopularOrderItems(request);
        // The view wraps the original request, the translated label of its view type and the DAO's
        // list unchanged.
        return new StatisticViewDTO<>(request, request.getViewType().getTranslatedType(), items);
    }

}
