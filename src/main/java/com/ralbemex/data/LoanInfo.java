/*
 * Plain holder of six strings, name, phone, address, city, company and income, each with a getter
 * and a setter and each null until set. Income is kept as text, so any parsing or arithmetic is
 * left to whoever reads it.
 */
package com.ralbemex.data;

public class LoanInfo {
	private String name;
	private String phone;
	private String address;
	private String city;
	private String company;
	private String income;
	
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return this.name;
	}
	public void setPhone(String phone){
		this.phone = phone;
	}
	public String getPhone(){
		return this.phone;
	}
	public void setAddress(String address){
		this.address = address;
	}
	public String getAddress(){
		return this.address;
	}
	public void setCity(String city){
		this.city = city;
	}
	public String getCity(){
		return this.city;
	}
	public void setCompany(String company){
		this.company = company;
	}
	public String getCompany(){
		return this.company;
	}
	public void setIncome(String income){
		this.income = income;
	}
	public String getIncome(){
		return this.income;
	}
}
