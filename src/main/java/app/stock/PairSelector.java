/*
 * Presents a two-column picker over lists of Group items and turns a completed pick into a data
 * request on the active ChannelInfo. The selector base reads sizes, labels and selection flags
 * through the overrides, and it writes choices through selectLeft and selectRight, which keep the
 * chosen Group objects. When an item is confirmed, onItemSelected closes the channel's dialog and,
 * only if both sides are chosen, builds the key and starts loading. activeDialog must be set for
 * confirmation or dismissal to do anything.
 */
package app.stock;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import app.selector.SelectorLayout;
import app.selector.SelectMode;
import app.model.Group;
import app.util.AppHelper;

public final class PairSelector extends SelectorLayout {
    public final ArrayList leftItems = new ArrayList();
    public final ArrayList rightItems = new ArrayList();
    /**
     * Channel whose selector dialog this picker serves; while it is null, clearSelection and
     * onItemSelected do nothing.
     */
    public ChannelInfo activeDialog = null;
    public Group selectedLeft = null;
    public Group selectedRight = null;

    public PairSelector(Activity activity) {
        super(activity);
        setMode(SelectMode.Double);
    }

    @Override // app.selector.SelectorLayout
    public final void clearSelection() {
        Dialog dialog;
        ChannelInfo channelInfo = this.activeDialog;
        if (channelInfo == null || (dialog = channelInfo.selectorDialog) == null || !dialog.isShowing()) {
            return;
        }
        channelInfo.selectorDialog.dismiss();
    }

    @Override // app.selector.SelectorLayout
    public int getLeftSize() {
        return this.leftItems.size();
    }

    @Override // app.selector.SelectorLayout
    public float getLeftWidthRatio() {
        return 0.4f;
    }

    @Override // app.selector.SelectorLayout
    public final String getLeftLabel(int i) {
        // An out-of-range index yields an empty label rather than throwing, and the label text
        // follows the current settings language.
        if (i < 0 || i >= this.leftItems.size()) {
            return "";
        }
        return ((Group) this.leftItems.get(i)).extrasA.getText(this.settings.language);
    }

    @Override // app.selector.SelectorLayout
    public int getRightSize() {
        return this.rightItems.size();
    }

    @Override // app.selector.SelectorLayout
    public final String getRightLabel(int i) {
        if (i < 0 || i >= this.rightItems.size()) {
            return "";
        }
        return ((Group) this.rightItems.get(i)).extrasA.getText(this.settings.language);
    }

    @Override // app.selector.SelectorLayout
    public final boolean isLeftSelected(int i) {
        if (i < 0 || i >= this.leftItems.size()) {
            return false;
        }
        // Selection is checked by object identity, so an equal but distinct Group in the list does
        // not count as selected.
        return this.selectedLeft == this.leftItems.get(i);
    }

    @Override // app.selector.SelectorLayout
    public final boolean isRightSelected(int i) {
        if (i < 0 || i >= this.rightItems.size()) {
            return false;
        }
        return this.selectedRight == this.rightItems.get(i);
    }

    @Override // app.selector.SelectorLayout
    public final void selectLeft(int i) {
        // An invalid index leaves the earlier choice in place.
        if (i >= 0 && i < this.leftItems.size()) {
            this.selectedLeft = (Group) this.leftItems.get(i);
        }
    }

    @Override // app.selector.SelectorLayout
    public final void selectRight(int i) {
        if (i >= 0 && i < this.rightItems.size()) {
            this.selectedRight = (Group) this.rightItems.get(i);
        }
    }

    @Override // app.selector.SelectorLayout
    public final void onItemSelected(View view) {
        ChannelInfo channelInfo = this.activeDialog;
        if (channelInfo != null) {
            Group group = this.selectedLeft;
            Group group2 = this.selectedRight;
            Dialog dialog = channelInfo.selectorDialog;
            if (dialog != null && dialog.isShowing()) {
                channelInfo.selectorDialog.dismiss();
            }
            // The dialog is dismissed even when the pick is incomplete, but with either side
            // missing no request is made.
            if (group == null || group2 == null) {
                return;
            }
            channelInfo.selectedKey = AppHelper.joinKey(group.name, group2.name);
            channelInfo.refreshHeader();
            channelInfo.clearList();
            channelInfo.showLoading(true);
            // A true result from requestData means loading goes on; on false the indicator is
            // turned off again at once.
            if (channelInfo.requestData(channelInfo.selectedKey)) {
                return;
            }
            channelInfo.showLoading(false);
        }
    }
}
