/*
 * Callback for NumPadView input: buffer updates, submit and named pad actions.
 */
package app.ui4;

import com.taltelin.mobilecore.uicomponent.NumPadView;

public interface NumPadListener {
    void onInput(String buffer);
    void onSubmit(String buffer);

    void onPadAction(NumPadView pad, String action);
}
