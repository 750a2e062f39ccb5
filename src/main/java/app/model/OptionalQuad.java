/*
 * Four strings, where the fourth is optional. The three-argument constructor leaves fourth null,
 * so callers of getFourth must handle null.
 */
package app.model;

public class OptionalQuad {
	
private String first,second,third,fourth;
	
	
	
	public OptionalQuad(String first,String second,String third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
	public OptionalQuad(String first,String second,String third,String fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
	
	
	
	
	public String getFourth() {
		return fourth;
	}
	public String getFirst() {
		return first;
	}
	public String getThird() {
		return third;
	}
	public String getSecond() {
		return second;
	}
	
	

}
