package app.webview.assets;

/**
 * Binds a path prefix on the app assets domain to the handler that serves it.
 */
public final class PathHandlerEntry {

	public PathHandlerEntry(String path, PathHandler handler) {
		// The prefix must begin and end with '/', so "/" is the shortest accepted path. An empty
		// path throws.
		if (path.isEmpty() || path.charAt(0) != '/') {
			throw new IllegalArgumentException("Path should start with a slash '/'.");
		}
		if (!path.endsWith("/")) {
			throw new IllegalArgumentException("Path should end with a slash '/'");
		}

		this.domain = "appassets.androidplatform.net";
		this.path = path;
		this.httpEnabled = false;
		this.handler = handler;
	}

	public final String domain;
	public final String path;
	public final boolean httpEnabled;
	public final PathHandler handler;
}
