package org.dalnovan.core.search.service;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchResult;

/**
 * Searches products by category, attribute filters, sort and page.
 */
public interface SearchService {

    /** One page of the available products of the criteria's category; an unknown sort fails. */
    SearchResult findSearchResults(SearchCriteria searchCriteria) throws ServiceException;
}
