/*
 * A name paired with a code, where equality and hashing use the name only. Two entries with the
 * same name but different codes count as equal, for example in a HashSet.
 */
package app.model;

public class NamedCode {
	
	private String name,code; 
	
	public NamedCode(String name,String code) {
		this.name  = name;
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public boolean equals(Object obj)
	{
	   if (obj instanceof NamedCode)
	   {
		   NamedCode nc = (NamedCode) obj;
	       // A null name on the other object throws NullPointerException here.
	       return nc.name.equals(this.name);
	   }
	   else
	   return false;
	}
	
	/**
	 * Hash uses the name only, matching equals.
	 */
	@Override
	public int hashCode()
	{
	   return name.hashCode();
	}
	
	
	
	

}
