package app.resources;

import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import chart.axis.ChartAxisBase;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import app.chart3.ChartSettingView;
import app.res.ColorRes2;
import app.settings2.GalraTixFragment;
import app.ui.pairdata.PairDataView;
import app.ui5.WorkspaceFragment;
import app.ui5.WorkspaceOptionsFragment;
import app.util.AppHelper;
import app.velnotor.VelnoTorFragment;
import watchlist.WatchlistFragment;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import app.auth.EquityLoginFragment;
import app.equity.view.StockOptionsFragment;
import app.lang.Language;
import app.selector.SelectorLayout;
import app.settings2.LanguageSettingFragment;

/**
 * UI task whose kind picks what it refreshes. Kind 13: the equity login's trade connection waits
 * for an OTP, so the login screen opens its OTP child (tradeController) as the overlay; the child's
 * dismissal closes it again. Kind 10: the derivatives page shows its compact header while its
 * content shows, the full header otherwise, and its stock-options watchlist is in edit mode then. Kind 21: the quote meter redraws its fields after a
 * language change. Kind 24: a selector's lists are redrawn. Kind 29: the language page marks the
 * current language's row. Kinds 6-28 follow their posters (number pad, quote box, mini chart volume
 * surface, watchlist edit mode, OTP page, pair rows, queues, theme and language changes). The other
 * kinds are written with the callers that post them.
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
                StockOptionsFragment fragment = (StockOptionsFragment) target;
                // ActionRunnable 10 anchors the pager under whichever header this leaves visible.
                View compact = fragment.views.compactTitleLayout;
                View full = fragment.views.titleLayout;
                if (compact != null) compact.setVisibility(fragment.contentVisible ? View.VISIBLE : View.GONE);
                if (full != null) full.setVisibility(fragment.contentVisible ? View.GONE : View.VISIBLE);
                // The stock-options watchlist's edit mode follows it, as the futures page's (DeferredTask 9).
                if (fragment.stockOptsFragment != null) ((WatchlistFragment) fragment.stockOptsFragment).setEditMode(fragment.contentVisible);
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
            case 6:
                // The number pad's type changed: its keys and mode buttons follow.
                ((TCUCNumPadView) target).refreshContent();
                break;
            case 7:
                // The fields were rewritten without animation; later changes animate again.
                ((UCQuoteBasicView) target).animationsEnabled = true;
                break;
            case 8: {
                // The volume surface, once attached, gets its date and volume axes and the volume columns.
                UCChartMiniView chart = (UCChartMiniView) target;
                Collections.addAll(chart.volumeSurface.getXAxes(), new ChartAxisBase[]{chart.hiddenDateAxis});
                Collections.addAll(chart.volumeSurface.getYAxes(), new ChartAxisBase[]{chart.volumeAxis});
                chart.volumeSurface.getRenderableSeries().add(chart.volumeSeries);
                break;
            }
            case 11:
                ((app.chart.ui.ChartFragment) target).animationsEnabled = true;
                break;
            case 12: {
                // Edit mode shows the header's select-all box and remove button, and hides them
                // otherwise.
                WatchlistFragment page = (WatchlistFragment) target;
                int shown = page.editMode ? View.VISIBLE : View.GONE;
                if (page.views.checkBox != null) page.views.checkBox.setVisibility(shown);
                if (page.views.otherButton != null) page.views.otherButton.setVisibility(shown);
                break;
            }
            case 14:
                // The derivatives (G2FF, or G2SOF for stock options) connection is gone while the
                // OTP page waits: its session is closed (as DeferredTask 13 closes the equity one).
                if (((app.auth.OtpFragment) target).isStockOptions) ((WorkspaceFragment) target).appContext.lifecycleHelper.logoutG2SOF(false);
                else ((WorkspaceFragment) target).appContext.lifecycleHelper.logoutG2FF(false);
                break;
            case 16:
                ((PairDataView) target).relayoutRows();
                break;
            case 17:
                ((UCBrokerQueueView) target).refreshView();
                break;
            case 18:
                ((UCChartMTCView) target).invalidate();
                break;
            case 19:
                // Theme change: the chart settings popup redraws its buttons and values.
                ((ChartSettingView) target).refreshViews();
                break;
            case 22:
                // Attached: the cells are sized from the measured table.
                ((UCTLogTableView) target).updateAdapterSize();
                break;
            case 23:
                // Language change: the option titles are rebuilt in the new language.
                ((WorkspaceOptionsFragment) target).refreshOptions();
                break;
            case 25: {
                // With an index context the price-change view shows.
                View priceView = ((VelnoTorFragment) target).views.priceChgView;
                if (priceView != null) priceView.setVisibility(View.VISIBLE);
                break;
            }
            case 28: {
                // Theme change: the meter page's caption takes the caption colour.
                TextView caption = ((GalraTixFragment) target).views.remarkTitle;
                if (caption != null) caption.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));
                break;
            }
            default:
                throw new IllegalStateException("RefreshTask kind " + kind + " is not written yet");
        }
    }
}
