/*
 * Click listener that forwards clicks to the intro fragment's beginClickListener, read at click
 * time, and does nothing while it is null.
 */
package com.ralbemex.credit;

import android.view.View;

class IntroClickForwarder implements View.OnClickListener {
    final IntroFragment fragment;

    IntroClickForwarder(IntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.beginClickListener!=null){
            fragment.beginClickListener.onClick(v);
        }
    }
}
