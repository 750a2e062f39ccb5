/*
 * Immutable holder of seven strings, kept in the order given. The constructor also takes id and
 * bookmark and discards them, so two records with the same seven strings but different ids cannot
 * be told apart.
 */
package app.model;

public class SevenPartRecord {
	
	private String first,second,third,fourth,fifth,sixth,seventh;
	
	public SevenPartRecord(String id,String first,String second,String third,String fourth,String fifth,String sixth,String seventh,String bookmark) {
		super();
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = sixth;
		this.seventh = seventh;
	}
	
	
	public String getSecond() {
		return second;
	}

	public String getFourth() {
		return fourth;
	}

	public String getFifth() {
		return fifth;
	}

	public String getSeventh() {
		return seventh;
	}

	public String getThird() {
		return third;
	}

	public String getSixth() {
		return sixth;
	}

	public String getFirst() {
		return first;
	}

}
