/*
 * Holds four display strings: title, subtitle, footer and body. The full constructor does not keep
 * its id argument, and the no-argument constructor leaves every field null.
 */
package app.model;

public class Caption {

	 private String title,subtitle,footer,body;
	 
	 public Caption() {}
	 
	 public Caption(int id,String title,String subtitle,String footer,String body) {
		 this.title = title;
		 this.subtitle = subtitle;
		 this.footer = footer;
		 this.body = body;
	 }

	 public String getTitle() {
	     return title;
	 }
	  
	 public String getFooter() {
		 return footer;
	 }
	 
	 public String getBody() {
		 return body;
	 }
	 
	 public String getSubtitle() {
		 return subtitle;
	 }

}
