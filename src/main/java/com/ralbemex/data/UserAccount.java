/*
 * Holds a user's access token, app id, user name, phone and bank id as plain strings with getters
 * and setters.
 */
package com.ralbemex.data;

public class UserAccount {

    private String accessToken="";

    private String appId="";

    private String userName="";

    private String phone = "";

    /**
     * bankId is the only field that starts as null; the other four start as empty strings.
     */
    private String bankId;

    public void setAccessToken(String accessToken){
        this.accessToken=accessToken;
    }

    public String getAccessToken(){
        return accessToken;
    }

    public void setAppId(String appId){
        this.appId=appId;
    }

    public String getAppId(){
        return appId;
    }

    public void setUserName(String userName){
        this.userName=userName;
    }

    public String getUserName(){
        return userName;
    }

    public void setPhone(String phone){
        this.phone=phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setBankId(String bankId){
        this.bankId = bankId;
    }

    public String getBankId(){
        return bankId;
    }
}
