/*
 * Runnable that, by kind, either moves a quote page to another tab or sets the bottom margin of a
 * bar layout. For kind 0 the bottomMargin value is read as a tab index and compared with the
 * page's currentTab.
 */
package app.quote4;

import android.widget.RelativeLayout;

import app.milavan.MilaVanFragment;
import app.milavan.MilaVanViews;
import app.model2.DisplayMode;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

/**
 * Runnable shared by two fragments. Kind 0 expects a QuotePageFragment, and any other kind a
 * MilaVanFragment.
 */
public final class MarginUpdateTask implements Runnable {
    public final WorkspaceFragment host;
    public final int bottomMargin;
    public final int kind;

    public MarginUpdateTask(WorkspaceFragment v, int a, int k){
        kind = k;
        host = v;
        bottomMargin = a;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:{
                QuotePageFragment owner = (QuotePageFragment) host;
                // A value that differs from the current tab schedules a PageSwitcher on the UI
                // thread, and an equal value only refreshes the menu.
                if(bottomMargin != owner.currentTab){
                    AppHelper.runOnUiThread(new PageSwitcher(bottomMargin, owner, false));
                } else {
                    owner.refreshMenu();
                }
            }
            break;
            default:{
                MilaVanFragment owner = (MilaVanFragment) host;
                // In the Popover and Full presentations the margin is left unchanged, and this
                // break leaves the switch without touching the bar.
                if((owner.presentation== DisplayMode.Popover || owner.presentation== DisplayMode.Full)){
                    break;
                }
                MilaVanViews ch = owner.views;
                if(ch.barLayout != null){
                    // The cast assumes the bar sits in a RelativeLayout. setLayoutParams is called
                    // again so the new margin takes effect in the next layout pass.
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ch.barLayout.getLayoutParams();
                    if(rl != null){
                        rl.bottomMargin = bottomMargin;
                        ch.barLayout.setLayoutParams(rl);
                    }
                }
            }
        }
    }
}
