/*
 * Provides a base fragment that writes text, colors and images to views and keeps itself in step
 * with app settings. onAttach records the host Activity and market flags; UI-thread helpers such
 * as setTextSafely need that activity. onResume pushes the current language and theme to the
 * subclass hooks, then subscribes to language and theme changes and to the root activity. onPause
 * undoes those subscriptions. In between, onDataChanged turns a language or theme change into a
 * Runnable posted to the UI thread.
 */
package app.ui5;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.cache.ProxyTarget;
import app.base.EmptyFragment;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.res.BaseApplication;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.config2.UrlBuilder;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.lang.Language;
import app.util.AppHelper;
import app.util.CellStyle;
import parcel.FadeInRunnable;

public class BaseThemedFragment extends EmptyFragment implements DataObserver {
    public MenuActionListener menuListener = null;
    public final ProxyTarget pool = new ProxyTarget(12);
    public final BaseApplication config = (BaseApplication) BaseApplication.appContext;
    public final AppSettings settings = AppSettings.getInstance();
    public final MarketState userSettings = MarketState.getInstance();
    public final UrlBuilder themeManager = UrlBuilder.getInstance();
    public Activity activity = null;
    /**
     * Both flags start true and are only overwritten in onAttach when the context is an Activity,
     * so before that point a fragment reports both markets at once.
     */
    public boolean isHongKong = true;
    public boolean isVietnam = true;

    /**
     * A null text becomes "" before posting. The ViewUpdater runs in mode 0 with CellStyle.None,
     * so it only sets the text and applies no styling.
     */
    public final void setTextSafely(final View view, final String text) {
        final var state = CellStyle.None;
        final var value = (text == null) ? "" : text;
        AppHelper.runOnUiThread(new ViewUpdater(this, view, value, state, null, false, 0), activity);
    }

    public final void setBackgroundColorSafe(final View view, final int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Integer.MIN_VALUE marks "no colour" and skips the call. Otherwise the theme colour is looked
     * up even when target is null, and the view is then left unchanged.
     */
    public final void setBackgroundFromTheme(final View target, final int colorIndex) {
        if (colorIndex == Integer.MIN_VALUE) return;
        final var resolvedColor = AppHelper.getThemeColor(colorIndex);
        if (target != null) {
            target.setBackgroundColor(resolvedColor);
        }
    }

    public final void setImageFromTheme(final ImageView target, final int resourceIndex) {
        if (target == null || resourceIndex == Integer.MIN_VALUE) return;
        final var resId = AppHelper.getThemeResource(resourceIndex);
        if (target instanceof ImageButton) {
            ((ImageButton) target).setImageResource(resId);
        } else {
            target.setImageResource(resId);
        }
    }

    /**
     * Unlike setTextSafely, this passes no activity to runOnUiThread and does not replace null
     * text here; TextViewUpdater turns a null into "" when it runs.
     */
    public final void setTextAsync(final TextView target, final String text) {
        AppHelper.runOnUiThread(new TextViewUpdater(this, target, text));
    }

    /**
     * Types are tested in order, so the first matching branch wins. Views of any other type keep
     * their text.
     */
    public final void setTextCompat(final View target, final String text) {
        if (target instanceof TextView) {
            final var textView = (TextView) target;
            textView.setText(text);
        } else if (target instanceof CustEditText) {
            final var editText = (CustEditText) target;
            editText.setText(text);
        } else if (target instanceof Button) {
            final var btn = (Button) target;
            btn.setText(text);
        }
    }

    /**
     * Despite its name, colorIndex is passed straight to setTextColor as a colour value, with no
     * theme lookup. Only Integer.MIN_VALUE is treated as "skip".
     */
    public final void setTextColorCompat(final View target, final int colorIndex) {
        if (colorIndex == Integer.MIN_VALUE) return;
        if (target instanceof TextView) {
            final var textView = (TextView) target;
            textView.setTextColor(colorIndex);
        } else if (target instanceof CustEditText) {
            final var editText = (CustEditText) target;
            editText.setTextColor(colorIndex);
        } else if (target instanceof Button) {
            final var btn = (Button) target;
            btn.setTextColor(colorIndex);
        }
    }

    public final void setTextFromResId(final TextView target, final int stringId) {
        final var str = AppHelper.getStringRes(stringId);
        setTextCompat(target, str);
    }

    public BaseThemedFragment() {
        super();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Other Context types leave activity null and both market flags at true. The app-wide
        // display metrics are copied into this activity's resources, so sizes resolve the same
        // everywhere.
        if (context instanceof Activity) {
            activity = (Activity) context;
            final var dm = activity.getResources().getDisplayMetrics();
            dm.setTo(AppSettings.getInstance().displayMetrics);
            final var mkt = settings.marketType;
            isHongKong = (mkt == CountryCode.HK);
            isVietnam = (mkt == CountryCode.VN);
        }
    }

    /**
     * Undoes onResume's subscriptions, and calls onDataRefresh in between so subclasses can react
     * while leaving the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        final var rootActivity = config.rootActivity;
        if (rootActivity != null) {
            rootActivity.removeListener(this);
        }
        onDataRefresh();
        final var schema = settings;
        schema.removeObserver(this, OrderField.CurrLang);
        schema.removeObserver(this, OrderField.CurrTheme);
    }

    @Override
    public void onResume() {
        super.onResume();
        final var schema = settings;
        // The current language and theme are pushed to the hooks before subscribing, so the views
        // are up to date even if no change event ever arrives.
        onEnvChanged(settings.language);
        onThemeChanged(settings.theme);
        schema.addObserver(this, OrderField.CurrLang);
        schema.addObserver(this, OrderField.CurrTheme);
        onLanguageChanged();
        final var rootActivity = config.rootActivity;
        if (rootActivity != null) {
            rootActivity.addListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onDataRefresh() {
    }

    /**
     * Only AppSettings sources are handled. Fields with ordinal 4 or 5 each pick a Runnable, and
     * any other field leaves runnable null and returns without posting.
     */
    @Override
    public void onDataChanged(final ObserverRegistry dataSource, final OrderField field) {
        if (dataSource instanceof AppSettings) {
            final var settings = (AppSettings) dataSource;
            Runnable runnable = null;
            switch (field.ordinal()) {
                case 4: {
                    runnable = new FadeInRunnable(this, settings, 5);
                    break;
                }
                case 5: {
                    runnable = new androidx.fragment.app.TargetValueTask(this, settings, 10);
                    break;
                }
            }
            if (runnable == null) return;
            AppHelper.runOnUiThread(runnable, activity);
        }
    }

    /**
     * These hooks and onDataRefresh are empty by default and are meant for subclasses to override.
     */
    public void onEnvChanged(final Language newLang) {
    }

    public void onThemeChanged(final ThemeColor newTheme) {
    }

    public void onLanguageChanged() {
    }

}
