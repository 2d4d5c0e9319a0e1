package app.resources;

import android.view.View;
import android.widget.TextView;

import app.config2.DialogHelper;
import app.fundamental.FundamentalFragment;

/**
 * Click listener (kind, target). Kind 24: the fundamentals page's underlined disclaimer link
 * shows the disclaimer text in the current language, titled with the link's own text.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        FundamentalFragment page = (FundamentalFragment) target;
        String title = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        DialogHelper.showOkDialog(title, page.connectionModel.disclaimers.getText(page.appModel.language), null);
    }
}
