package app.cache;

import android.view.View;

import app.model2.PageId;
import app.res.RootActivity;
import app.ui5.BottomAreaFragment;

/**
 * Click listener whose kind picks what the click does. Kind 21: the tablet bottom bar's
 * stock-holding button opens the holdings page as a dimmed popup. The other kinds are written
 * with the callers that set them.
 */
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 21: {
                RootActivity mainScreen = ((BottomAreaFragment) target).mainScreen;
                if (mainScreen != null) mainScreen.showDimmedPopup(PageId.StockHolding, null);
                break;
            }
            default:
                throw new IllegalStateException("ClickRouter kind " + kind + " is not written yet");
        }
    }
}
