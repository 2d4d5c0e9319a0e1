package app.webview.assets;

import android.webkit.WebResourceResponse;

/**
 * Implemented by the asset and resource handlers, each mapping a request path to a response.
 */
public interface PathHandler {

    /**
     * Opens the requested path and returns the resulting resource.
     */
    WebResourceResponse handle(String path);
}
