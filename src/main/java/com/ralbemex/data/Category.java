/*
 * Serializable tree node for a category: string attributes, an optional list of child categories,
 * and an item list of UserProfile objects that this object owns. Twelve of the fourteen strings
 * start as empty, so their getters return "" before being set; key, value and children start as
 * null. Serializing a Category also writes its children and items.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

    private String title = "";
    /**
     * Unlike the neighbouring strings, key and value have no default and read as null until set.
     */
    private String key;
    private String code = "";
    private String value;
    private String iconUrl = "";
    private String shortName = "";
    private String displayName = "";
    private String description = "";
    private String sortKey = "";
    private String linkUrl="";
    private String badge = "";
    private String color = "";
    private String label="";
    private String hint = "";


    /**
     * Null until setChildren runs; the setter keeps the caller's list by reference, so later
     * changes to that list show up here.
     */
    private ArrayList<Category> children;

    /**
     * Created once and never replaced; setItems copies into it, and getItems returns this same
     * live list, so adding to the result changes this category directly.
     */
    private ArrayList<UserProfile> items = new ArrayList<UserProfile>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint){
        this.hint=hint;
    }

    public String getHint(){
        return hint;
    }

    public void setKey(String key){
        this.key=key;
    }

    public String getKey(){
        return key;
    }

    public void setValue(String value){
        this.value=value;
    }

    public String getValue(){
        return value;
    }

    /**
     * Clears then copies, so the caller's list is not retained. A null argument makes addAll throw
     * after the clear has already emptied the list. Passing the list returned by getItems empties
     * it, because it is cleared before being copied from itself.
     */
    public void setItems(ArrayList<UserProfile> items){
        this.items.clear();
        this.items.addAll(items);
    }

    public ArrayList<UserProfile> getItems(){
        return this.items;
    }

    public ArrayList<Category> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Category> children) {
        this.children = children;
    }

}
