/*
 * Paging state for list requests: page size, current page number, and the total record and page
 * counts, with a compact toString summary.
 */
package com.ralbemex.data;

import android.text.TextUtils;

public class PageInfo {

    // the per count of records
    private int pageSize=15;

    // the number of the selected page
    private int pageNumber=1;

    // the number of total records
    private int totalRecords;

    // the number of total pages
    private int totalPages;

    /**
     * totalRecords starts at 0 and has only this setter, so in this class it is read back only
     * through toString.
     */
    public void setTotalRecords(int totalRecords){
        this.totalRecords = totalRecords;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages){
        if(!TextUtils.isEmpty(totalPages+"")){
            this.totalPages=totalPages;
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber){
        if(!TextUtils.isEmpty(pageNumber+"")){
            this.pageNumber=pageNumber;
        }
    }

    @Override
    public String toString(){
        // With pageNumber 2, totalPages 5, totalRecords 70 and pageSize 15, this yields pn:2, tp5,
        // tr70 and ps15 on four lines; only the first label has a colon.
        return "pn:"+pageNumber+"\ntp"+totalPages+"\ntr"+totalRecords+"\nps"+pageSize;
    }

}
