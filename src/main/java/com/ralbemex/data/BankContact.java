/*
 * Mutable record of a bank's contact details: name, code, phone and hotline, address, website,
 * logo, email, social handles and a remark, each stored exactly as its setter receives it, with no
 * validation or trimming.
 */
package com.ralbemex.data;

public class BankContact {

    /**
     * All eleven fields default to null, and the setters accept null or empty strings unchanged,
     * so any getter may return null.
     */
    private String bankName;

    private String bankCode;

    private String phone;

    private String address;

    private String hotline;

    private String website;

    /**
     * Kept as an opaque string; nothing here checks whether it is a URL, a path or a resource
     * name.
     */
    private String logo;

    private String email;

    private String wechat;

    private String weibo;

    private String remark;

    public void setBankName(String bankName){
        this.bankName=bankName;
    }

    /**
     * bankCode and bankName are set independently, and nothing here keeps the two consistent.
     */
    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName(){
        return bankName;
    }

    public void setPhone(String phone){
        this.phone=phone;
    }

    public String getAddress(){
        return address;
    }

    public void setAddress(String address){
        this.address=address;
    }

    public String getHotline(){
        return hotline;
    }

    public void setHotline(String hotline){
        this.hotline=hotline;
    }

    public String getWebsite(){
        return website;
    }

    public void setWebsite(String website){
        this.website=website;
    }

    public String getLogo(){
        return logo;
    }

    public void setLogo(String logo){
        this.logo=logo;
    }

    public String getEmail(){
        return email;
    }

    public void setEmail(String email){
        this.email=email;
    }

    public String getWechat(){
        return wechat;
    }

    public void setWechat(String wechat){
        this.wechat=wechat;
    }

    public String getWeibo(){
        return weibo;
    }

    public void setWeibo(String weibo){
        this.weibo=weibo;
    }

    public String getRemark(){
        return remark;
    }

    public void setRemark(String remark){
        this.remark=remark;
    }
}
