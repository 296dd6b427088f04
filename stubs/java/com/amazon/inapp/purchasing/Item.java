package com.amazon.inapp.purchasing;

/** Stand-in for Amazon's in-app purchasing SDK: a catalogue item. */
public class Item {
	public enum ItemType {
		CONSUMABLE, ENTITLED, SUBSCRIPTION
	}

	final ItemType itemType;
	private final String price;

	public Item(ItemType itemType, String price) {
		this.itemType = itemType;
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
