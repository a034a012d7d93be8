package com.ralbemex.adapter;

import android.view.animation.Animation;

import com.ralbemex.ui.SwipeListView;

/**
 * Finishes a favourite delete: closes the swiped row when the slide starts, then refreshes the
 * list when it ends.
 */
class DeleteAnimationListener implements Animation.AnimationListener {
    final DeleteClickListener clickListener;

    DeleteAnimationListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The item view's parent must be a SwipeListView or this cast throws.
        SwipeListView parent = (SwipeListView) clickListener.itemView.getParent();
        parent.closeItem(clickListener.itemView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        clickListener.holder.selected = false;
        clickListener.owner.notifyDataSetChanged();
    }
}
