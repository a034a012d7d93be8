/*
 * Pairs a card's base information with an ordered list of detail rows, which addItem appends one
 * at a time.
 */
package com.ralbemex.data;

import java.util.ArrayList;

public class CardDetail {
	/**
	 * Both fields start non-null, so getBaseInfo and getItems return objects until setBaseInfo is
	 * given null; getItems returns the live list.
	 */
	private CardFeatures baseInfo = new CardFeatures();
	private ArrayList<DetailItem> items = new ArrayList<DetailItem>();
	public void setBaseInfo(CardFeatures baseInfo){
		this.baseInfo = baseInfo;
	}
	public CardFeatures getBaseInfo(){
		return this.baseInfo;
	}
		
	public void addItem(DetailItem item){
		this.items.add(item);
	}
	public ArrayList<DetailItem> getItems(){
		return this.items;
	}
}
