/*
 * Holds one detail row as title, value and subtitle strings; CardDetail collects these rows in
 * order through addItem.
 */
package com.ralbemex.data;

public class DetailItem {
	private String title;
	private String value;
	private String subtitle;
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public void setValue(String value){
		this.value = value;
	}
	public String getValue(){
		return this.value;
	}
	public void setSubtitle(String subtitle){
		this.subtitle = subtitle;
	}
	public String getSubtitle(){
		return this.subtitle;
	}
}
