/*
 * Single-mode selector that lists watchlist entries in its left column, each labelled with the
 * name ProfileManager returns in the current language. A tap records the entry by index.
 * onItemSelected then switches the host WatchlistFragment to that entry when it is not already
 * shown, refreshing the host's labels, compact state and table, and in either case queues a UI
 * update.
 */
package app.listing;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.config2.ProfileManager;
import app.entry.ItemEntry;
import app.quote3.Watchlist2;
import app.res.UiUpdateTask;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.util.AppHelper;

/**
 * Watchlist selection panel.
 * 自选股名称选择窗口
 */
public final class ItemSelectListPanel extends SelectorLayout {

    /**
     * While null, onItemSelected does nothing.
     */
    public WatchlistFragment host = null;
    public final ArrayList<ItemEntry>    items = new ArrayList<>();
    public ItemEntry selectedItem = null;
    /**
     * Fetched once when the panel is built and then used for every label lookup.
     */
    public final ProfileManager formatter = ProfileManager.getInstance();

    public ItemSelectListPanel(Activity context) {
        super(context);
        setMode(SelectMode.Single);
    }

    @Override
    public final void clearSelection() {
        // Ignore
    }

    @Override
    public final String getLeftLabel(int index) {
        if(index >= 0 && index < items.size()) {
            ItemEntry item = items.get(index);
            // Null entries and out-of-range indexes give an empty label.
            if(item != null) {
                /*
                 * 仅名称
                 */
                String name = formatter.getProfile(item.name, item.id, true).extraData.getText(settings.language);
                return name;
            }
        }
        return "";
    }

    @Override
    public final String getRightLabel(int index) {
        return "";
    }

    @Override
    public final boolean isLeftSelected(int index) {
        if(index >= 0 && index < items.size()) {
            // Compares by identity, not equals, so only the same ItemEntry object passed to
            // setSelectedItem or picked by selectLeft shows as selected.
            return selectedItem == items.get(index);
        }
        return false;
    }

    @Override
    public final boolean isRightSelected(int i) {
        return false;
    }

    @Override
    public final void selectLeft(int index) {
        if(index >= 0 && index < items.size()) {
            selectedItem = items.get(index);
        }
    }

    @Override
    public final void selectRight(int index) {
        // Ignore
    }

    @Override
    public final void onItemSelected(final View view) {
        final WatchlistFragment host = this.host;
        if(host != null) {
            final ItemEntry groupItem = this.selectedItem;
            // The entry must still be in the host's watchItems, so a stale selection left over
            // after setItems is ignored.
            if (groupItem != null && host.watchItems.contains(groupItem)) {
                Watchlist2 currentList = host.currentList;
                // Switching happens when no list is loaded or the loaded list's key differs;
                // reselecting the current list only queues the UI task.
                if(currentList == null || !groupItem.equals(currentList.key)) {
                    host.selectProfile(groupItem);
                    host.updateStatusLabels();
                    host.updateCompactState();
                    host.refreshTableContent();
                }
                AppHelper.runOnUiThread(new UiUpdateTask(10, host), host.activity);
            }
        }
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
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    /*****************************************************
     * Public methods
     *****************************************************/

    public void setItems(ArrayList<ItemEntry> groupLs) {
        // Null becomes an empty list; the current selection is kept as is.
        if(groupLs == null) {
            groupLs = new ArrayList<ItemEntry>();
        }
        synchronized(items) {
            items.clear();
            items.addAll(groupLs);
        }
        refresh();
    }

    public void setSelectedItem(ItemEntry groupItem) {
        selectedItem = groupItem;
        refresh();
    }
}
