// Stand-in for AMap cloud search: the page count, the query answered and the rows of the page.
package com.amap.api.cloud.search;

import com.amap.api.cloud.model.CloudItem;

import java.util.ArrayList;

public class CloudResult {
    private final int pageCount;
    private final CloudSearch.Query query;
    private final ArrayList<CloudItem> items;

    CloudResult(int pageCount, CloudSearch.Query query, ArrayList<CloudItem> items) {
        this.pageCount = pageCount;
        this.query = query;
        this.items = items;
    }

    public int getPageCount() {
        return pageCount;
    }

    public CloudSearch.Query getQuery() {
        return query;
    }

    public ArrayList<CloudItem> getClouds() {
        return items;
    }
}
