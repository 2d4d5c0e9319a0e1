package app.resources;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.news.NewsStoryFragment;
import app.res.ColorRes2;
import app.util.AppHelper;

/**
 * Task (target, value, kind) run on the UI thread. 14: the news story's category label takes its
 * source's colour (value: "#AARRGGBB") mixed half and half with the theme's title colour, so each
 * source keeps its hue and reads on either theme's ground. The other kinds are written with the
 * callers that post them.
 */
public final class TextUpdateTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public TextUpdateTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14: {
                NewsStoryFragment story = (NewsStoryFragment) target;
                if (story.views.categoryView instanceof android.widget.TextView)
                    ((android.widget.TextView) story.views.categoryView).setTextColor(ColorUtils.blendARGB(
                            Color.parseColor((String) value), AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TITLE), 0.5f));
                break;
            }
            default:
                throw new IllegalStateException("TextUpdateTask kind " + kind + " is not written yet");
        }
    }
}
