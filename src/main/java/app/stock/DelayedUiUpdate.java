/*
 * Applies one deferred UI change when run, chosen by the kind code given at construction: kind 0
 * writes a message into the target's message text view and shows or hides it, and any other kind
 * treats the value as an image view to activate and animate.
 */
package app.stock;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui5.WorkspaceFragment;
import android.view.View;

public final class DelayedUiUpdate implements Runnable {
    public final int kind;
    public final WorkspaceFragment target;
    public final Object value;
    public final boolean enabled;

    public DelayedUiUpdate(WorkspaceFragment target, Object value, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean enabled = this.enabled;
        Object value = this.value;
        // Kind 0 needs target to be a ChannelInfo and value a String, and nothing happens if the
        // holder has no message text view.
        switch (kind) {
            case 0:
                ChannelInfo channelInfo = (ChannelInfo) this.target;
                TextView textView = channelInfo.viewHolder.messageText;
                if (textView != null) {
                    textView.setText((String) value);
                    channelInfo.viewHolder.messageText.setVisibility(enabled ? View.VISIBLE : View.GONE);
                    break;
                }
                break;
            default:
                ImageView imageView = (ImageView) value;
                if (imageView != null) {
                    imageView.setActivated(enabled);
                    // The image's drawable must be a StateListDrawable; once setActivated has
                    // picked the activated state, a current frame that is an AnimationDrawable is
                    // started.
                    Drawable current = ((StateListDrawable) imageView.getDrawable()).getCurrent();
                    if (current instanceof AnimationDrawable) {
                        ((AnimationDrawable) current).start();
                    }
                    return;
                }
                break;
        }
    }
}
