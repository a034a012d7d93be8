/*
 * Rotates ViewPager pages around their vertical axis like a turning card. The pivot edge and
 * visibility depend on which side of the center the page is on.
 */
package com.ralbemex.ui;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class FlipPageTransformer implements ViewPager.PageTransformer {
    @Override
	public void transformPage(View view, float position) {
        int width = view.getWidth();
        int height = view.getHeight();
        // pages further left than one page width are left untouched
        if (position < -1F);
        else if(position <= 0.0F){
            // Once more than halfway off to the left, the page is hidden and pivots on its left
            // edge; otherwise it stays visible and pivots on its right edge.
            if(position < -0.5F){
                view.setVisibility(View.INVISIBLE);
                ViewHelper.setPivotX(view, 0.0F);
            }else{
            	ViewHelper.setPivotX(view, width);
                view.setVisibility(View.VISIBLE);
            }
            ViewHelper.setPivotY(view, height * 0.5F);
            // Rotation is proportional to position; e.g. −0.5 gives −90°, which shows the page
            // edge-on.
            ViewHelper.setRotationY(view, 180F * position);
        }else if(position <= 1.0F){
        	// Pages entering from the right pivot on their left edge. Pages beyond position 1 keep
        	// their last transform.
        	ViewHelper.setPivotX(view, 0.0F);
            ViewHelper.setPivotY(view, height * 0.5F);
            ViewHelper.setRotationY(view, 180F * position);
        }
	}
}
