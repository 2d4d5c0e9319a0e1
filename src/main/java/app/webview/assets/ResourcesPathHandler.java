/*
 * Serves app resources to a WebView through the loader's b method, typing each response by file
 * name with text/plain as the fallback.
 */
package app.webview.assets;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.biometric.z_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public final class ResourcesPathHandler implements PathHandler {

	public final z_2 loader;

	public ResourcesPathHandler(Activity activity) {
		loader = new z_2(activity, 2);
	}

	@Override
	public final WebResourceResponse handle(String path) {
		Exception error;
		String message;
		try {
			InputStream stream = loader.b(path);
			String mimeType = URLConnection.guessContentTypeFromName(path);
			if (mimeType == null) {
				mimeType = "text/plain";
			}
			return new WebResourceResponse(mimeType, ((String)null), stream);
		} catch (Resources.NotFoundException e) {
			error = e;
			message = "Resource not found from the path: " + path;
		} catch (IOException e) {
			error = e;
			message = "Error opening resource from the path: " + path;
		}
		// A missing resource and an I/O error share one log call and the same empty response, with
		// only the message differing.
		Log.e("WebViewAssetLoader", message, error);
		return new WebResourceResponse(((String)null), ((String)null), ((InputStream)null));
	}
}
