/*
 * Immutable holder of four strings. The constructor's id and bookmark arguments are not kept, only
 * first through fourth.
 */
package app.model;

public class TextRecord
{
	private String first,second,third,fourth;
	
	public TextRecord(String id,String first,String second,String third,String fourth,String bookmark) {
		super();
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
	
	
	
	public String getFirst() {
		return first;
	}
	public String getFourth() {
		return fourth;
	}
	public String getThird() {
		return third;
	}
	public String getSecond() {
		return second;
	}
	

	
}
