package org.dalnovan.core.search.domain;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.catalog.domain.Category;

/**
 * A product search: the category, the sort (such as "price desc"), the page (from 1) and its
 * size, and filters of product attribute names to their accepted values.
 */
@Getter
@Setter
public class SearchCriteria {

    public static final String SORT_STRING = "sort";
    public static final String PAGE_NUMBER = "page";
    public static final String PAGE_SIZE_STRING = "pageSize";
    public static final String QUERY_STRING = "q";

    private Category category;
    private String sortQuery;
    /**
     * Counted from 1; the search reads values below 1 as the first page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Starts empty, meaning no filter; a product must match one value for each name.
     */
    private Map<String, String[]> filterCriteria = new HashMap<>();
}
