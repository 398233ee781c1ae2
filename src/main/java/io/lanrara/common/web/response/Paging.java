package io.lanrara.common.web.response;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of a list: the page (from 1), its size, and the page numbers shown around it,
 * {@code pageListSize} at a time.
 */
@Getter
@Setter
public class Paging {

    private int page = 1;
    private int pageSize = 10;
    private int pageListSize = 10;
    private int totalCount;
    private int totalPage;
    private int startPage;
    private int endPage;

    public Paging withPage(int page) {
        this.page = page;
        return this;
    }

    public Paging withPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public Paging withPageListSize(int pageListSize) {
        this.pageListSize = pageListSize;
        return this;
    }

    public Paging withTotalCount(Integer totalCount) {
        this.totalCount = totalCount == null ? 0 : totalCount;
        return this;
    }

    /** Works out the page count and the page list around the current page. */
    public Paging init() {
        // Run after the counts and sizes are set. Rounds up: 125 rows of 10 give 13 pages.
        // pageSize must be above zero, and 0 rows give 0 pages.
        totalPage = (totalCount + pageSize - 1) / pageSize;
        // Page 12 with a pageListSize of 10 starts at 11, and endPage is then min(20, 13) = 13.
        // With no rows, endPage is 0, below startPage.
        startPage = (page - 1) / pageListSize * pageListSize + 1;
        endPage = Math.min(startPage + pageListSize - 1, totalPage);
        return this;
    }

    /** The index of the page's first row. */
    public int getOffset() {
        // Page 3 of size 10 starts at row 20.
        return (page - 1) * pageSize;
    }

    /** The field the rows are sorted by; null for the query's default. */
    private String sortField;

    /** The fields the rows are narrowed by; null for all rows. */
    private SearchCondition searchCondition;

    public Paging withSearchCondition(SearchCondition searchCondition) {
        this.searchCondition = searchCondition;
        return this;
    }
}
