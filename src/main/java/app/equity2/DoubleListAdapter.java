/*
 * Drives a two-column selector: the left column lists distinct short codes, and the right column
 * lists the Reminder products that MarketState returns for the selected code. Picking a left entry
 * reloads the right list and preselects the product whose mode and level match the previous right
 * selection. Confirming forwards the chosen product's name to the listener, cast to
 * EquityPanelListener, or asks it to close the dialog when nothing is chosen. setCodes fills the
 * left column and preselects through selectCode(null); -32768 marks "no code selected" throughout.
 */
package app.equity2;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.model.Reminder;
import app.model2.OrderField;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.settings.MarketState;
import app.ui5.WorkspaceFragment;
import app.util.ValueFormatter;

public final class DoubleListAdapter extends SelectorLayout
{
    public final ArrayList<Short> codeList = new ArrayList<>();
    public final ArrayList<Reminder> quoteList = new ArrayList<>();
    public WorkspaceFragment listener = null;

    public final MarketState dataManager = MarketState.getInstance();
    /**
     * -32768 is Short.MIN_VALUE and serves as the "no code" marker; loadRightItems returns early
     * on it.
     */
    public short selectedCode = -32768;
    public Reminder selectedItem = null;
    /**
     * When true, right-column labels for products whose enabled flag is false are described as
     * delayed; the constructor leaves it false.
     */
    public boolean showFlag = false;

    public DoubleListAdapter(Activity activity)
    {
        super(activity);
        setMode(SelectMode.Double);
        showFlag = false;
    }

    @Override
    public int getLeftSize()
    {
        return codeList.size();
    }

    @Override
    public float getLeftWidthRatio()
    {
        return 0.4f;
    }

    @Override
    public String getLeftLabel(int position)
    {
        if (position < 0 || position >= codeList.size())
            return "";
        return ValueFormatter.getSecurityTypeLabel("", codeList.get(position));
    }

    @Override
    public int getRightSize()
    {
        return quoteList.size();
    }

    @Override
    public String getRightLabel(int position)
    {
        if (position < 0 || position >= quoteList.size())
            return "";
        Reminder e = quoteList.get(position);
        boolean isDelay = false;
        // isDelay can only become true for disabled entries, and only when showFlag is set.
        if (!e.enabled)
            isDelay = showFlag;
        return e.describe(settings.language, isDelay);
    }

    @Override
    public boolean isLeftSelected(int position)
    {
        // The Short from codeList is unboxed against the short field, so codes compare by value.
        if (position >= 0 && position < codeList.size())
            if (codeList.get(position) == selectedCode)
                return true;
        return false;
    }

    @Override
    public boolean isRightSelected(int position)
    {
        // Products compare by reference here, unlike the equals-based contains checks in
        // loadRightItems.
        if (position >= 0 && position < quoteList.size())
            if (quoteList.get(position) == selectedItem)
                return true;
        return false;
    }

    @Override
    public void selectLeft(int position)
    {
        if (position >= 0 && position < codeList.size())
        {
            // The previous product's mode and level are captured next, before loadRightItems can
            // replace selectedItem.
            selectedCode = codeList.get(position);

            // Sort field and order of the current item
            OrderField mode = selectedItem != null ? selectedItem.mode : null;
            // Sort order
            SortOrder level = selectedItem != null ? selectedItem.level : null;

            // load data
            loadRightItems(selectedCode);

            // Stays 0 when nothing matches. The loop keeps the last match, so matches at positions
            // 1 and 3 give index 3.
            int index = 0;
            // After loading data
            if (mode != null && level != null)
            {
                int quoteIndex = 0;

                // Find quote
                for (Reminder e : quoteList)
                {
                    // Sort field type match
                    if (e.mode == mode && e.level == level)
                        index = quoteIndex;
                    quoteIndex++;
                }
            }

            // preselect item
            selectRight(index);

            // Refresh list
            refresh();
        }
    }

    @Override
    public void selectRight(int position)
    {
        // Out-of-range positions leave selectedItem as it was, so on an empty right list
        // selectRight(0) keeps the null set by loadRightItems.
        if (position >= 0 && position < quoteList.size())
            selectedItem = quoteList.get(position);
    }

    @Override
    public void clearSelection()
    {
        // The listener must implement EquityPanelListener, or this cast throws ClassCastException.
        if (listener != null)
            ((EquityPanelListener) listener).closeDialog();
    }

    @Override
    public void onItemSelected(View view)
    {
        // cleared
        if (selectedItem == null)
            clearSelection();
        else if (listener != null)
            ((EquityPanelListener) listener).onStockSelected(selectedItem.name);
    }

    @Override
    public void applyPanelStyle(ThemeColor mode)
    {
        super.applyPanelStyle(mode);
    }

    /**
     * Load quote list from selected item
     */
    public final void loadRightItems(short selected)
    {
        // With no code selected, quoteList and selectedItem are left untouched.
        if (selected == -32768)
            return;
        ArrayList<Reminder> list = dataManager.getProductsByType(selectedCode);
        // Entries already present by equals are skipped, so duplicates from MarketState appear
        // once, in first-seen order.
        synchronized (quoteList)
        {
            quoteList.clear();
            if (list != null && list.size() > 0)
            {
                for (Reminder e : list)
                    if (!quoteList.contains(e))
                        quoteList.add(e);
            }
        }

        // selected item
        boolean contains = selectedItem != null && quoteList.contains(selectedItem);
        // A previous selection survives only if an equal product is in the new list; otherwise the
        // first product is chosen, or null when the list is empty.
        if (!contains)
            selectedItem = quoteList.size() > 0 ? quoteList.get(0) : null;
    }

    /**
     * Replace the code list
     */
    public final void setCodes(ArrayList<Short> codes)
    {
        // Duplicate codes are dropped while keeping first-seen order, so [3, 5, 3] becomes [3, 5].
        synchronized (codeList)
        {
            codeList.clear();
            if (codes != null && codes.size() > 0)
            {
                for (Short e : codes)
                    if (!codeList.contains(e))
                        codeList.add(e);
            }
        }

        // Preselect item
        selectCode(null);
    }

    /**
     * preselect code list
     */
    public final void selectCode(String ric)
    {
        Reminder product = dataManager.findProductByCode(ric, false);

        // A product counts as selected only when its offset is one of the listed codes; its offset
        // then becomes the left selection and the product the right one.
        boolean selected = product != null && codeList.contains(product.offset);
        selectedCode = selected ? product.offset : (short) -32768;
        selectedItem = !selected ? null : product;

        // Without a matching product, the first listed code is selected, or -32768 when the list
        // is empty.
        if (selectedCode == -32768)
            selectedCode = codeList.size() > 0 ? codeList.get(0) : (short) -32768;

        // loadRightItems keeps the product chosen above if it is among the loaded products, else
        // falls back to the first one.
        loadRightItems(selectedCode);
    }
}
