package app.index.view;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.login.TestLoginFragment;

/**
 * Task (target, value, kind) run on the UI thread.
 * 2: a news headline row shows its date and time (value: the formatted text).
 * 5: the test login page's clock shows the info server's time (value: the Date).
 * The other kinds are written with the callers that post them.
 */
public final class UiUpdateTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public UiUpdateTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                app.news.NewsHeadlineItem row = (app.news.NewsHeadlineItem) target;
                if (row.holder.subInfoView2 instanceof android.widget.TextView) ((android.widget.TextView) row.holder.subInfoView2).setText((String) value);
                break;
            }
            case 5: {
                TestLoginFragment page = (TestLoginFragment) target;
                if (page.clockLabel != null)
                    page.clockLabel.setText(value == null ? "" : new SimpleDateFormat("HH:mm:ss", Locale.US).format((Date) value));
                break;
            }
            case 1:
                // The derivatives ticket's position or order symbols (value) become the page's watched
                // items, as the equity ticket's SymbolsUpdateTask 2 does.
                new app.cell.SymbolsUpdateTask((app.ui5.WorkspaceFragment) target, (java.util.ArrayList) value, 2).run();
                break;
            case 6: {
                // A derivatives order goes without a confirm request: after 300 ms the confirm page takes the
                // detail (value) the ticket built, as a confirm reply is handed on (onPriceUpdated ConfirmOrder).
                app.order.confirm.TicketFragment page = (app.order.confirm.TicketFragment) target;
                if (page.confirmPage != null) page.confirmPage.onPriceUpdated((model.BaseRecord) value);
                page.setLoading3(false);
                break;
            }
            default:
                throw new IllegalStateException("UiUpdateTask kind " + kind + " is not written yet");
        }
    }
}
