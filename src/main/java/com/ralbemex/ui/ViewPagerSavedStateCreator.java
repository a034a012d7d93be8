package com.ralbemex.ui;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Parcel creator that rebuilds ViewPager.SavedState with the supplied class loader.
 */
final class ViewPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {

    /**
     * The class loader is passed on so that nested parcelables in the saved adapter state can be
     * restored.
     */
    public Object createFromParcel(Parcel parcel, ClassLoader classloader) {
        return createSavedState(parcel, classloader);
    }

    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public ViewPager.SavedState createSavedState(Parcel parcel, ClassLoader classloader) {
        return new ViewPager.SavedState(parcel, classloader);
    }

    public ViewPager.SavedState[] newSavedStateArray(int size) {
        return new ViewPager.SavedState[size];
    }
}
