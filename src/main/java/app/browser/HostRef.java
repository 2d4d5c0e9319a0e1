package app.browser;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import org.json.JSONObject;

/**
 * Holds only the BrowserFragment it was created with. As the page's "parent" message listener it
 * hands the fragment each JSON message that a page of the origin of the fragment's own URL posts; a
 * message from another origin, or one that is not JSON, is dropped.
 */
public final class HostRef implements WebViewCompat.WebMessageListener {
    public final BrowserFragment fragment;

    public HostRef(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        String data = message.getData();
        if (data == null) return;
        Uri page = fragment.url == null ? null : Uri.parse(fragment.url);
        if (page == null || !sourceOrigin.equals(Uri.parse(page.getScheme() + "://" + page.getEncodedAuthority()))) return;
        try {
            fragment.handleMessage(new JSONObject(data));
        } catch (org.json.JSONException e) {
            android.support.v4.media.CompatUtils.logInfo("BrowserFragment", "message is not JSON: %s", data);
        }
    }
}
