/*
 * Result of one request, handed to NetworkMgr. Fields not set by a constructor or caller keep
 * Integer.MIN_VALUE for code and errorCode, an empty message and a null body.
 */
package messaging;

public final class Response {

	public int code;

	public boolean success;

	public int errorCode;

	public String message;

	public byte[] body;

	{
		this.code = Integer.MIN_VALUE;
		this.success = false;
		this.body = null;
		this.errorCode = Integer.MIN_VALUE;
		this.message = "";
	}

	public Response() {}

	public Response(
		final int code,
		final boolean success) {

		this.code = code;
		this.success = success;
	}
}
