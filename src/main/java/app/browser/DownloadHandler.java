/*
 * Turns WebView download requests into system DownloadManager jobs, but only for PDF and CSV
 * content as judged by the end of the MIME type. The page's cookies and user agent are forwarded
 * so the server sees the same session. The file goes to an EService folder under the public
 * downloads directory, and a failure to queue is only logged.
 */
package app.browser;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;

import java.util.Locale;

public final class DownloadHandler implements DownloadListener {
    public final BrowserFragment fragment;

    public DownloadHandler(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        View progressBar = this.fragment.viewHolder.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(url)) {
            String upperMimeType = null;
            if (!TextUtils.isEmpty(mimeType)) {
                upperMimeType = mimeType.toUpperCase(Locale.US);
            }
            // The type was upper-cased, so the match ignores case. "application/pdf" passes, while
            // "text/plain", or a null or empty type, means the download is ignored entirely.
            if (upperMimeType != null && upperMimeType.contains("/") && (upperMimeType.endsWith("PDF") || upperMimeType.endsWith("CSV"))) {
                String cookie = CookieManager.getInstance().getCookie(url);
                // The default name comes from the text after the last slash, so "application/pdf"
                // gives "EService.PDF". If the URL itself ends in PDF or CSV, its text after the
                // last slash, in its original case, is used instead.
                String fileName = String.format(Locale.US, "EService.%s", upperMimeType.substring(upperMimeType.lastIndexOf(47) + 1));
                String upperUrl = url.toUpperCase();
                if (upperUrl.contains("/") && (upperUrl.endsWith("PDF") || upperUrl.endsWith("CSV"))) {
                    fileName = url.substring(upperUrl.lastIndexOf(47) + 1);
                }
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setMimeType(mimeType);
                    if (!TextUtils.isEmpty(cookie)) {
                        request.addRequestHeader("Cookie", cookie);
                    }
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription(this.fragment.appContext.getString(app.res.R.string.app_name).concat("-EService"));
                    request.setTitle(fileName);
                    request.setAllowedOverMetered(true);
                    request.setAllowedNetworkTypes(3);
                    request.setNotificationVisibility(1);
                    // Below API 29 the folder is given as a literal path. From 29 on, the standard
                    // downloads directory is used and the EService subfolder is put in the file
                    // name.
                    if (Build.VERSION.SDK_INT < 29) {
                        request.setDestinationInExternalPublicDir("/Downloads/EService/", fileName);
                    } else {
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/EService/" + fileName);
                    }
                    ((DownloadManager) this.fragment.requireContext().getSystemService("download")).enqueue(request);
                    CompatUtils.logDebug("App:EServiceVC", "Download - %s", url);
                } catch (Exception e) {
                    Log.e("App:EServiceVC", "Download could not be queued - " + url, e);
                }
            }
        }
    }
}
