/*
 * Applies one boolean to one of three screens when run, the screen chosen by the mode fixed at
 * construction. Mode 0 fills or clears the ID and password fields of an EquityLoginFragment. Mode
 * 1 sets a QuoteDetailView's checked state and icon. Any other mode refreshes a
 * WatchlistFragment's columns and loading state. The target is cast to the type its mode expects,
 * so a mismatched pair fails with a ClassCastException.
 */
package app.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base.DataObserver;
import app.listing.QuoteDetailView;
import app.listing.WatchlistFragment;
import app.res.ColorRes2;
import app.settings.MarketState;
import app.ui3.NumPadViews;
import app.util.AppHelper;

public final class UiUpdateTask implements Runnable {
    /**
     * All three are set in the constructor, whose parameter order is target, flag, mode.
     */
    public final int mode;
    public final boolean flag;
    public final DataObserver target;

    @Override
    public final void run() {
        String userId;
        switch (this.mode) {
            case 0:
                EquityLoginFragment equityLoginFragment = (EquityLoginFragment) this.target;
                NumPadViews numPadViews = equityLoginFragment.views;
                TextView textView = numPadViews.subtitleView;
                if (textView != null) {
                    MarketState marketState = equityLoginFragment.themeStore;
                    // With the flag false or no saved value, the field is cleared to an empty
                    // string rather than set to null. The saved value is the remembered ID, as the
                    // twin login pages fill their ID field (LoginFragment: getRememberedLoginId).
                    if (!this.flag || (userId = marketState.getRememberedLoginId()) == null) {
                        userId = "";
                    }
                    ((EditText) textView).setText(userId);
                }
                // The password field is cast to EditText and uses the same empty-string fallback
                // with the saved password. For example, flag true with no saved password gives an
                // empty field.
                View textView2 = numPadViews.keyboardContainer;
                if (textView2 != null) {
                    String str = this.flag ? equityLoginFragment.themeStore.savedPassword : null;
                    if (str == null) {
                        str = "";
                    }
                    ((EditText) textView2).setText(str);
                    return;
                }
                return;
            case 1:
                QuoteDetailView quoteDetailView = (QuoteDetailView) this.target;
                boolean z = this.flag;
                // The checked state is stored even when the icon view is absent.
                quoteDetailView.checked = z;
                ImageView imageView = quoteDetailView.fieldViews.checkButton;
                if (imageView != null) {
                    imageView.setImageResource(AppHelper.getThemeResource(z ? ColorRes2.DRAW_BTN_CHECKED : ColorRes2.DRAW_BTN_UNCHECKED));
                    return;
                }
                return;
            default:
                WatchlistFragment watchlistFragment = (WatchlistFragment) this.target;
                TableBaseView tableBaseView = watchlistFragment.tableView;
                // Columns are refreshed only once the table view exists, but the loading state is
                // always set.
                if (tableBaseView != null) {
                    watchlistFragment.refreshColumns();
                }
                watchlistFragment.setLoading(this.flag);
                return;
        }
    }

    public UiUpdateTask(DataObserver dataObserver, boolean z, int i) {
        this.mode = i;
        this.target = dataObserver;
        this.flag = z;
    }
}
