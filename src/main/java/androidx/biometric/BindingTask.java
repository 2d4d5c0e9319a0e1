/*
 * Applies one value to one UI target, with kind deciding what target is and how value is read: a
 * title string, a list for an adapter, settings, a selector mode, a view to show, add or remove, a
 * flag, or a label text. Because the fields are final, the listeners handed this task in case 6
 * always see the target and mode it was built with. A kind with no label, such as 0 or 12, takes
 * the default branch, which removes value from a ViewChangeHandler's container.
 */
package androidx.biometric;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.futures.FuturesHkexFragment;
import app.fundamental.FundamentalFragment;
import app.model2.ThemeColor;
import app.news2.NewsListAdapter;
import app.portfolio2.PositionAdapter;
import app.res.ClickDispatcher2;
import app.res.StringRes;
import app.selector.ItemSelectListener;
import app.selector.ModeItemClickListener;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.settings.AppSettings;
import app.settings2.ThemeSettingsFragment;
import app.table.ViewChangeHandler;
import app.ui5.BaseLoginScreen;
import app.velnotor.QuoteRowView;
import pelvavio.PelvaVioFragment;

/**
 * Task (target, value, kind) posted by its owner; the selector listeners read target and value
 * back.
 */
public final class BindingTask implements Runnable {
    /**
     * Each branch casts this to the type its kind calls for; a mismatch throws ClassCastException.
     */
    public final Object target;
    /**
     * Its type depends on kind. Case 6 compares it by reference with SelectMode.Double, and case 7
     * compares it with each container view.
     */
    public final Object value;
    public final int kind;

    public BindingTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((FuturesHkexFragment) target).viewHolder.titleView.setText((String) value);
                return;
            case 3: {
                NewsListAdapter adapter = (NewsListAdapter) target;
                // The list is emptied and then filled straight from value, which must be a
                // non-null ArrayList. Notifying last makes the list redraw once, with the full
                // contents.
                adapter.newsIds.clear();
                adapter.newsIds.addAll((ArrayList) value);
                adapter.notifyDataSetChanged();
                return;
            }
            case 4: {
                PositionAdapter adapter = (PositionAdapter) target;
                // Same clear, addAll and notify order as case 3, applied to the positions list.
                adapter.positions.clear();
                adapter.positions.addAll((ArrayList) value);
                adapter.notifyDataSetChanged();
                return;
            }
            case 5:
                // The language changed: the login labels follow it.
                ((BaseLoginScreen) target).onNetworkStateChanged(((AppSettings) value).language);
                return;
            case 6: {
                // New adapters for the mode; the item listeners read this binding back.
                SelectorLayout layout = (SelectorLayout) target;
                // Either panel may be null, and each one is wired on its own, so a layout with
                // only a right panel still gets its adapter and listener.
                ListView left = (ListView) layout.panels.leftPanel;
                if (left != null) {
                    left.setAdapter(layout.adapter);
                    left.setOnItemClickListener(new ModeItemClickListener(this));
                }
                ListView right = (ListView) layout.panels.rightPanel;
                if (right != null) {
                    // Double mode: a tap only selects; the OK under the right list applies the pick.
                    if (value == SelectMode.Double) {
                        Button ok = new Button(layout.getContext());
                        ok.setText(StringRes.BTN_OK);
                        // ClickDispatcher2 is given this task, so the OK press can reach the same
                        // layout and mode.
                        ok.setOnClickListener(new ClickDispatcher2(27, this));
                        right.addFooterView(ok);
                    }
                    // The footer is added before setAdapter, an order that older ListView releases
                    // require.
                    right.setAdapter(layout.secondaryAdapter);
                    right.setOnItemClickListener(new ItemSelectListener(this));
                }
                return;
            }
            case 7: {
                // Only the given container shows.
                PelvaVioFragment fragment = (PelvaVioFragment) target;
                View web = fragment.views.webContainer;
                View brokers = fragment.views.brokerListContainer;
                // A container is shown only when it is the very object passed as value. If value
                // matches neither, both are GONE, and a missing container is skipped.
                if (web != null) {
                    web.setVisibility(web == value ? View.VISIBLE : View.GONE);
                }
                if (brokers != null) {
                    brokers.setVisibility(brokers == value ? View.VISIBLE : View.GONE);
                }
                return;
            }
            case 8:
                ((ViewGroup) ((FundamentalFragment) target).views.bottomLayout).addView((View) value);
                return;
            case 9: {
                TextView symbol = ((QuoteRowView) target).cellViews.symbolView;
                // A row without a bound symbol view is left unchanged.
                if (symbol != null) {
                    symbol.setText((String) value);
                }
                return;
            }
            case 10:
                ((ThemeSettingsFragment) target).onThemeChanged((ThemeColor) value);
                return;
            case 11:
                ((app.changepassword.OtpFragment) target).views.confirmButton.setEnabled((Boolean) value);
                return;
            case 14: {
                // An axis marker's formatted value changed: its label shows the new text.
                TextView label = ((annotations.AxisMarkerAnnotation) ((app.cache.MultiListener) target).target).textView;
                if (label != null) {
                    label.setText((CharSequence) value);
                }
                return;
            }
            default:
                ((ViewChangeHandler) target).container.removeView((View) value);
        }
    }
}
