package app.resources;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import app.auth.EquityLoginFragment;
import app.equity.view.DerivativesFragment2;
import app.lang.Language;
import app.selector.SelectorLayout;
import app.settings2.LanguageSettingFragment;

/**
 * UI task whose kind picks what it refreshes. Kind 13: the equity login's trade connection waits
 * for an OTP, so the login screen opens its OTP child (tradeController) as the overlay; the child's
 * dismissal closes it again. Kind 10: the derivatives page shows its compact header while its
 * content shows, the full header otherwise. Kind 21: the quote meter redraws its fields after a
 * language change. Kind 24: a selector's lists are redrawn. Kind 29: the language page marks the
 * current language's row. The other kinds are written with the callers that post them.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public RefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13: {
                EquityLoginFragment fragment = (EquityLoginFragment) target;
                if (fragment.tradeController != null) fragment.openOverlay(fragment.tradeController);
                break;
            }
            case 10: {
                DerivativesFragment2 fragment = (DerivativesFragment2) target;
                // ActionRunnable 10 anchors the pager under whichever header this leaves visible.
                View compact = (View) fragment.views.compactTitleLayout;
                View full = (View) fragment.views.titleLayout;
                if (compact != null) compact.setVisibility(fragment.contentVisible ? View.VISIBLE : View.GONE);
                if (full != null) full.setVisibility(fragment.contentVisible ? View.GONE : View.VISIBLE);
                break;
            }
            case 21:
                ((UCGalraTixView) target).updateAll();
                break;
            case 24: {
                SelectorLayout selector = (SelectorLayout) target;
                // The adapters exist only after setMode.
                if (selector.adapter != null) selector.adapter.notifyDataSetChanged();
                if (selector.secondaryAdapter != null) selector.secondaryAdapter.notifyDataSetChanged();
                break;
            }
            case 29: {
                LanguageSettingFragment page = (LanguageSettingFragment) target;
                // As rebuildList marks a row: the current language's, never Language.None.
                synchronized (page.items) {
                    for (int i = 0; i < page.items.size() && i < page.notationViews.size(); i++) {
                        Language it = page.items.get(i);
                        boolean checked = Language.None != it && it.equals(page.settings.language);
                        page.notationViews.get(i).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                    }
                }
                break;
            }
            default:
                throw new IllegalStateException("RefreshTask kind " + kind + " is not written yet");
        }
    }
}
