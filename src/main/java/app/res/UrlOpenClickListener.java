/*
 * Parses its stored url and asks the owner delegate to start a VIEW intent for it, so the system
 * picks an app that handles the link.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UrlOpenClickListener implements View.OnClickListener {
    public final AppCoreDelegate owner;
    public final String url;

    public UrlOpenClickListener(AppCoreDelegate owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // url must be non-null for the parse; owner must be able to start activities when clicked.
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);
            owner.startActivity(intent);
        }
    }
}
