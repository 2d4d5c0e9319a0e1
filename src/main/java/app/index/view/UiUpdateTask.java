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
            default:
                throw new IllegalStateException("UiUpdateTask kind " + kind + " is not written yet");
        }
    }
}
