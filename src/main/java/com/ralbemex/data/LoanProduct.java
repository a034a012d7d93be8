/*
 * Mutable record describing a loan product and the store that offers it. It combines product text
 * (name, term, feature, tag, description), branding (logo and logo URL), an apply link, a status,
 * and a location given both as coordinates and as area, city and province names plus a distance
 * string. Values are stored exactly as set; nothing here computes a distance or validates any
 * field.
 */
package com.ralbemex.data;

public class LoanProduct {

    private String bankName;
    private String productName;
    private String storeName;
    private String term;
    private String storeId;
    private String address;
    private String applyUrl;
    /**
     * logoUrl and logo are separate fields with separate accessors; setting one does not change
     * the other.
     */
    private String logoUrl;
    private String tag;
    private String feature;
    private String logo;
    /**
     * Held as a plain string id; this class does not resolve it to a Category or check that it
     * exists.
     */
    private String parentCategoryId;
    private String description;
    /**
     * The coordinates are primitive doubles, so an unset position reads as 0.0 rather than null.
     * Callers cannot tell an unset location from one at latitude 0, longitude 0 without some other
     * signal.
     */
    private double longitude;
    private double latitude;
    /**
     * Distance is stored as ready-made text, so any unit or rounding is chosen by whoever sets it,
     * not by this class.
     */
    private String distance;
    private String area;
    private String city;
    private String province;
    private String status;

    public void setBankName(String bankName){
        this.bankName=bankName;
    }

    public void setProductName(String productName){
        this.productName=productName;
    }

    public String getProductName(){
        return productName;
    }

    public void setStoreName(String storeName){
        this.storeName=storeName;
    }

    public String getStoreName(){
        return storeName;
    }

    public void setTerm(String term){
        this.term=term;
    }

    public void setAddress(String address){
        this.address=address;
    }

    public void setApplyUrl(String applyUrl){
        this.applyUrl=applyUrl;
    }

    public void setLogoUrl(String logoUrl){
        this.logoUrl=logoUrl;
    }

    public String getLogoUrl(){
        return logoUrl;
    }

    public void setTag(String tag){
        this.tag=tag;
    }

    public void setFeature(String feature){
        this.feature=feature;
    }

    public String getFeature(){
        return feature;
    }

    public void setLogo(String logo){
        this.logo=logo;
    }

    public String getLogo(){
        return logo;
    }

    public void setDescription(String description){
        this.description=description;
    }

    public void setLongitude(double longitude){
        this.longitude=longitude;
    }

    public double getLongitude(){
        return this.longitude;
    }

    public void setLatitude(double latitude){
        this.latitude=latitude;
    }

    public double getLatitude(){
        return this.latitude;
    }

    public void setStatus(String status){
        this.status=status;
    }

    public String getStatus(){
        return status;
    }

    public void setDistance(String distance){
        this.distance=distance;
    }

    public String getDistance(){
        return distance;
    }

    public void setStoreId(String storeId){
        this.storeId=storeId;
    }

    public String getStoreId(){
        return storeId;
    }

    public void setParentCategoryId(String parentCategoryId){
        this.parentCategoryId=parentCategoryId;
    }

    public String getParentCategoryId(){
        return parentCategoryId;
    }

    public void setArea(String area){
        this.area=area;
    }

    public String getArea(){
        return area;
    }

    public void setCity(String city){
        this.city=city;
    }

    public String getCity(){
        return city;
    }

    public void setProvince(String province){
        this.province=province;
    }

    public String getProvince(){
        return province;
    }

}
