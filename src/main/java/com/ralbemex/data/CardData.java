/*
 * A Parcelable record of twenty-one String fields and one int, plus a second set of accessors that
 * read and write those same fields under other names. Because the two sets share storage,
 * setCardId and setBankName, for example, overwrite each other. writeToParcel writes the fields in
 * a fixed order and CardDataCreator reads them back in that order, so any added, removed or
 * reordered field must change in both places. The fields are package-private so CardDataCreator,
 * in the same package, can assign them directly.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CardData implements Parcelable{
	String bankName;
	String bankCode;
	int rank;
	String cardName;
	String cardDesc;
	String cardUrl;
	String applyStatus;
	String applyUrl;
	String point;
	String fee;
	String interest;
	String limit;
    String requirement;
	String benefit;
	String tag;
	String link;
	String phone;
	String description;
	/**
	 * remark has a getter but no setter; only the parcel read in CardDataCreator assigns it.
	 */
	String remark;
	String extra;

    /**
     * These defaults are strings, not booleans. Because the alias accessors read the same fields,
     * a new object also reports 1 from getIsKeep and getAccountFlag and 0 from getImportType and
     * getVerifyFlag.
     */
    String visible = "1";
    String favorite = "0";

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    /**
     * Sets applyStatus to 0, which getDemoFlag also returns because it reads the same field. Every
     * other String starts null and rank starts at 0, apart from visible and favorite.
     */
    public CardData() {
		this.applyStatus = "0";
	}		
	public void setBankName(String bankName){
		this.bankName = bankName;
	}
	public String getBankName() {
		return bankName;
	}
	
	public void setBankCode(String bankCode){
		this.bankCode = bankCode;
	}
	public String getBankCode() {
		return bankCode;
	}
	
	public void setRank(int rank){
		this.rank = rank;
	}
	public int getRank() {
		return rank;
	}
	
	public void setCardName(String cardName){
		this.cardName = cardName;
	}
	public String getCardName() {
		return cardName;
	}
	
	public void setCardDesc(String cardDesc){
		this.cardDesc = cardDesc;
	}
	public String getCardDesc() {
		return cardDesc;
	}
	
	public void setCardUrl(String cardUrl){
		this.cardUrl = cardUrl;
	}
	public String getCardUrl() {
		return cardUrl;
	}
	
	/**
	 * Writes the field that getApplyStatus and getDemoFlag both read, so this also changes what
	 * getDemoFlag returns.
	 */
	public void setApplyStatus(String appyStatus){
		this.applyStatus = appyStatus;
	}
	public String getApplyStatus() {
		return applyStatus;
	}		

	public void setApplyUrl(String applyUrl){
		this.applyUrl = applyUrl;
	}
	public String getApplyUrl() {
		return applyUrl;
	}
			
	public void setPoint(String point){
		this.point = point;
	}
	public String getPoint() {
		return point;
	}
	
	public void setFee(String fee){
		this.fee = fee;
	}
	public String getFee() {
		return fee;
	}
	
	public void setInterest(String interest){
		this.interest = interest;
	}
	public String getInterest() {
		return interest;
	}

    public void setLimit(String limit){
        this.limit = limit;
    }

    public String getLimit() {
        return limit;
    }

    public void setRequirement(String requirement){
        this.requirement = requirement;
    }

    public String getRequirement() {
        return requirement;
    }

	public void setBenefit(String benefit){
		this.benefit = benefit;
	}
	public String getBenefit() {
		return benefit;
	}
		
	public void setTag(String tag){
		this.tag = tag;
	}
	public String getTag() {
		return tag;
	}
	
	public void setLink(String link){
		this.link = link;
	}
	public String getLink() {
		return link;
	}
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	
	public void setDescription(String description){
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	
	public String getRemark() {
		return remark;
	}
		
	public void setExtra(String extra){
		this.extra = extra;
	}
	public String getExtra() {
		return extra;
	}
	

	// The card screens and CardListDao use the names of the server's attributes; CardListThread
	// stores those attributes in the fields below (cardid in bankName, bankid in bankCode, ...).
	public String getCardId() { return bankName; }
	public void setCardId(String v) { bankName = v; }
	public String getBankId() { return bankCode; }
	public void setBankId(String v) { bankCode = v; }
	public String getCardNum() { return cardDesc; }
	public void setCardNum(String v) { cardDesc = v; }
	public String getCardType() { return cardUrl; }
	public void setCardType(String v) { cardUrl = v; }
	public String getGracePeriod() { return applyUrl; }
	public void setGracePeriod(String v) { applyUrl = v; }
	public String getPaymentDays() { return point; }
	public void setPaymentDays(String v) { point = v; }
	public String getBalance() { return fee; }
	public void setBalance(String v) { fee = v; }
	public String getMinPayment() { return interest; }
	public void setMinPayment(String v) { interest = v; }
	public String getNoBillAmount() { return limit; }
	public void setNoBillAmount(String v) { limit = v; }
	public String getAvailableQuota() { return requirement; }
	public void setAvailableQuota(String v) { requirement = v; }
	public String getPaymentDueDate() { return benefit; }
	public void setPaymentDueDate(String v) { benefit = v; }
	public String getInMoney() { return tag; }
	public void setInMoney(String v) { tag = v; }
	public String getOutMoney() { return link; }
	public void setOutMoney(String v) { link = v; }
	public String getAllConsume() { return phone; }
	public void setAllConsume(String v) { phone = v; }
	public String getAllBalance() { return description; }
	public void setAllBalance(String v) { description = v; }
	public String getLastMsg() { return extra; }
	public void setLastMsg(String v) { extra = v; }
	public String getIsKeep() { return visible; }
	public void setIsKeep(String v) { visible = v; }
	public String getImportType() { return favorite; }
	public void setImportType(String v) { favorite = v; }
	/**
	 * The logo id shares the int rank field, so setRank and setLogoId change the same value.
	 */
	public int getLogoId() { return rank; }
	public void setLogoId(int v) { rank = v; }
	/**
	 * These read-only aliases reuse fields already aliased above: getBillId returns what getCardId
	 * does, getLastFourDigits what getCardNum does, getAccountFlag what getIsKeep does,
	 * getVerifyFlag what getImportType does, and getDemoFlag what getApplyStatus does.
	 */
	public String getBillId() { return bankName; }
	public String getLastFourDigits() { return cardDesc; }
	public String getAccountFlag() { return visible; }
	public String getVerifyFlag() { return favorite; }
	public String getDemoFlag() { return applyStatus; }

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field, remark included, one value each in declaration order. A null String
	 * written with writeString comes back as null from readString, so unset fields survive the
	 * round trip. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString( bankName );
		parcel.writeString( bankCode );
		parcel.writeInt( rank );
		parcel.writeString( cardName );
		parcel.writeString( cardDesc );
		parcel.writeString( cardUrl );

        parcel.writeString( applyStatus );
		parcel.writeString( applyUrl );

		parcel.writeString( point );
		parcel.writeString( fee );
		parcel.writeString(interest);
        parcel.writeString(limit);
        parcel.writeString(requirement);
        parcel.writeString(benefit);
		parcel.writeString(tag);
		parcel.writeString(link);
		parcel.writeString(phone);
		parcel.writeString(description);
		parcel.writeString(remark);
		parcel.writeString(extra);
        parcel.writeString( visible );
        parcel.writeString( favorite );
	}
	/**
	 * Android finds this field by the name CREATOR when it unparcels the class, so it must stay
	 * public, static and named exactly this.
	 */
	public static final Parcelable.Creator<CardData> CREATOR =
			new CardDataCreator();
	
}
