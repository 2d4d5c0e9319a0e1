package app.resources;

import android.view.View;

import app.portfolio.PortfolioDerivativesFragment;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

/** Click listener (kind, page); kind 13 is the derivatives portfolio's menu button, which opens the page's drawer (as the equity portfolio's and ClickDispatcher 13 do). */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 13) {
            PortfolioDerivativesFragment frag = (PortfolioDerivativesFragment) target;
            RootBaseActivity root = frag.appContext.rootActivity;
            if (root != null) {
                root.setDrawerContent(frag.viewHolder.drawerLayout, true);
            }
        }
    }
}
