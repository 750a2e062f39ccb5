/*
 * Six strings set once by the constructor and read through getters. The no-argument constructor
 * leaves all six null, and no setters exist to fill them afterwards.
 */
package app.model;

public class TextSixTuple {
	
	
	private String first,second,third,fourth,fifth,sixth;
	
	public TextSixTuple() {}
	
	public TextSixTuple(String first,String second,String third,String fourth,String fifth,String sixth) {
		super();
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = sixth;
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
	

	public String getFifth() {
		return fifth;
	}
	public String getSixth() {
		return sixth;
	}

	

}
