package com.ralbemex.data;

public class LoanProduct {

    private String bankName;
    private String productName;
    private String rate;
    private String term;
    private String storeId;
    private String minAmount;
    private String applyUrl;
    private String logoUrl;
    private String tag;
    private String feature;
    private String requirement;
    private String deadline;
    private String description;
    private double longitude;
    private double latitude;
    private String channel;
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

    public void setRate(String rate){
        this.rate=rate;
    }

    public String getRate(){
        return rate;
    }

    public void setTerm(String term){
        this.term=term;
    }

    public void setMinAmount(String minAmount){
        this.minAmount=minAmount;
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

    public void setRequirement(String requirement){
        this.requirement=requirement;
    }

    public String getRequirement(){
        return requirement;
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

    public void setChannel(String channel){
        this.channel=channel;
    }

    public String getChannel(){
        return channel;
    }

    public void setStoreId(String storeId){
        this.storeId=storeId;
    }

    public String getStoreId(){
        return storeId;
    }

    public void setDeadline(String deadline){
        this.deadline=deadline;
    }

    public String getDeadline(){
        return deadline;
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
