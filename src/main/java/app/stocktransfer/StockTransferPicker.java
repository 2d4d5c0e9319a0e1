/*
 * Single-select list of holding codes for the stock transfer form panel. setItems copies each
 * Key's code and refreshes. selectLeft and setSelectedItem only record selectedCode.
 * onItemSelected maps that code, or the owner's current type when it is empty, back to a Key in
 * owner.availableTypes and passes it to setSelectedType when it differs. Only the left column is
 * used; the right side reports no items.
 */
package app.stocktransfer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import app.order.Key;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.splash.ViewUpdateTask;
import app.util.AppHelper;

public final class StockTransferPicker extends SelectorLayout
{
//  ============================================================================
    public StockTransferFormFragment owner = null;
    /**
     * Codes shown, in the order of the Key list given to setItems, rebuilt under this list's lock.
     */
    public final ArrayList<String> items = new ArrayList<String>();
    /**
     * Starts empty and is compared with equals in isLeftSelected, so it must stay non-null.
     */
    public String selectedCode;
//  ============================================================================

    public StockTransferPicker(Activity ctx)
    {
        super(ctx);
        selectedCode = "";
        setMode(SelectMode.Single);
    }
    public void setItems(ArrayList<Key> data)
  	{
    	synchronized(items)
    	{
    		items.clear();
    		if ((data != null) && (data.size() > 0))
    		{
    			for (Key src : data)
    			{
    				items.add(src.code);
    			}
    		}
    	}
        refresh();
  	}

    @Override public final void clearSelection()
    {
    	// Does nothing, so selectedCode keeps its value.
    	;
    }

    @Override public final void selectLeft(int index)
    {
    	// Indexes outside items are ignored, leaving selectedCode unchanged.
    	if ((index >= 0) && (index < items.size()))
    	{
        	selectedCode = items.get(index);
    	}
    }

    @Override public int getLeftSize()
    {
    	return items.size();
    }

    public void setSelectedItem(Key selectedItem)
    {
        selectedCode = selectedItem.code;
        refresh();
    }

    @Override public final String getLeftLabel(int index)
    {
    	String result = "";
    	if ((index >= 0) && (index < items.size()))
    	{
        	result = items.get(index);
    	}
        return result;
    }

    @Override public final boolean isLeftSelected(int index)
    {
        return ((index >= 0) && (index < items.size()) && selectedCode.equals(items.get(index)));
    }

    @Override public final void onItemSelected(View view)
    {
        if (owner != null)
        {
            String type = selectedCode;
            if (TextUtils.isEmpty(type))
            {
                // With no code chosen, the owner's current type is used, so an empty picker
                // selection keeps that type.
                Key item = owner.selectedType;
                if (item != null)
                {
                    type = item.code;
                }
                else
                {
                    type = "";
                }
            }

            if (!TextUtils.isEmpty(type))
            {
                Key found = null;
                Iterator iterator = owner.availableTypes.iterator();
                while (iterator.hasNext())
                {
                    Key item = (Key) iterator.next();
                    if ((item != null) && item.code.equals(type))
                    {
                        found = item;
                        break;
                    }
                }
                // setSelectedType runs only when a matching Key is found and it differs from the
                // owner's current one. The view task below is posted whenever owner is set.
                if ((found != null) && (!found.equals(owner.selectedType)))
                {
                    owner.setSelectedType(found);
                }
            }

            AppHelper.runOnUiThread(new ViewUpdateTask(13, owner), owner.activity);
        }
    }

    @Override public final boolean isRightSelected(int index)
    {
        return false;
    }

    @Override public final String getRightLabel(int index)
    {
        return "";
    }

    @Override public float getLeftWidthRatio()
    {
    	// The left column takes the full width, since the right column has no items.
    	return 1.0f;
    }

    @Override public final void selectRight(int index)
    {
    }

    @Override public int getRightSize()
    {
        return 0;
    }
}
