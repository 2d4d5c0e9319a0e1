/*
 * Separator strings used by the message parsers: comma, braces and pipe, plus ASCII escape (27)
 * and the file, group, record and unit separators (28 to 31).
 */
package app.message;

public final class Delimiters {
	public static final String comma = String.valueOf(',');
	public static final String escChar = String.valueOf((char)27);
	public static final String fileSep = String.valueOf((char)28);
	public static final String groupSep = String.valueOf((char)29);
	public static final String recordSep = String.valueOf((char)30);
	public static final String unitSep = String.valueOf((char)31);	
	public static final String openBrace = String.valueOf('{');
	public static final String closeBrace = String.valueOf('}');
	public static final String pipe = String.valueOf('|');
}
