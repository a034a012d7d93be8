package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A raw Parcelable.Creator, so the interface methods return Object. The typed helpers below return
 * CardData.
 */
final class CardDataCreator implements
		Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCardData(parcel);
    }

    /**
     * Reads fields directly in the exact order writeToParcel wrote them. rank is the only int,
     * read between bankCode and cardName. A mismatch in order corrupts every field that follows
     * it.
     */
    public CardData readCardData(Parcel parcel) {
        CardData aCD = new CardData();
        aCD.bankName = parcel.readString();
        aCD.bankCode = parcel.readString();
        aCD.rank = parcel.readInt();
        aCD.cardName = parcel.readString();
        aCD.cardDesc = parcel.readString();
        aCD.cardUrl = parcel.readString();      
        aCD.applyStatus = parcel.readString();
        aCD.applyUrl = parcel.readString();

        aCD.point = parcel.readString();
        aCD.fee = parcel.readString();
        aCD.interest = parcel.readString();
        aCD.limit = parcel.readString();
        aCD.requirement = parcel.readString();
        aCD.benefit = parcel.readString();
        aCD.tag = parcel.readString();
        aCD.link = parcel.readString();
        aCD.phone = parcel.readString();
        aCD.description = parcel.readString();
        aCD.remark = parcel.readString();
        aCD.extra = parcel.readString();
        aCD.visible = parcel.readString();
        aCD.favorite = parcel.readString();
        return aCD;
    }
    
    @Override
    public Object[] newArray(int size) {       
        return newCardDataArray(size);
    }  

    public CardData[] newCardDataArray(int size) {
        return new CardData[size];
    }

}
