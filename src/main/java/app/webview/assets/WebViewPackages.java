/*
 * Returns the WebView package the platform has loaded, read by reflection from
 * android.webkit.WebViewFactory.
 */
package app.webview.assets;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.lang.reflect.InvocationTargetException;

// See android.webkit.WebViewFactory
public final class WebViewPackages {

	public static final int DEFAULT_FLAGS;

	static {
		DEFAULT_FLAGS = 0;
		Uri.parse("*");
		Uri.parse("");
	}

	@SuppressLint("PrivateApi")
	public static PackageInfo getWebViewPackage()
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class c = Class.forName("android.webkit.WebViewFactory");
		// The target method is static, so invoke gets null as its receiver, and any reflection
		// failure reaches the caller.
		return (PackageInfo)c.getMethod("getLoadedPackageInfo").invoke(null);
	}
}
