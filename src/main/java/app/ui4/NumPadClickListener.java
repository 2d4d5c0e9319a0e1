/*
 * Click listener for a NumPadView, with its behaviour chosen by kind. Kind 0 hands the pad's
 * current input text to the pad's listener as a submit; every other kind passes the click on to
 * NumPadView.onKeyClick with the clicked view.
 */
package app.ui4;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.ui5.WorkspaceFragment;

public final class NumPadClickListener implements View.OnClickListener {
    /**
     * 0 means submit; any other value forwards the click as a key press.
     */
    public final int kind;
    public final NumPadView pad;

    public NumPadClickListener(NumPadView view, int field) {
        this.kind = field;
        this.pad = view;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The listener field has type WorkspaceFragment and is cast to NumPadListener, so
                // it must implement that interface; with no listener the submit is dropped.
                WorkspaceFragment listener = this.pad.listener;
                if (listener != null) {
                    ((NumPadListener) listener).onSubmit(this.pad.inputBuffer.toString());
                }
                return;
            }
            default:
                NumPadView.onKeyClick(this.pad, view);
                return;
        }
    }
}
