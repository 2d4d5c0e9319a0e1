/*
 * Item-selected listener for a list popup: each real selection clears the list-selection-hidden
 * flag on the owner's drop-down list when one exists, while position -1 and nothing-selected
 * events change nothing.
 */
package app.resources;

import android.view.View;
import android.widget.AdapterView;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    public final ListPopupBase owner;
    public SelectionListener(ListPopupBase host) {
        owner = host;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != -1) {
            final DropDownList dList = owner.dropDownList;
            if (dList != null) dList.setListSelectionHidden(false);
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        /* do nothing */
    }
}
