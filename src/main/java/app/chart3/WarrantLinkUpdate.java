package app.chart3;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import app.quote3.TradeRecord;

/**
 * Warrant link update.
 *
 */
public final class WarrantLinkUpdate implements Runnable {

    public final UCWntLinkView linkView; // Warrant link view to update
    public final boolean underlined; // Underline text flag
    public final String label; // Button label
    public final Button button; // linkView button ref
    public final TradeRecord order; // Target order
    public final String symbol; // Link symbol; the button is disabled when empty

    /**
     * C-tor
     */
    public WarrantLinkUpdate(final UCWntLinkView linkView,
            final boolean underlined, final String label, final Button button,
            final TradeRecord order, final String symbol) {
        super();
        this.linkView = linkView;
        this.underlined = underlined;
        this.label = label;
        this.button = button;
        this.order = order;
        this.symbol = symbol;
    }

    @Override
    public final void run() {
        final int linkId = UCWntLinkView.FIRST_INDEX;
        final UCWntLinkView lView = linkView;

        // Apply text
        if (underlined) {
            // The underline covers the whole label, from 0 to its length.
            SpannableString content = new SpannableString(label);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            button.setText(content);
        } else {
            button.setText(label);
        }
        // The id is the record id offset by 1000; for example, record 3 gives id 1003.
        button.setId(order.recordId + 1000);
        // Enabled only when the link view is enabled and TextUtils.isEmpty(symbol) returns false.
        button.setEnabled((lView.enabled && !TextUtils.isEmpty(symbol)));
    }
}
