/*
 * Gson model for one page of results: the rows plus a nextPageQuery value.
 */
package com.bravelix.app.sport.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class PageResult<T> {
    @Expose
    private Long nextPageQuery = null;
    @Expose
    private List<T> rows = null;

    public Long getNextPageQuery() {
        return nextPageQuery;
    }

    public List<T> getRows() {
        return rows;
    }

    /**
     * True when the page is full, e.g. 20 rows with pageSize 20; fewer rows or null rows mean
     * there is no further page.
     */
    public boolean hasMore(long pageSize) {
        return rows != null && rows.size() >= pageSize;
    }

    /**
     * False for both a null list and an empty list.
     */
    public boolean hasData() {
        return rows != null && rows.size() > 0;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
