package io.lanrara.common.web.response;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * The fields a list is narrowed by; a row must meet all of them.
 */
@Getter
public class SearchCondition {

    /**
     * Kept in the order added; the getter returns this same list.
     */
    private final List<SearchField> searchFields = new ArrayList<>();

    public SearchCondition addSearchField(SearchField searchField) {
        searchFields.add(searchField);
        return this;
    }
}
