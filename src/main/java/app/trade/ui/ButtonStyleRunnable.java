/*
 * Applies a background drawable resource, a text colour value and a label to one button when run,
 * so the three changes travel together as a single task.
 */
package app.trade.ui;

import android.widget.Button;

public final class ButtonStyleRunnable implements Runnable
{
    public final Button button;
    public final int backgroundRes;
    public final int textColor;
    public final String text;

    public ButtonStyleRunnable(Button button, int backgroundRes, int textColor, String text)
    {
        this.button = button;
        this.backgroundRes = backgroundRes;
        this.textColor = textColor;
        this.text = text;
    }

    @Override
    public final void run()
    {
        Button btn = this.button;
        // A null button turns the task into a no-op instead of a crash.
        if (btn != null)
        {
            btn.setBackgroundResource(this.backgroundRes);
            btn.setTextColor(this.textColor);
            btn.setText(this.text);
        }
    }
}
