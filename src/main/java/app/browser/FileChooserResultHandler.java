/*
 * Completes the upload request that ChromeClient left on the fragment. It turns the picker result
 * into URIs, answers the stored callback once, and then clears it so a later result cannot answer
 * it again.
 */
package app.browser;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class FileChooserResultHandler implements ActivityResultCallback {
    public final BrowserFragment fragment;

    public FileChooserResultHandler(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        Intent intent;
        Uri[] uris;
        ActivityResult activityResult = (ActivityResult) obj;
        BrowserFragment browserFragment = this.fragment;
        int resultCode = activityResult.getResultCode();
        if (browserFragment.uploadCallback != null) {
            // Any result code other than -1 (RESULT_OK), or a missing intent, answers null.
            if (resultCode != -1 || (intent = activityResult.getData()) == null) {
                uris = null;
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    uris = new Uri[clipData.getItemCount()];
                    for (int index = 0; index < clipData.getItemCount(); index++) {
                        uris[index] = clipData.getItemAt(index).getUri();
                    }
                } else {
                    uris = null;
                }
                // A data string replaces any clip-data list, so a picker that sets both yields
                // only that one URI. Clip data with three items yields three URIs only when there
                // is no data string.
                if (dataString != null) {
                    uris = new Uri[]{Uri.parse(dataString)};
                }
            }
            browserFragment.uploadCallback.onReceiveValue(uris);
            browserFragment.uploadCallback = null;
        }
    }
}
