package app.resources;

import android.text.TextUtils;
import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import android.widget.Button;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import app.auth.ForgotPwdFragment;

import app.fundamental.SectionListAdapter;
import app.model2.ConnectionState;
import app.quote2.StockSearchFragment;
import app.table2.TableScrollListener;
import app.ui3.AdvertisementView;
import app.settings2.PinPeriodSettingFragment;
import app.login.LoginFragment;
import pelvavio.PelvaVioFragment;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * Task whose kind picks what it does to its target.
 * 6, 18, 25: the target's list adapter (the banner pager of AdvertisementView, the result list of
 *    the stock search, the fundamentals' section list itself) redraws from its rebuilt data.
 * 10: after the G2FF login token is stored (RootBaseActivity.sendRequest), the derivatives
 *     login screen is set back to Disconnected, as UiTaskRunner(5) does for the equity screen
 *     and ActionRunnable(9) for the stock-options screen.
 * 7: a UCChartMiniView, made INVISIBLE when detached, is shown again after it is attached.
 * 8: a UCTextSelectView lays out one button per item again (createButton), after its items or
 *    selection changed.
 * 15: the forgot-password page's fields show its login ID, email and HKID values (onResume has
 *     just cleared them, so a reopened page starts empty).
 * 22: in the last section of a table2 list the pinned section header, left offset, goes back to
 *     the top.
 * 9: a mini chart redraws its fields after (re)initialisation. 12: an equity row reports its
 *    refresh to the table. 21: ClickDispatcher 22's table adapter redraws. 29: the PIN-period page
 *    marks the stored period's row. 24: the broker page's list redraws. 27: the VN quote's data
 *    view lays out its rows again. 28: the login form's clear button empties both fields.
 * 13: the quote page in landscape shows its chart page over the screen with its mini chart.
 * The other kinds are written with the callers that post them.
 */
public final class NotifyAdapterTask implements Runnable {
    public final int kind;
    public final Object target;

    public NotifyAdapterTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                AdvertisementView view = (AdvertisementView) target;
                if (view.pageAdapter != null) view.pageAdapter.notifyDataSetChanged();
                break;
            }
            case 18: {
                StockSearchFragment fragment = (StockSearchFragment) target;
                if (fragment.resultAdapter != null) fragment.resultAdapter.notifyDataSetChanged();
                break;
            }
            case 25:
                ((SectionListAdapter) target).notifyDataSetChanged();
                break;
            case 7:
                // The mini chart, hidden while detached, shows again once attached; a price box
                // (UCPriceBoxView.refreshContent) shows once its fields are written.
                ((View) target).setVisibility(View.VISIBLE);
                break;
            case 10:
                ((RootBaseActivity) target).secondaryConnection.handleLoginState(ConnectionState.Disconnected);
                break;
            case 8: {
                UCTextSelectView view = (UCTextSelectView) target;
                view.holder.root.removeAllViews();
                Button anchor = null;
                synchronized (view.items) {
                    for (int i = 0; i < view.items.size(); i++) {
                        anchor = UCTextSelectView.createButton(view, view.items.get(i), i, anchor);
                        view.holder.root.addView(anchor);
                    }
                }
                break;
            }
            case 15: {
                ForgotPwdFragment page = (ForgotPwdFragment) target;
                if (page.views.userIdField != null) page.views.userIdField.setText(page.loginId);
                if (page.views.passwordField != null) page.views.passwordField.setText(page.email);
                if (page.views.biometricLabel != null) page.views.biometricLabel.setText(page.hkId);
                break;
            }
            case 22:
                ((RelativeLayout) ((TableScrollListener) target).tableView.views.d).setY(0.0F);
                break;
            case 9:
                // A mini chart was (re)initialised: its fields are drawn again.
                ((UCChartMiniView) target).refreshContent();
                break;
            case 12:
                // A row refreshed its cells: later changes fade again, as its siblings' refreshes end (UiUpdateTask 10).
                ((app.equity2.RowViewHolder) target).ready = true;
                break;
            case 21: {
                // Posted by ClickDispatcher 22: its table's adapter redraws.
                TableBaseView table = (TableBaseView) ((ClickDispatcher) target).target;
                if (table.adapter != null) table.adapter.notifyDataSetChanged();
                break;
            }
            case 29: {
                // The PIN-period page marks the row of the stored period; the negative entry
                // stands for any negative setting.
                PinPeriodSettingFragment page = (PinPeriodSettingFragment) target;
                long stored = page.userSettings.lastUpdateMillis;
                synchronized (page.items) {
                    for (int i = 0; i < page.items.size() && i < page.notationViews.size(); i++) {
                        long it = page.items.get(i);
                        boolean checked = it == stored || (it < 0 && stored < 0);
                        page.notationViews.get(i).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                    }
                }
                break;
            }
            case 24: {
                // The broker page switched containers: the broker list redraws.
                PelvaVioFragment page = (PelvaVioFragment) target;
                if (page.brokerListFragment != null && page.brokerListFragment.adapter != null) {
                    page.brokerListFragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 13: {
                // The quote page turned landscape (onPageChanged 2): its chart page takes the mini chart
                // (ChartFragment.onResume puts it under the title) and shows over the screen.
                app.quote4.QuotePageFragment page = (app.quote4.QuotePageFragment) target;
                page.chartFragment.onDataLoaded(page.detailFragment.chartView, false);
                page.openOverlay(page.chartFragment);
                break;
            }
            case 27: {
                // The VN quote's data view changed its shown rows (showWarrant): it lays them out again.
                app.ui.pairdata.PairDataView data = ((app.ui.QuoteVNFragment) target).views.stockDataView;
                if (data != null) data.onRowsChanged();
                break;
            }
            case 28: {
                // The login form's clear button: both fields are emptied and the login ID takes the focus.
                LoginFragment page = (LoginFragment) target;
                if (page.passwordField != null) page.passwordField.setText("");
                if (page.loginIdField != null) {
                    page.loginIdField.setText("");
                    page.loginIdField.requestFocus();
                }
                break;
            }
            case 5:
                // The soft keyboard's height changed (KeyboardHeightDP): the pad lays its key area out again.
                com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView.updateMidLayout((com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView) target);
                break;
            case 14: {
                // The trade config came in (CfgTradeStatus) or the login resumes: the disclaimer, contact and
                // reg-token buttons show only where the config gives their page (as the derivatives login's
                // ButtonVisibilityUpdater; the pages: ClickDispatcher 6, SettingsClickListener 7, ActionClickListener 12).
                app.auth.EquityLoginFragment page = (app.auth.EquityLoginFragment) target;
                app.lang.Language lang = page.settings.language;
                String[] urls = { page.cacheManager.newsCache.getText(lang), page.cacheManager.chartCache.getText(lang), page.cacheManager.chartUrl };
                View[] buttons = { page.views.buttonEnter, page.views.buttonDigit0, page.views.buttonDigit1 };
                for (int i = 0; i < buttons.length; i++) {
                    if (buttons[i] != null) buttons[i].setVisibility(TextUtils.isEmpty(urls[i]) ? View.GONE : View.VISIBLE);
                }
                break;
            }
            case 17:
                // A page's theme changed (its onLayoutModeChanged calls updateDisplay): the pad's keys take the themed drawable.
                ((com.taltelin.mobilecore.uicomponent.NumPadView) target).refreshStyle();
                break;
            default:
                throw new IllegalStateException("NotifyAdapterTask kind " + kind + " is not written yet");
        }
    }
}
