/*
 * Serializable titled group holding a list of ServiceGroup items; both fields are null until set.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.List;

public class Section implements Serializable{
    private String title;
    private List<ServiceGroup> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ServiceGroup> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setItems(List<ServiceGroup> items) {
        this.items = items;
    }
}
