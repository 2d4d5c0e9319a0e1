/*
 * Runnable that applies one deferred UI change to one of two fragment types, chosen by the
 * constructor used. The MainFragment constructor sets mode 0, and run adjusts that fragment's
 * title views. The SystemInfoFragment constructor sets mode 1, and run reaches the default branch
 * to enable or disable its sync order book button. The two constructors take flag and value in
 * opposite order.
 */
package app.equity.view;

import android.view.View;
import android.widget.RelativeLayout;

import app.base.EmptyFragment;
import app.settings2.SystemInfoFragment;

public final class LayoutUpdateTask implements Runnable {
    public final EmptyFragment target;
    public final boolean flag;
    public final int value;
    public final int mode;

    public LayoutUpdateTask(SystemInfoFragment fragment, int value, boolean flag) {
        this.mode = 1;
        this.target = fragment;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Mode 0: flag chooses whether the title text is shown, and INVISIBLE keeps its
                // space in the layout. value is used as an image resource id, and 0 leaves the
                // action image untouched.
                MainFragment frag = (MainFragment)target;
                TitleViews views = frag.views;
                int anchorId = 0;
                int prevId = 0;
                if (views.logoImage != null) {
                    prevId = views.logoImage.getId();
                }

                if (views.titleText != null) {
                    anchorId = views.titleText.getId();
                    frag.views.titleText.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                }

                if (frag.views.actionImage != null && value != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frag.views.actionImage.getLayoutParams();
                    // With flag set the action image is placed below the title text, otherwise
                    // below the logo; each id stays 0 when its view is null.
                    int anchor = flag ? anchorId : prevId;
                    if (anchor != 0) {
                        params.addRule(RelativeLayout.BELOW, anchor);
                    } else {
                        params.addRule(RelativeLayout.BELOW, 0);
                    }

                    boolean alignTop = flag && anchorId != 0;
                    if (alignTop) {
                        params.addRule(RelativeLayout.ALIGN_TOP, 0);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchorId);
                    }

                    frag.views.actionImage.setLayoutParams(params);
                    frag.views.actionImage.setImageResource(value);
                }
                break;
            default:
                SystemInfoFragment f = (SystemInfoFragment)target;
                View button = f.syncOrderBookButton;
                if (button != null) {
                    // The button is enabled only when value is 0 or less and flag is false; e.g.
                    // value 3 disables it whatever flag is, and value 0 with flag true disables it
                    // too.
                    boolean val;
                    if (value > 0) {
                        val = false;
                    } else {
                        val = !flag;
                    }
                    button.setEnabled(val);
                }
                break;
        }
    }

    public LayoutUpdateTask(MainFragment fragment, boolean flag, int value) {
        this.mode = 0;
        this.target = fragment;
        this.flag = flag;
        this.value = value;
    }
}
