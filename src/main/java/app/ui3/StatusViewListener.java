/*
 * Callback that receives one View through its statusView method.
 */
package app.ui3;

import android.view.View;

public interface StatusViewListener {
    void statusView(View acc);
}
