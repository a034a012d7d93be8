/*
 * Mutable set of search criteria (keyword, city, bank, type, sort, channel, region, amount) that
 * callers fill in and read back, with reset restoring most of them to their starting values.
 */
package com.ralbemex.data;

public class SearchFilter {

    private String keyword = "";
    private String city = "";
    private String bank = "";
    private String type = "";
    private String sort = "";
    private String channel = "";
    private String region = "";
    /**
     * amount starts at 50000, and reset returns it to the same value, so both places must change
     * together if the default changes.
     */
    private int amount = 50000;

    /**
     * Clears city, bank, type, sort and channel to empty and restores amount, but leaves keyword
     * and region as they were.
     */
    public void reset() {
        city = "";
        bank = "";
        type = "";
        sort = "";
        channel = "";
        amount = 50000;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank() {
        return bank;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
