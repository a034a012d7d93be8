/*
 * Holds a title, content and url for sharing. Each starts as an empty string, so the getters
 * return non-null text unless a setter is given null.
 */
package com.ralbemex.data;

public class ShareInfo {
	private String title = "";
	private String content = "";
	private String url = "";
	
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
	public void setUrl(String url){
		this.url = url;
	}
	public String getUrl(){
		return this.url;
	}
}
