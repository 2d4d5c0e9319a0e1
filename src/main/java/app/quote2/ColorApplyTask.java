/*
 * A Runnable that carries one background color and two text colors and paints them onto a target
 * when run, so the colors can be chosen in one place and applied later on the thread that runs the
 * task. For a QuoteDetailUpdater the colors go to its row views; for a UCGalraTixView they go to
 * its separators and labels through that view's own setValueColor helper.
 */
package app.quote2;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

/**
 * Applies one background and two text colors. Mode 0 treats target as a QuoteDetailUpdater and any
 * other mode as a UCGalraTixView, so a mismatched target throws ClassCastException.
 */
public final class ColorApplyTask implements Runnable
{
    /**
     * Held as Object because its real type depends on mode; run casts it.
     */
    public final Object target;
    public final int bgColor;
    public final int primaryTextColor;
    public final int secondaryTextColor;
    /**
     * Chooses the branch in run: exactly 0, or anything else.
     */
    public final int mode;

    public ColorApplyTask(final Object target, final int bgColor, final int primaryTextColor, final int secondaryTextColor, final int mode) {
        this.mode = mode;
        this.target = target;
        this.bgColor = bgColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        final int secondaryTextColor = this.secondaryTextColor;
        final int primaryTextColor = this.primaryTextColor;
        final int bgColor = this.bgColor;
        final Object target = this.target;
        switch (mode) {
            case 0: {
                final QuoteDetailUpdater quoteDetailUpdater = (QuoteDetailUpdater)target;
                // A holder without views is skipped entirely; otherwise each view is null-checked
                // on its own, so a partly filled row still gets the colors it can take.
                if (quoteDetailUpdater.views == null) {
                    return;
                }
                // The background color goes to the root, separator and left button; the primary
                // text color goes to the name view and keyCallback; the secondary one goes to the
                // middle and right buttons.
                if (quoteDetailUpdater.views.rootView != null) {
                    quoteDetailUpdater.views.rootView.setBackgroundColor(bgColor);
                }
                if (quoteDetailUpdater.views.separatorView != null) {
                    quoteDetailUpdater.views.separatorView.setBackgroundColor(bgColor);
                }
                if (quoteDetailUpdater.views.leftButton != null) {
                    quoteDetailUpdater.views.leftButton.setBackgroundColor(bgColor);
                }
                if (quoteDetailUpdater.views.nameView != null) {
                    quoteDetailUpdater.views.nameView.setTextColor(primaryTextColor);
                }
                // keyCallback, middleButton and rightButton are cast to TextView, so each must be
                // one whenever it is non-null.
                if (quoteDetailUpdater.views.keyCallback != null) {
                    ((TextView) quoteDetailUpdater.views.keyCallback).setTextColor(primaryTextColor);
                }
                if (quoteDetailUpdater.views.middleButton != null) {
                    ((TextView) quoteDetailUpdater.views.middleButton).setTextColor(secondaryTextColor);
                }
                if (quoteDetailUpdater.views.rightButton != null) {
                    ((TextView) quoteDetailUpdater.views.rightButton).setTextColor(secondaryTextColor);
                }
                return;
            }
            default: {
                final UCGalraTixView ucGalraTixView = (UCGalraTixView)target;
                if (ucGalraTixView.views == null) {
                    return;
                }
                // Here only views itself is null-checked; sep1 to sep3 are used directly, so all
                // three must exist.
                ucGalraTixView.views.sep1.setBackgroundColor(bgColor);
                ucGalraTixView.views.sep2.setBackgroundColor(bgColor);
                ucGalraTixView.views.sep3.setBackgroundColor(bgColor);
                // Captions, brackets and sub labels get the primary color; headerValue, freeValue,
                // freeSubValue, chargeValue and chargeSubValue get the secondary one.
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.headerCaption, primaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.headerValue, secondaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.freeCaption, primaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.freeOpenBracket, primaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.freeSub, primaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.freeCloseBracket, primaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.freeValue, secondaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.freeSubValue, secondaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.chargeCaption, primaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.chargeOpenBracket, primaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.chargeSub, primaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.chargeCloseBracket, primaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.chargeValue, secondaryTextColor);
                UCGalraTixView.setValueColor(ucGalraTixView, ucGalraTixView.views.chargeSubValue, secondaryTextColor);
                return;
            }
        }
    }
}
