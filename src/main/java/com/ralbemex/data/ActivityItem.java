/*
 * Plain holder for one activity entry: six string fields, each read and written through a getter
 * and setter pair with no checks or conversion.
 */
package com.ralbemex.data;

public class ActivityItem {
    /**
     * Every field starts as null until its setter runs, so a caller reading any getter must handle
     * null.
     */
    private String title;
    private String subtitle;
    private String icon;
    private String url;
    private String summary;
    private String tag;

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title=title;
    }

    public String getSubtitle(){
        return subtitle;
    }

    public void setSubtitle(String subtitle){
        this.subtitle=subtitle;
    }

    public String getIcon(){
        return icon;
    }

    public void setIcon(String icon){
        this.icon=icon;
    }

    public String getUrl(){
        return url;
    }

    public void setUrl(String url){
        this.url=url;
    }

    public String getTag(){
        return tag;
    }

    public void setTag(String tag){
        this.tag=tag;
    }

    public String getSummary(){
        return summary;
    }

    public void setSummary(String summary){
        this.summary=summary;
    }
}
