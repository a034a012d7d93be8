package com.ralbemex.ui;

import java.util.Comparator;

/**
 * Orders pager items by ascending position.
 */
final class ItemPositionComparator implements Comparator {

    public int compare(Object lhs, Object rhs) {
        return compareItems((ViewPager.ItemInfo)lhs, (ViewPager.ItemInfo)rhs);
    }

    public int compareItems(ViewPager.ItemInfo first, ViewPager.ItemInfo second) {
        // Subtraction is fine because page positions are small and non-negative, so it cannot
        // overflow.
        return first.position - second.position;
    }
}
