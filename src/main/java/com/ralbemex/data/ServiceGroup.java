/*
 * A Serializable titled group of ServiceItem entries. The list is null until setItems runs, and it
 * is stored and returned as given, not copied.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.List;

public class ServiceGroup implements Serializable{
	
	private String title;
	private List<ServiceItem> items;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<ServiceItem> getItems() {
		return items;
	}
	public void setItems(List<ServiceItem> items) {
		this.items = items;
	}
	
}
