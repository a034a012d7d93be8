package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.LoanProduct;

/**
 *  delete current item from dataset
 *
 */
class DeleteClickListener implements View.OnClickListener {

    final View itemView;
    final FavourateAdapter.ViewHolder holder;

    final LoanProduct item;
    final int position;

    final FavourateAdapter owner;

    DeleteClickListener(
            FavourateAdapter owner, final int position, final View itemView, final FavourateAdapter.ViewHolder holder, final LoanProduct item) {
        this.owner = owner;
        this.position = position;

        this.itemView = itemView;
        this.holder = holder;
        this.item = item;
    }

    /**
     * The entry is removed from favourites at once, before the collapse animation runs, so
     * position must still be valid at click time.
     */
    @Override
    public void onClick(View arg0) {
        owner.slideAnimation.setDuration(200);
        owner.shops.remove(position);
        // The listener is set on the shared owner animation each click, replacing any earlier one.
        owner.slideAnimation.setAnimationListener(new DeleteAnimationListener(this));
        holder.itemView.startAnimation(owner.slideAnimation);
    }
}
