/*
 * Immutable holder of six strings built from an eight-argument constructor. id and rating are
 * dropped, and the sixth field is filled from the last argument, bookmark, so getSixth returns
 * that value.
 */
package app.model;

public class SixPartRecord {
	
	private String first,second,third,fourth,fifth,sixth;

	public SixPartRecord(String id,String first,String second,String third,String fourth,String fifth,String rating,String bookmark) {
		super();
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = bookmark;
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

	public String getThird() {
		return third;
	}

	public String getFourth() {
		return fourth;
	}

	public String getFirst() {
		return first;
	}

}
