/*
 * Holds a link's title, URL and position. The constructor also accepts ucode, preferedTitle and
 * description but does not keep them.
 */
package app.model;

public class LinkItem {
	
	private String title,url;
	private int position;
	
	public LinkItem(String ucode,String title,String url,String preferedTitle,String description,int position) {
		this.title = title;
		this.url = url;
		this.position = position;
	}

	public String getUrl() {
		return url;
	}

	public int getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
