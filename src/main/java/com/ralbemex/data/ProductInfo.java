/*
 * Holds name, type, rate, summary and remark strings, each null until set. rate is kept as text,
 * not as a number.
 */
package com.ralbemex.data;

public class ProductInfo {
    private String name;
    private String type;
    private String rate;
    private String summary;
    private String remark;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getRate() {
        return rate;
    }
    public void setRate(String rate) {
        this.rate = rate;
    }
    /**
     * summary can be set but has no getter here, so nothing in this class reads it back.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }    
}
