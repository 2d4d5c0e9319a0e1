/*
 * Describes a field by name and code, with length, precision and flags; code defaults to
 * Integer.MIN_VALUE, and clone is shallow.
 */
package app.message;

public final class FieldSpec implements Cloneable
{
	public String name = null;
	public int code = Integer.MIN_VALUE;
	public int minLength = 1;
	public int precision = 4;
	public boolean enabled = false;
	public boolean visible = false;
	
	public FieldSpec() 
	{
	}
	
	public FieldSpec(String name, int code) 
	{
		this.name = name;
		this.code = code;
	}
	
	@Override
	public final Object clone() 
	{
		Object o = null;
		try 
		{
			o = super.clone();
		} 
		catch(CloneNotSupportedException ex) 
		{
			o = this;
		}
		return o;
	}
}
