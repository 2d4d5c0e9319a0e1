/*
 * Lists bank accounts in the left column of a single-mode selector and leaves the right column
 * empty. setItems and setSelectedItem store data and then ask the layout to refresh. A click goes
 * through selectLeft and then onItemSelected, which copies the chosen account into the attached
 * CashTransferFormFragment and queues a follow-up action on the UI thread.
 */
package app.accountselector;

import android.app.Activity;
import android.view.View;

import app.cache.ActionRunnable;
import app.order.BankAccount;
import app.res.StringRes;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.util.AppHelper;

import java.util.ArrayList;

public final class AccountSelector extends SelectorLayout {
    public final ArrayList items = new ArrayList();
    public CashTransferFormFragment nestedSelector = null;
    public BankAccount selectedItem = null;
    public AccountSelector(Activity activity) {
        super(activity);
        // The base constructor leaves the mode at None, so this call always builds both adapters;
        // the fields above are already initialised when it runs.
        setMode(SelectMode.Single);
    }
    @Override
    public int getLeftSize() {
        return items.size();
    }
    @Override
    public int getRightSize() {
        return 0;
    }
    @Override
    public final void onItemSelected(View view) {
        CashTransferFormFragment selector = nestedSelector;
        BankAccount selectedItem = this.selectedItem;
        if(selector != null && selectedItem != null) {
            // Only a different account, compared with equals, is written and redrawn, but the
            // UI-thread action below runs on every click where both values are present.
            if (!selectedItem.equals(selector.selectedAccount)) {
                selector.selectedAccount = selectedItem;
                selector.refreshDisplay();
            }
            AppHelper.runOnUiThread(new ActionRunnable(23, selector), selector.activity);
        }
    }
    @Override
    public final boolean isLeftSelected(int index) {
        if(index >= 0 && index < items.size()) {
            // This compares identity, not equals, so a row shows as selected only if selectedItem
            // is the very instance held in items.
            if (selectedItem == items.get(index))
                return true;
        }
        return false;
    }
    @Override
    public final boolean isRightSelected(int index) {
        return false;
    }
    @Override
    public final String getLeftLabel(int index) {
        if (index < 0 || index >= items.size())
            return "";
        BankAccount bankAccount = (BankAccount)items.get(index);
        // An account whose isValid() is false shows the internal-account string instead of its
        // bank name.
        return !bankAccount.isValid() ? AppHelper.getStringRes(StringRes.LBL_TRANS_INTERNAL_ACCOUNT) : bankAccount.bankName;
    }
    @Override
    public final String getRightLabel(int index) {
        return "";
    }
    @Override
    public final void selectLeft(int index) {
        if(index >= 0 && index < items.size())
            selectedItem = (BankAccount)items.get(index);
    }
    @Override
    public final void selectRight(int index) {}
    @Override
    public final void clearSelection() {}
    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }
    public void setItems(ArrayList list) {
        // Locks on the list itself while its contents are swapped; a null or empty argument leaves
        // it empty.
        synchronized (items) {
            items.clear();
            if (list != null && list.size() > 0)
                items.addAll(list);
        }
        refresh();
    }
    public void setSelectedItem(BankAccount bankAccount)
    {
        selectedItem = bankAccount;
        refresh();
    }
}
