/*
 * Tracks which swipe rows are open for a list adapter and keeps recycled rows in step. In Single
 * mode one position is held in openPosition, and opening a row closes every other bound layout; in
 * Multiple mode open positions collect in selectedPositions. bindSwipeLayout must be called from
 * each getView so the listeners learn the row's current position, and PositionSwipeListener
 * restores the recorded state whenever a layout is laid out. Changing the mode clears all state.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.ui.SimpleSwipeListener;
import com.ralbemex.ui.SwipeLayout;
import com.ralbemex.util.ChoiceModes.SelectMode;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemManager {
	
	/**
	 * Marks that no row is open in Single mode.
	 */
	public final int invalidPosition = -1;
	protected int openPosition = invalidPosition;
	protected Set<Integer> selectedPositions = new HashSet<Integer>();
	protected Set<SwipeLayout> boundLayouts = new HashSet<SwipeLayout>();
	protected SwipeItemAdapter swipeAdapter;
	private SelectMode mode = SelectMode.Single;
	
	public SwipeItemManager(SwipeItemAdapter swipeAdapter){
		if(swipeAdapter == null) throw new IllegalArgumentException("SwipeAdapterInterface can not be null");
		this.swipeAdapter = swipeAdapter;
	}
	
	public void setMode(SelectMode mode) {
		this.mode = mode;
		// Switching mode drops every open or selected position and forgets bound layouts, since
		// the two modes keep their state in different fields.
		selectedPositions.clear();
		boundLayouts.clear();
		openPosition = invalidPosition;
	}
	
	public void bindSwipeLayout(View convertView, int position){
		final int layoutId = swipeAdapter.getSwipeLayoutId(position);
		SwipeLayout layout = (SwipeLayout) convertView.findViewById(layoutId);
		if(layout == null) throw new IllegalStateException("can not find SwipeLayout in target view");
		// The tag keyed by the layout id records whether listeners were attached, so each layout
		// gets one pair of listeners however often it is rebound.
		if (layout.getTag(layoutId) == null) {
			PositionSwipeListener positionListener = new PositionSwipeListener(position);
			ItemSwipeListener swipeListener = new ItemSwipeListener(position);
			layout.addSwipeListener(swipeListener);
			layout.addSwipeInitListener(positionListener);
			layout.setTag(layoutId, new SwipeHolder(position, swipeListener, positionListener));
			// Layouts are added to this set on every bind and removed only by setMode, so
			// closeOthers reaches every layout bound since the mode was set.
			boundLayouts.add(layout);
		} else {
			// A recycled layout keeps its listeners and only has their positions moved to the row
			// it now shows.
			boundLayouts.add(layout);
			SwipeHolder swipeHolder = (SwipeHolder) layout.getTag(layoutId);
			swipeHolder.itemListener.setPosition(position);
			swipeHolder.positionListener.setPosition(position);
			swipeHolder.position = position;
		}
	}
	
	/**
	 * The removed position is dropped from the open state before the adapter is told the data
	 * changed.
	 */
	public void onItemRemoved(int position) {
        if (mode == SelectMode.Multiple) {
            selectedPositions.remove(position);
        } else {
            if (openPosition == position) openPosition = invalidPosition;
        }

        swipeAdapter.onDataChanged();
    }
	
	/**
	 * close all swipeLayouts except the special one(except == null if close all)
	 */
	public void closeOthers(SwipeLayout except){
		for(SwipeLayout layout: boundLayouts){
			if(layout != except) layout.close();
		}
	}
	
	/**
	 * Answers from the set in Multiple mode and from openPosition in Single mode.
	 */
	public boolean isOpen(int position) {    
        return mode == SelectMode.Multiple ?
                selectedPositions.contains(position) : openPosition == position;
    }
	
	class SwipeHolder{
		ItemSwipeListener itemListener;
		PositionSwipeListener positionListener;
		int position;
		
		SwipeHolder(int position, ItemSwipeListener itemListener, PositionSwipeListener positionListener){
			this.itemListener = itemListener;
			this.positionListener = positionListener;
			this.position = position;
		}
	}
	
	class PositionSwipeListener implements SwipeLayout.SwipeInitListener{
		private int position;
		
		PositionSwipeListener(int position){
			this.position = position;
		}
		
		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onLayout(SwipeLayout layout) {
			// Runs on each layout pass, forcing the layout open or closed to match the state
			// recorded for its current position.
			if(isOpen(position)){
				layout.open(false, false);
			}else{
				layout.close(false, false);
			}
		}

	}
	
	class ItemSwipeListener extends SimpleSwipeListener{
		private int position;
		
		ItemSwipeListener(int position){
			this.position = position;
		}
		@Override
		public void onClose(SwipeLayout layout) {
			// In Multiple mode only this position is removed; in Single mode openPosition is reset
			// outright.
			if(mode == SelectMode.Multiple){
				selectedPositions.remove(position);
			}else{
				openPosition = invalidPosition;
			}
		}

		@Override
		public void onStartOpen(SwipeLayout layout) {
			// Single mode closes the others as soon as a swipe begins, before the open completes.
			if(mode == SelectMode.Single){
				closeOthers(layout);
			}
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			// Multiple mode adds this position to the set; otherwise this position becomes the
			// only open one.
			if(mode == SelectMode.Multiple){
				selectedPositions.add(position);
			} else {
                //ensure only this layout is open
                closeOthers(layout);
                openPosition = position;
            }
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}

}
