/*
 * Runnable that puts captured text into panel.views.textView and shows it, or hides it with GONE
 * when visible is false.
 */
package app.chart4;

import android.view.View;
import android.widget.TextView;

public final class TextUpdater implements Runnable {

    public final ChartFragment panel;
    public final String text;
    public final boolean visible;

    public TextUpdater(ChartFragment panel, String text, boolean visible) {
        super();
        this.panel = panel;
        this.text = text;
        this.visible = visible;
    }

    @Override
    public void run() {
        PanelViews chartData = panel.views;
        // A null views holder or a null textView makes the run a no-op.
        if (chartData != null) {
            TextView textView = chartData.textView;
            if (textView != null) {
                textView.setText(text);
                // GONE rather than INVISIBLE, so a hidden label takes no layout space.
                textView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

}
