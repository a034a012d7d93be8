/*
 * A Serializable entry made of code, name, icon and url strings plus an enabled flag. The strings
 * are null until set.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class ServiceItem implements Serializable{
	
	private String code;
	private String name;
	private String icon;
	private String url;
	/**
	 * enabled starts true and has a setter but no getter in this class, so nothing shown here
	 * reads it back.
	 */
	private boolean enabled = true;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
