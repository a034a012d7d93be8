/*
 * Carries search input made of a page index, a keyword and a city.
 */
package com.ralbemex.data;

public class SearchCondition {
	/**
	 * pageIndex starts at -1 and keyword at an empty string, while city stays null until it is
	 * set.
	 */
	private int pageIndex = -1;
	private String keyword = "";
	private String city;
	
	public void setPageIndex(int pageIndex){
		this.pageIndex = pageIndex;
	}
	public int getPageIndex(){
		return this.pageIndex;
	}
		
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}
	public String getKeyword(){
		return this.keyword;
	}
	
	public void setCity(String city){
		this.city = city;
	}
	public String getCity(){
		return this.city;
	}
}
