/*
 * Holds one pending UI change and applies it in run, with kind choosing the branch: 0 recolours a
 * warrant Button from a PriceChange, 1 sets the market label of a TLogFragment, and any other kind
 * sets the subtitle of a WatchlistFragment. The three generic fields target, value and flag mean
 * different things in each branch, so the constructor used must match the kind. The PriceChange
 * constructor always sets kind 0, while the fragment constructor takes kind from the caller.
 */
package app.chart3;

import android.view.View;
import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import app.model2.PriceChange;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.select.ChartViewHolder;
import app.select.TLogFragment;
import app.listing.LayoutViews;
import app.listing.WatchlistFragment;
import app.settings.AppSettings;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.ColorStyler;

public final class HighlightOrMessageUpdate implements Runnable {

    /**
     * Chooses the branch in run: 0, 1, or any other value for the watchlist branch.
     */
    public final int kind;
    /**
     * A PriceChange for kind 0; otherwise the fragment whose label run updates, and it must be an
     * instance of the class that branch casts to.
     */
    public final Object target;
    /**
     * The Button to recolour for kind 0; otherwise the String shown in the label.
     */
    public final Object value;
    /**
     * For kind 0, true picks the CBBC highlight drawable. Otherwise, true shows the label and
     * false hides it with GONE.
     */
    public final boolean flag;

    /**
     * C-tor
     */
    public HighlightOrMessageUpdate(final WorkspaceFragment target,
            final String elText, final boolean visible,
            final int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.value = elText;
        this.flag = visible;
    }

    public HighlightOrMessageUpdate(final PriceChange change,
            final boolean isWntMode, final Button button) {
        super();
        // Fixed to 0 so run takes the highlight branch. Here target holds the PriceChange and
        // value holds the Button.
        kind = 0;
        target = change;
        flag = isWntMode;
        value = button;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: { // Warrant gain/loss highlight
                        PriceChange change = (PriceChange)target;
                        Button target = (Button)value;
                        boolean isWntMode = flag;
                        final int linkId = UCWntLinkView.FIRST_INDEX;
                        final boolean animationEnabled = ColorStyler.animationEnabled;

                        // A null button skips the whole update, so the colour and background stay
                        // unchanged.
                        if (target != null) {
                            final int cdefault = ColorRes2.FGCOLOR_TEXT_VAL;
                            final int cgain = ColorRes2.FGCOLOR_WNT_GAIN;
                            final int closs = ColorRes2.FGCOLOR_WNT_LOSS;
                            final int stylePos;
                            // Any ordinal other than 1 or 2 keeps this default text colour.
                            int color = cdefault;
                            AppSettings settings;

                            if (isWntMode) {
                                stylePos = DrawableRes.btn_wnt_cbbc_highlight;
                            } else {
                                stylePos = DrawableRes.btn_wnt_highlight;
                            }

                            // The positiveUp setting swaps the colours. Ordinal 1 gives the gain
                            // colour when positiveUp is true and the loss colour when it is false;
                            // ordinal 2 gives the reverse.
                            switch(change.ordinal()) {
                                case 1:
                                    settings = ColorStyler.appConfig;
                                    if (settings.positiveUp) {
                                        color = cgain;
                                    } else {
                                        color = closs;
                                    }
                                    break;

                                case 2:
                                    settings = ColorStyler.appConfig;
                                    if (settings.positiveUp) {
                                        color = closs;
                                    } else {
                                        color = cgain;
                                    }
                                    break;
                            }

                            // The colour constant goes through AppHelper.getThemeColor before it
                            // is applied. invalidate makes sure the view redraws with the new
                            // colour and background.
                            target.setTextColor(AppHelper.getThemeColor(color));
                            target.setBackgroundResource(stylePos);
                            target.invalidate();
                        }
                    }
                    break;

            case 1: { // TLog message update
                        TLogFragment tmpFragment = (TLogFragment)target;
                        String elText = (String)value;
                        boolean visible = flag;

                        ChartViewHolder views = tmpFragment.views;
                        // If the label is absent, neither the text nor the visibility changes.
                        if (views.marketLabel != null) {
                            views.marketLabel.setText(elText);
                            views.marketLabel.setVisibility(((visible) ? View.VISIBLE : View.GONE));
                        }
                    }
                    break;

            default: { // Quote watchlist message update
                        Object tmp = target;
                        Object tmp2 = value;
                        boolean edge = flag;

                        // This branch requires target to be a WatchlistFragment and value to be a
                        // String; otherwise the casts fail.
                        WatchlistFragment ListingFragment = (WatchlistFragment)tmp;
                        LayoutViews views = ListingFragment.holder;
                        String seln = (String)tmp2;

                        if (views.subtitleText != null) {
                            views.subtitleText.setText(seln);
                            views.subtitleText.setVisibility(((edge)?View.VISIBLE:View.GONE));
                        }
                    }
                    break;
        }
    }
}
