/*
 * Carries search input made of a keyword, a category, an exact flag and a page number.
 */
package com.ralbemex.data;

public class SearchParams {
	private String keyword = "";
	private String category = "";
	/**
	 * exact defaults to true and can be set but has no getter here. page starts at -1, and keyword
	 * and category start as empty strings.
	 */
	private boolean exact = true;
	private int page = -1;
				
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}
	public String getKeyword(){
		return this.keyword;
	}
	
	public void setCategory(String category){
		this.category = category;
	}
	public String getCategory(){
		return this.category;
	}

	public void setExact(boolean exact){
		this.exact = exact;
	}	
	
	public void setPage(int page){
		this.page = page;
	}
	
	public int getPage(){
		return this.page;
	}
}
