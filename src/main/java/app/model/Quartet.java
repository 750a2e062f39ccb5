/*
 * Immutable group of four strings. The five-argument constructor takes an extra leading ucode that
 * it does not keep, so both constructors build the same object from the same four strings.
 */
package app.model;

public class Quartet {

	private String first,second,third,fourth;
	
	public Quartet(String first,String second,String third,String fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
	
	
	public Quartet(String ucode,String first,String second,String third,String fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
	
	public String getFirst() {
		return first;
	}
	public String getSecond() {
		return second;
	}
	public String getThird() {
		return third;
	}
	public String getFourth() {
		return fourth;
	}
	
}
