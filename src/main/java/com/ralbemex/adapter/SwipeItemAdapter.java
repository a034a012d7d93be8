package com.ralbemex.adapter;

/**
 * Contract used by SwipeItemManager.
 */
public interface SwipeItemAdapter {
	/**
	 * Return the id of the swipe layout resource in the specified position in the dataset.
	 */
	public int getSwipeLayoutId(int position);
	
	/**
	 * Called after a removal changes the positions.
	 */
	public void onDataChanged();
	
}
