package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.LoanProduct;
import com.ralbemex.database.CollectDao;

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
     * The entry is removed from the list, the database and the server at once, before the slide
     * animation runs; the list is refreshed when it ends.
     */
    @Override
    public void onClick(View view) {
        owner.slideAnimation.setDuration(200);
        owner.shops.remove(item);
        // The store id is used both for the database row and the in-memory
        // favourite.
        CollectDao.getInstance(owner.context).deleteByStoreId(item.getStoreId());
        owner.deleteOnServer(item.getStoreId());
        // The listener is set on the shared owner animation each click, replacing any earlier one,
        // so it does no delete of its own.
        owner.slideAnimation.setAnimationListener(new DeleteAnimationListener(this));
        holder.itemView.startAnimation(owner.slideAnimation);
    }
}
