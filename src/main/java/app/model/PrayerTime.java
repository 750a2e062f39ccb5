package app.model;

/**
 * A prayer card of the learn-to-pray screen: its number, title, short description and image.
 */
public class PrayerTime {

	private String title,shortDescription;
	private int imageResId;

	public PrayerTime(int id,String title,String shortDescription,int imageResId) {
		this.title = title;
		this.shortDescription = shortDescription;
		this.imageResId = imageResId;
	}

	public String getTitle() {
		return title;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public int getImageResId() {
		return imageResId;
	}
}
