/*
 * Wraps the page of products that a search returned, in the order the query sorted them.
 */
package org.dalnovan.core.search.domain;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.dalnovan.core.catalog.domain.Product;

@Getter
@RequiredArgsConstructor
public class SearchResult {

    private final List<Product> products;
}
