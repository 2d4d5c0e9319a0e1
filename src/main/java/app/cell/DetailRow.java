package app.cell;

import app.ui.login.TestLoginFragment;

/**
 * Task (target, value, kind) run on the UI thread.
 * 3: a news headline row's source marker takes its source's colour (value: "#AARRGGBB").
 * 4: the test login page shows the info stream's security key (value: the key).
 * The other kinds are written with the callers that post them.
 */
public final class DetailRow implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public DetailRow(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                app.news.NewsHeadlineItem row = (app.news.NewsHeadlineItem) target;
                if (row.holder.container != null) row.holder.container.setBackgroundColor(android.graphics.Color.parseColor((String) value));
                break;
            }
            case 4: {
                TestLoginFragment page = (TestLoginFragment) target;
                if (page.seckeyLabel != null) page.seckeyLabel.setText(value == null ? "" : (String) value);
                break;
            }
            default:
                throw new IllegalStateException("DetailRow kind " + kind + " is not written yet");
        }
    }
}
