package mig.app.galleryv2;

/**
 * One feature line (child row) of a bundle in V2_InApp's price list: its name, its current
 * limit text and a numeric value kept with it.
 */
public class Country {

	private String code = "";
	private String name = "";
	private int population = 0;

	/**
	 * MyListAdapter shows code and name trimmed; population is kept with the row but is not
	 * displayed there.
	 */
	public Country(String code, String name, int population) {
		super();
		this.code = code;
		this.name = name;
		this.population = population;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getPopulation() {
		return population;
	}
}
