/*
 * Builds one JPQL query over the category-product links to fetch a page of a category's active
 * products whose availability window contains the current time. Each attribute filter adds an
 * exists subquery. The sort text is checked against a fixed set of fields before it becomes the
 * order by clause. Parameters are bound only after the query text is complete, using the same
 * indexes that named them.
 */
package org.dalnovan.core.search.service;

import io.lanrara.common.jpa.PlatformEntityManager;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchResult;
import org.springframework.stereotype.Service;

/**
 * Searches the products over the database.
 */
@Service("blSearchService")
public class DatabaseSearchServiceImpl implements SearchService {

    /** The sortable fields, as a sort names them, to their paths. */
    private static final Map<String, String> SORT_FIELDS = Map.of("availableAt", "p.availableAt", "price", "s.salePrice", "name", "p.name");

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public SearchResult findSearchResults(SearchCriteria searchCriteria) throws ServiceException {
        // The left join keeps products that have no default SKU. Null bounds on availability mean
        // the product is open on that side.
        StringBuilder jpql = new StringBuilder("select p from CategoryProductXrefImpl x join x.product p left join p.defaultSku s "
                + "where x.category.id = :categoryId and p.active = true "
                + "and (p.availableAt is null or p.availableAt <= :now) and (p.availableUntil is null or p.availableUntil >= :now)");
        // Keys and values are copied from the same unchanged map, so index i pairs a name with its
        // accepted values in both lists.
        List<String[]> filters = new ArrayList<>(searchCriteria.getFilterCriteria().values());
        List<String> names = new ArrayList<>(searchCriteria.getFilterCriteria().keySet());
        for (int i = 0; i < names.size(); i++) {
            // Each filter gets aliases and parameter names suffixed with i, so the filters are
            // ANDed: a product needs, for every name, an attribute under that key whose value is
            // one of the accepted ones. For example, {color: [red, blue]} adds exists (select a0
            // ... key(a0) = :name0 and a0 in :values0).
            jpql.append(" and exists (select a").append(i).append(" from ProductImpl f").append(i).append(" join f").append(i)
                    .append(".productAttributeValues a").append(i).append(" where f").append(i).append(" = p and key(a").append(i)
                    .append(") = :name").append(i).append(" and a").append(i).append(" in :values").append(i).append(")");
        }
        jpql.append(" order by ");
        // A null sort becomes an empty string, which splits into no parts, so only p.id orders the
        // results. For example, "price desc, name" gives s.salePrice desc, p.name asc, p.id.
        for (String sort : StringUtils.split(StringUtils.defaultString(searchCriteria.getSortQuery()), ",")) {
            String[] parts = StringUtils.split(sort.trim(), " ");
            // Only paths from SORT_FIELDS enter the query text; the caller's sort words are never
            // appended themselves, and field names must match exactly.
            String path = SORT_FIELDS.get(parts[0]);
            boolean descending = parts.length > 1 && "desc".equalsIgnoreCase(parts[1]);
            // Rejects an unknown field or a direction other than asc or desc, in any letter case;
            // words after the second are ignored.
            if (path == null || (parts.length > 1 && !descending && !"asc".equalsIgnoreCase(parts[1]))) {
                throw new ServiceException("The products can not be sorted by " + sort);
            }
            jpql.append(path).append(descending ? " desc, " : " asc, ");
        }
        // Appending p.id ends the list left open by the trailing comma and breaks ties, so the
        // order is stable from page to page. A single now value serves both availability bounds.
        TypedQuery<Product> query = em.createQuery(jpql.append("p.id").toString(), Product.class)
                .setParameter("categoryId", searchCriteria.getCategory().getId()).setParameter("now", LocalDateTime.now());
        for (int i = 0; i < names.size(); i++) {
            query.setParameter("name" + i, names.get(i)).setParameter("values" + i, Arrays.asList(filters.get(i)));
        }
        int pageSize = searchCriteria.getPageSize();
        // Pages count from 1, and a page below 1 is treated as 1. For example, page 3 with size 20
        // starts at result 40.
        return new SearchResult(query.setFirstResult((Math.max(searchCriteria.getPage(), 1) - 1) * pageSize).setMaxResults(pageSize).getResultList());
    }
}
