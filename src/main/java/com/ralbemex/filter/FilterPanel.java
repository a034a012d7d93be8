/*
 * Implemented by popup contents that FilterTabView tells when its popup shows or hides them.
 */
package com.ralbemex.filter;

public interface FilterPanel {
    void onPanelShown();
    void onPanelHidden();
}
