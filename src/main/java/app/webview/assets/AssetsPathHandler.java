/*
 * Serves app asset files to a WebView. handle maps a request path to an asset, unpacks .svgz files
 * through gzip, and guesses the MIME type from the name, falling back to text/plain. On an I/O
 * failure it logs the error and returns a response with no type and no stream.
 */
package app.webview.assets;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.biometric.z_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

public final class AssetsPathHandler implements PathHandler {

	public final z_2 loader;

	public AssetsPathHandler(Activity activity) {
		loader = new z_2(activity, 2);
	}

	@Override
	public final WebResourceResponse handle(String path) {
		try {
			z_2 loader = this.loader;
			String assetPath;
			// Strips one leading slash, so "/img/a.png" becomes "img/a.png"; a lone "/" is left as
			// it is.
			if (path.length() > 1 && path.charAt(0) == '/') {
				assetPath = path.substring(1);
			}
			else {
				assetPath = path;
			}

			// Mode 2 is AssetManager.ACCESS_STREAMING.
			InputStream stream = loader.a.getAssets().open(assetPath, 2);
			InputStream content;
			if (assetPath.endsWith(".svgz")) {
				content = new GZIPInputStream(stream);
			}
			else {
				content = stream;
			}

			String mimeType = URLConnection.guessContentTypeFromName(path);
			if (mimeType == null) {
				mimeType = "text/plain";
			}

			return new WebResourceResponse(mimeType, ((String)null), content);
		}
		catch (IOException e) {
			Log.e("WebViewAssetLoader", "Error opening asset path: " + path, e);
			return new WebResourceResponse(((String)null), ((String)null), ((InputStream)null));
		}
	}
}
