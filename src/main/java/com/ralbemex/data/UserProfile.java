/*
 * A Serializable set of person fields, name, phone, email, company, address, title, note and
 * remark, plus visible and checked flags. Every string is null until its setter runs.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class UserProfile implements Serializable{	
	private String name;
	private String phone;
	
	private String email;
	/**
	 * company has a setter but no getter in this class, so nothing shown here reads it back.
	 */
	private String company;
    private String address;
    private String title;
    private String note;
    private String remark;

    /**
     * visible starts true but has neither a getter nor a setter here. checked starts false and is
     * the only flag with accessors.
     */
    private boolean visible = true;
    private boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setName(String name){
		this.name = name;
	}	
	public String getName(){
		return this.name;
	}
	
	public void setEmail(String email){
		this.email = email;
	}
	public String getEmail(){
		return this.email;
	}
	
	public void setCompany(String company){
		this.company = company;
	}
	
	public void setAddress(String address){
		this.address = address;
	}
	public String getAddress(){
		return this.address;
	}
		
	public void setPhone(String phone){
		this.phone = phone;
	}
	public String getPhone(){
		return this.phone;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
	
	public void setNote(String note){
		this.note = note;
	}	
	public String getNote(){
		return this.note;
	}

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
