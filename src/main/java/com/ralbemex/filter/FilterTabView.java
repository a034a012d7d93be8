/*
 * Horizontal bar of DownMenuBar tabs, each opening a display-sized drop-down PopupWindow that
 * holds that tab's filter view. setData builds one tab and one half-transparent backdrop frame per
 * view. TabBarClickListener updates selectedBar and selectedIndex and calls togglePopup, which
 * lazily creates the single shared popup and then shows, switches or hides its content. The
 * context must be an Activity, since init and dismissPopup cast it.
 */
package com.ralbemex.filter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralbemex.ui.DownMenuBar;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class FilterTabView extends LinearLayout implements PopupWindow.OnDismissListener {

    /**
     * Original tab titles: a tab whose current title equals its original one is drawn in the
     * default color, and any other title in red.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    /**
     * Backdrop frames, each holding one filter view as its first child, indexed like menuBars and
     * by each tab's tag.
     */
    private ArrayList<RelativeLayout> contentViews = new ArrayList<RelativeLayout>();
    private ArrayList<DownMenuBar> menuBars = new ArrayList<DownMenuBar>();
    DownMenuBar selectedBar;
    int selectedIndex;
    private final int initialIndex = 0;
    private PopupWindow popupWindow;
    private Context context;
    private int popupWidth;
    private int popupHeight;

    public void setMenuTitle(String text, int position) {
        if (position < menuBars.size()) {
            menuBars.get(position).setTitle(text);
            if (text.equals(titles.get(position))) {
                menuBars.get(position).setTitleColor(getResources().getColor(R.color.filter_title_color));
            } else {
                menuBars.get(position).setTitleColor(getResources().getColor(R.color.text_red));
            }
        }
    }

    /**
     * Closes the popup, then sets every tab title whose entry is non-empty. texts needs at least
     * as many entries as there are tabs, and the title colors are left unchanged.
     */
    public void setMenuTitles(String[] texts) {
        dismissPopup();
        for (int i = 0; i < menuBars.size(); i++) {
            if (!TextUtils.isEmpty(texts[i]))
                menuBars.get(i).setTitle(texts[i]);
        }
    }

    public void setFirstMenuTitle(String text) {
        if (text.equals(titles.get(initialIndex))) {
            menuBars.get(initialIndex).setTitleColor(getResources().getColor(R.color.filter_title_color));
        } else {
            menuBars.get(initialIndex).setTitleColor(getResources().getColor(R.color.text_red));
        }
        menuBars.get(initialIndex).setTitle(text);
    }

    /**
     * Does nothing until init has stored a context, and titles needs an entry for every view. For
     * example, three views add three equal-weight tabs tagged 0, 1 and 2, with dividers after the
     * first two.
     */
    public void setData(ArrayList<String> titles, ArrayList<View> views) {
        if (context == null)
            return;

        this.titles = titles;

        for (int position = 0; position < views.size(); position++) {
            RelativeLayout contentFrame = new RelativeLayout(context);
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            contentFrame.addView(views.get(position),contentLayoutParams);
            contentViews.add(contentFrame);
            contentFrame.setTag(0);

            DownMenuBar menuBar = new DownMenuBar(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            menuBar.setLayoutParams(layoutParams);
            menuBar.setTag(position);
            menuBar.setTitle(this.titles.get(position));
            addView(menuBar);
            if (position < views.size()-1) {
                menuBar.showDivider();
            }
            menuBars.add(menuBar);
            // A click on the frame outside the filter view closes the popup.
            contentFrame.setOnClickListener(new DismissClickListener(this));
            contentFrame.setBackgroundColor(context.getResources().getColor(R.color.half_transparent));
            menuBar.setOnClickListener(new TabBarClickListener(this));
        }
    };

    void togglePopup() {
        if (popupWindow == null) {
            // Created on first use and sized to the whole display, as measured in init.
            popupWindow = new PopupWindow(contentViews.get(selectedIndex), popupWidth, popupHeight);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        if (selectedBar.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectedIndex);
            } else {
                // Switching from one open tab to another: the old panel is told it is hidden, then
                // the dismiss callback reopens the popup with the new tab's content and removes
                // itself, so this reshow runs only once.
                hidePopup();
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();
            }
        } else {
            // For an unchecked tab while the popup is open, dismiss first and then notify the
            // panel, which hidePopup finds through the content view the popup still holds.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                hidePopup();
            }
        }
    }

    private void showPopup(int position) {
        // Notifies the panel at selectedIndex. Both callers pass selectedIndex as position, so
        // this is the panel about to be shown.
        View panel = contentViews.get(selectedIndex).getChildAt(0);
        if (panel instanceof FilterPanel) {
            ((FilterPanel) panel).onPanelShown();
        }

        // Sets the content
        if (popupWindow.getContentView() != contentViews.get(position)) {
            popupWindow.setContentView(contentViews.get(position));
        }
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * Returns true only when an open popup was closed. While the Activity is finishing nothing is
     * dismissed. The selected tab is unchecked so that the next click on it reopens the popup.
     */
    public boolean dismissPopup() {
        boolean dismiss = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            if (!((Activity)context).isFinishing()) {
                popupWindow.dismiss();
                hidePopup();
                if (selectedBar != null) {
                    selectedBar.setChecked(false);
                }
                dismiss = true;
            }
        }
        return dismiss;
    }

    /**
     * Notifies the panel the popup shows, which is the previous tab's while switching tabs.
     */
    private void hidePopup() {
        // The content view is a backdrop frame from setData, whose first child is the filter view.
        View panel = ((ViewGroup) popupWindow.getContentView()).getChildAt(0);
        if (panel instanceof FilterPanel) {
            ((FilterPanel) panel).onPanelHidden();
        }
    }

    private void init(Context context) {
        this.context = context;
        popupWidth = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
        popupHeight = ((Activity)this.context).getWindowManager().getDefaultDisplay().getHeight();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public FilterTabView(Context context) {
        super(context);
        init(context);
    }


    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void selectMenu(String newTitle) {
        setMenuTitle(newTitle, selectedIndex);
        dismissPopup();
    }

    @Override
    public void onDismiss() {
        // Runs only as the one-shot dismiss listener set during a tab switch; selectedIndex
        // already names the new tab, so its content is shown.
        showPopup(selectedIndex);
        popupWindow.setOnDismissListener(null);
    }
}
