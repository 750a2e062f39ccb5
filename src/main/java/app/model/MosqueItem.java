package app.model;

/**
 * A mosque of the nearby search: its name and street (the place's vicinity).
 */
public class MosqueItem {

	private String name,street;

	public MosqueItem(String id,String name,String icon,String vicinity,double latitude,double longitude) {
		this.name = name;
		this.street = vicinity;
	}

	public String getName() {
		return name;
	}

	public String getStreet() {
		return street;
	}
}
