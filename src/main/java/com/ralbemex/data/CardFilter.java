package com.ralbemex.data;

public class CardFilter {
	/**
	 * Every field has a default: empty strings, type 0 and count 0. A new filter therefore returns
	 * no null from any getter unless a setter stores null. The type is kept as text, not as a
	 * number.
	 */
	private String name = "";
	private String value = "";
	private String type = "0";
	private int count = 0;
	private String description = "";
	
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return this.name;
	}
	public void setValue(String value){
		this.value = value;
	}
	public String getValue(){
		return this.value;
	}
	public void setType(String type){
		this.type = type;
	}
	public String getType(){
		return this.type;
	}
	public void setCount(int count){
		this.count = count;
	}
	public int getCount(){
		return this.count;
	}
    public void setDescription(String description){
        this.description = description;
    }
    public String getDescription(){
        return this.description;
    }
}
