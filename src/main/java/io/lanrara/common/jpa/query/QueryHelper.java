package io.lanrara.common.jpa.query;

import io.lanrara.common.web.response.Paging;

import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;

/**
 * Sorting and paging for criteria queries.
 */
public final class QueryHelper {

    private QueryHelper() {
    }

    public static String getSortFieldFromPaging(Paging paging) {
        return paging == null ? null : paging.getSortField();
    }

    /** Orders by the sort field, or by the default field when none is given. */
    public static <T> CriteriaQuery<T> setOrderStatement(CriteriaBuilder builder, CriteriaQuery<T> criteria, Root<?> root,
                                                         String defaultField, String sortField, boolean ascending) {
        // A blank sort field, not only a null one, falls back to the default field.
        String field = StringUtils.defaultIfBlank(sortField, defaultField);
        // The field must name an attribute of the root, or root.get throws.
        return criteria.orderBy(ascending ? builder.asc(root.get(field)) : builder.desc(root.get(field)));
    }

    /** Limits the query to the page; without paging, not at all. */
    public static Query addPaging(Query query, Paging paging) {
        // Example: offset 20 and page size 10 give rows 21 to 30.
        return paging == null ? query : query.setFirstResult(paging.getOffset()).setMaxResults(paging.getPageSize());
    }
}
