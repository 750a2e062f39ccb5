/*
 * A named code with an integer start and end, where equality uses only the name. Items with equal
 * names but different codes or ranges are equal and hash alike. No check enforces that start is at
 * most end.
 */
package app.model;

public class RangeItem {
	
	private String name,code; 
	private int start, end;
	
	public RangeItem(String name,String code,int start,int end) {
		this.name  = name;
		this.code = code;
		this.start = start;
		this.end = end;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getName() {
		return name;
	}
	
	public int getStart() {
		return start;
	}
	
	public int getEnd() {
		return end;
	}
	
	@Override
	public boolean equals(Object obj)
	{
	   if (obj instanceof RangeItem)
	   {
		   RangeItem nc = (RangeItem) obj;
	       // Throws NullPointerException if the other item's name is null.
	       return nc.name.equals(this.name);
	   }
	   else
	   return false;
	}
	
	/**
	 * Based on the name only, matching equals. A null name throws NullPointerException here.
	 */
	@Override
	public int hashCode()
	{
	   return name.hashCode();
	}
	
	
	
	

}
