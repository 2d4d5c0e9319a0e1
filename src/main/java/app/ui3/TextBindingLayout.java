/*
 * Base RelativeLayout that holds app-wide settings objects and posts text updates to the UI
 * thread. The post helpers wrap each update in a task (TextUpdateTask, TextNumberUpdateTask or
 * MixedTextUpdateTask) and hand it to AppHelper.runOnUiThread. A caller's animate flag takes
 * effect only while animationsEnabled is true. refreshContent is an empty hook that subclasses
 * override.
 */
package app.ui3;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.BaseApplication;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.util.AppHelper;
import app.util.CellStyle;

public class TextBindingLayout extends RelativeLayout {
    public boolean animationsEnabled;
    public Context context;
    public BaseApplication appConfig;
    public AppSettings themeStore;
    public MarketState userSettings;

    public TextBindingLayout(Activity activity) {
        super(activity);
        this.context = activity;
        // BaseApplication.appContext must be a BaseApplication, since it is cast here.
        this.appConfig = (BaseApplication) BaseApplication.appContext;
        this.themeStore = AppSettings.getInstance();
        this.userSettings = MarketState.getInstance();
        this.animationsEnabled = true;
    }

    public void refreshContent() {
    }

    /**
     * Constructor used when the view is inflated from XML. It performs the same setup as the
     * Activity constructor.
     */
    public TextBindingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.appConfig = (BaseApplication) BaseApplication.appContext;
        this.themeStore = AppSettings.getInstance();
        this.userSettings = MarketState.getInstance();
        this.animationsEnabled = true;
    }

    /**
     * Posts the text with CellStyle.None, so only the text changes. A null str becomes an empty
     * string.
     */
    public final void setTextOrHide(TextView textView, String str) {
        postText(textView, str, CellStyle.None, false);
    }

    public final void postText(TextView textView, String str, CellStyle cellStyle, boolean z4) {
        boolean z5;
        // Animation requires both flags. A caller passing true while animationsEnabled is false
        // gets no animation.
        if (z4) {
            z5 = this.animationsEnabled;
        } else {
            z5 = false;
        }
        AppHelper.runOnUiThread(new TextUpdateTask(textView, str, cellStyle, z5));
    }

    public final void postNumber(TextView textView, String str, CellStyle cellStyle, Number number) {
        // Number updates posted here are never animated.
        AppHelper.runOnUiThread(new TextNumberUpdateTask(textView, str, cellStyle, number, false));
    }

    public final void postDouble(TextView textView, CellStyle cellStyle, Double val, boolean flag) {
        flag = flag && animationsEnabled;
        AppHelper.runOnUiThread(new MixedTextUpdateTask(textView, cellStyle, val, flag));
    }

}
