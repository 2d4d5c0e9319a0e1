/*
 * When run, applies a background resource, text colour and label, all fixed at construction, to
 * one button.
 */
package app.ticket2;

import android.widget.Button;

public final class ButtonStyleRunnable implements Runnable
{
    public final Button button;

    public final int backgroundRes;

    public final int textColor;

    public final String text;

    @Override
    public final void run()
    {
        Button btn = button;
        // A null button makes the run do nothing.
        if (btn != null)
        {
            btn.setBackgroundResource(backgroundRes);
            btn.setTextColor(textColor);
            btn.setText(text);
        }
    }

    public ButtonStyleRunnable(Button button, int backgroundRes, int textColor, String text)
    {
        super();
        this.button = button;
        this.backgroundRes = backgroundRes;
        this.textColor = textColor;
        this.text = text;
    }

}
