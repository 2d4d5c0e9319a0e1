/*
 * Drives a two-pane selector. The left pane lists security type keys, and the right pane lists the
 * products that the market data store returns for the selected key. Selection state is held in two
 * fields, selectedKey and selected, which setSelectedItems and selectLeft keep in step while
 * reloading the right list from the store. onItemSelected hands the chosen product to the owning
 * dialog, which looks it up, loads it and refreshes its table.
 */
package app.quote;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

import app.model.Reminder;

import app.selector.SelectMode;
import app.selector.SelectorLayout;

import app.model2.MarketCode;
import app.model2.SecurityType;

import app.settings.MarketState;

import app.util.AppHelper;
import app.util.ValueFormatter;

/**
 * Selector with two linked lists: type keys on the left, the products of the selected key on the right.
 */
public final class ListSelectorView
        extends SelectorLayout {

    /**
     * Type keys shown on the left. Nothing in this class adds to the list.
     */
    public final ArrayList<Short> leftItems =
                    new ArrayList<Short>();
    /**
     * Products for selectedKey, replaced as a whole whenever the key changes.
     */
    public final ArrayList<Reminder> rightItems =
                    new ArrayList<Reminder>();

    public TopRankFragment dialog = null;
    public final MarketState dataStore;

    /**
     * The current left key. This initial value is also the fallback when no product is found and
     * the left list is empty.
     */
    public short selectedKey = (short)0x8000;
    public Reminder selected = null;
    /**
     * When set, describe receives true as its flag for every product outside the four delayed
     * security types.
     */
    public boolean warnDelay = false;


    public ListSelectorView(Activity v) {
        super(v);
        dataStore = MarketState.getInstance();
        setMode(SelectMode.Double);
    }// constructor


    /**
     * Selects the product for code and derives the key from it: the product's offset if found,
     * else the first left key, else the fallback. For example, an unknown code with left keys [a,
     * b] selects key a and leaves selected null. The right list is reloaded, but no refresh is
     * requested.
     */
    public void setSelectedItems(String code) {
        selected = dataStore.findProductByCode(code, true);
        selectedKey = selected != null ? selected.offset :
            (leftItems.size() > 0 ? leftItems.get(0).shortValue() : (short)0x8000);

        rightItems.clear();
        ArrayList<Reminder> list = dataStore.getProductsByType(selectedKey);
        if (null != list && list.size() > 0) {
            rightItems.addAll(list);
        }
    }


    @Override
    public final void clearSelection() {
        if (null != dialog) {
            if (null != dialog.rankDialog
                    &&
                    dialog.rankDialog.isShowing()) {
                dialog.rankDialog.dismiss();
            }
        }
    }


    @Override
    public int getLeftSize() {
        return leftItems.size();
    }// getLeftSize


    @Override
    public int getRightSize() {
        return rightItems.size();
    }// getRightSize


    @Override
    public float getLeftWidthRatio() {
        return 0.5f;
    }// getLeftWidthRatio


    @Override
    public final String getLeftLabel(int ind) {
        if (0 <= ind && ind < leftItems.size()) {
            Short type = leftItems.get(ind);
            return ValueFormatter.getSecurityTypeLabel("", type);
        }
        return "";
    }// getLeftLabel


    @Override
    public final String getRightLabel(int ind) {
        if (0 <= ind && ind < rightItems.size()) {
            Reminder m = rightItems.get(ind);
            // A product counts as delayed when its offset equals one of the four delayed security
            // type codes.
            boolean isDelayed = m.offset == (short) SecurityType.NB_DELAY.code
                    || m.offset == (short) SecurityType.SSEA_DELAY.code
                    || m.offset == (short) SecurityType.SZNB_DELAY.code
                    || m.offset == (short) SecurityType.SZSEA_DELAY.code;
            return m.describe(settings.language, warnDelay && !isDelayed);
        }
        return "";
    }// getRightLabel


    @Override
    public final boolean isRightSelected(int index) {
        if ((0 <= index) && (index < rightItems.size())) {
            // Compares by reference, so only the same object obtained from the store matches.
            return rightItems.get(index) == selected;
        }
        return false;
    }// isRightSelected


    @Override
    public final boolean isLeftSelected(int index) {
        if ((0 <= index) && (index < leftItems.size())) {
            return leftItems.get(index).shortValue() == selectedKey;
        }
        return false;
    }// isLeftSelected


    @Override
    public final void selectRight(int index) {
        if (( index >= 0 ) &&
                ( index < rightItems.size() )) {
            selected = rightItems.get(index);
        }
    }// selectRight


    @Override
    public final void selectLeft(int index) {
        if (( 0 <= index ) &&
                ( index < leftItems.size() )) {
            selectedKey = leftItems.get(index);

            // The selection's position in the old list is captured before the list is cleared,
            // then reapplied to the new list. If selected was third in the old list, the third
            // product of the new key becomes selected. If it was absent, indexOf gives -1 and
            // selectRight leaves selected unchanged.
            int ind = rightItems.indexOf(selected);
            rightItems.clear();
            ArrayList<Reminder> list = dataStore.getProductsByType(selectedKey);
            if (null != list && list.size() > 0) {
                rightItems.addAll(list);
            }
            selectRight(ind);
            refresh();
        }
    }// selectLeft


    @Override
    public final void onItemSelected(View v) {
        // With nothing chosen, just close the dialog if it is shown.
        if (selected == null) {
            clearSelection();
            return;
        }

        if (null != dialog) {
            if (null != dialog.rankDialog
                    &&
                    dialog.rankDialog.isShowing()) {
                dialog.rankDialog.dismiss();
            }
            final String co = selected.name;
            if (! TextUtils.isEmpty(co)) {
                // The product is looked up and loaded only when the dialog has a presentation or
                // shows a different symbol. The table is refreshed either way, as long as the name
                // is not empty.
                if (dialog.hasPresentation()
                        ||
                        ! AppHelper.isSameSymbol(dialog.subtitle, co)) {
                    final String selCode = AppHelper.normalizeCode(co, MarketCode.None, 2);
                    dialog.selectedQuote = dialog.connectionModel.findProductByCode(
                          selCode,
                          false
                    );
                    // A code the dialog's model cannot find leaves the header and the loaded
                    // symbol untouched.
                    if (null != dialog.selectedQuote) {
                        dialog.updateQuoteHeader();
                        if (dialog.hasPresentation()) {
                            dialog.postDismiss();
                        }
                        dialog.loadSymbol(co);
                    }
                }
                TableBaseView tv = dialog.tableView;
                if (null != tv) {
                    tv.refresh();
                }
            }
        }
    }// onItemSelected


}// class ListSelectorView
