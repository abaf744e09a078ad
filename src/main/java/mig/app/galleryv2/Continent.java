package mig.app.galleryv2;

import java.util.ArrayList;

/**
 * One purchasable bundle (group row) of V2_InApp's price list: its name, its features, the
 * price text shown beside it and whether it is already bought.
 */
public class Continent {

	private String name;
	private ArrayList<Country> countryList = new ArrayList<Country>();
	private String price;
	private boolean purchased;

	/**
	 * The feature list is kept as passed, not copied, so later changes to it show in
	 * MyListAdapter. When purchased is true, the adapter shows "Purchased" in place of the price.
	 */
	public Continent(String name, ArrayList<Country> countryList, String price,
			boolean purchased) {
		super();
		this.name = name;
		this.countryList = countryList;
		this.price = price;
		this.purchased = purchased;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Country> getCountryList() {
		return countryList;
	}

	public String getPrice() {
		return price;
	}

	public boolean isPurchased() {
		return purchased;
	}
}
