/*
 * Receives a chosen filter's name, its category and an extra value.
 */
package com.ralbemex.filter;

public interface FilterListener {
    void onFilterSelected(String name, String category, String extra);
}
