/*
 * Plain holder for title, subtitle, image, link and tips strings, which CardDetail uses as its
 * base information. Each field is null until its setter runs, and the setters accept any value,
 * null included, without checks.
 */
package com.ralbemex.data;

public class CardFeatures {
	private String title;
	private String subtitle;
	private String image;
	private String link;
	private String tips;
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public void setSubtitle(String subtitle){
		this.subtitle = subtitle;
	}
	public String getSubtitle(){
		return this.subtitle;
	}
	
	public void setImage(String image){
		this.image = image;
	}
	public String getImage(){
		return this.image;
	}
	
	public void setLink(String link){
		this.link = link;
	}
	public String getLink(){
		return this.link;
	}
	
	public void setTips(String tips){
		this.tips = tips;
	}
	public String getTips(){
		return this.tips;
	}
}
