package com.ralbemex.data;

/**
 * One bank of BankCatalog's table.
 */
public class BankCard {
	private String id;
	private String name;
	private String shortName;
	private int logoResId;
	private int order;

	/**
	 * Every value is kept as given, with no check for null or for duplicate ids.
	 */
	public BankCard(String id, String name, String shortName, int iconResId, int logoResId, int order) {
		this.id = id;
		this.name = name;
		this.shortName = shortName;
		this.logoResId = logoResId;
		this.order = order;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public int getLogoResId() {
		return logoResId;
	}

	public int getOrder() {
		return order;
	}
}
