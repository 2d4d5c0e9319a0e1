package app.browser;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import org.json.JSONObject;

/**
 * Holds only the BrowserFragment it was created with. As the page's "parent" message listener it
 * hands each JSON message the page posts to the fragment; a message that is not JSON is dropped.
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
        try {
            fragment.handleMessage(new JSONObject(data));
        } catch (org.json.JSONException e) {
            android.support.v4.media.CompatUtils.logInfo("BrowserFragment", "message is not JSON: %s", data);
        }
    }
}
