/*
 * Pairs a content type code with a time in milliseconds.
 */
package app.message;

public final class Stamp {
	public int code = Integer.MIN_VALUE;
	public long millis = Long.MIN_VALUE;
	
	public Stamp(int contentType, long millis) {		
		this.millis = millis;
		this.code = contentType;
	}
}
