/*
 * Rebuilds CardData objects from a Parcel on behalf of CardData.CREATOR. readCardData must read
 * the fields in exactly the order CardData.writeToParcel wrote them, because a Parcel carries no
 * field names and a mismatch would shift every later value into the wrong field.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CardDataCreator implements
		Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCardData(parcel);
    }

    /**
     * Starts from the no-argument constructor and then overwrites every field, including
     * applyStatus, visible and favorite, so their constructor defaults never survive. A stored
     * null stays null.
     */
    public CardData readCardData(Parcel parcel) {
        CardData cardData = new CardData();
        cardData.bankName = parcel.readString();
        cardData.bankCode = parcel.readString();
        cardData.rank = parcel.readInt();
        cardData.cardName = parcel.readString();
        cardData.cardDesc = parcel.readString();
        cardData.cardUrl = parcel.readString();      
        cardData.applyStatus = parcel.readString();
        cardData.applyUrl = parcel.readString();

        cardData.point = parcel.readString();
        cardData.fee = parcel.readString();
        cardData.interest = parcel.readString();
        cardData.limit = parcel.readString();
        cardData.requirement = parcel.readString();
        cardData.benefit = parcel.readString();
        cardData.tag = parcel.readString();
        cardData.link = parcel.readString();
        cardData.phone = parcel.readString();
        cardData.description = parcel.readString();
        cardData.remark = parcel.readString();
        cardData.extra = parcel.readString();
        cardData.visible = parcel.readString();
        cardData.favorite = parcel.readString();
        return cardData;
    }
    
    @Override
    public Object[] newArray(int size) {       
        return newCardDataArray(size);
    }  

    /**
     * Allocates an array of nulls of the requested size. newArray delegates here, so the array
     * created at runtime is a CardData[] even though its declared type is Object[].
     */
    public CardData[] newCardDataArray(int size) {
        return new CardData[size];
    }

}
