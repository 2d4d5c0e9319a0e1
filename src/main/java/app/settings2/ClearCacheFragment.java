/*
 * Inflates the clear-broker-list settings row, keeps its label, icon and separator in the views
 * holder, and routes taps on the label and icon to one shared click listener, with the label also
 * getting a touch listener. Language changes reset the label text, and theme changes recolor the
 * label and the separator background.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.PageFormViews;

import app.config2.BrokerManager;
import app.lang.Language;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.TouchDispatcher;
import app.trade.quote.ClickDispatcher;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;

/**
 * User Settings Clear Cache tab
 */
public class ClearCacheFragment extends BaseThemedFragment {
    public static final int INITIAL_VALUE = 0;

    /**
     * Holder with slots a, b and c: onCreateView stores the label, the icon and the separator in
     * that order, and the language and theme callbacks read them back by slot, so the slot order
     * must stay matched.
     */
    public final PageFormViews views = new PageFormViews(1);

    public final BrokerManager settingsHelper = BrokerManager.getInstance();

    /**
     * One instance serves both the label and the icon, so a tap on either reaches the same
     * handler.
     */
    public final ClickDispatcher clickListener = new ClickDispatcher(this, 6);

    /**
     * Attached only to the label in onCreateView; the icon gets no touch listener.
     */
    public final TouchDispatcher touchListener = new TouchDispatcher(3, this);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View clearcacheSettingView = inflater.inflate(LayoutRes.setting_clearcache_view_ctrl, container, false);

        TextView labelClearbrokerlist = (TextView) clearcacheSettingView.findViewById(IdRes.lbl_ClearBrokerList);
        views.a = labelClearbrokerlist;
        views.b = (ImageView) clearcacheSettingView.findViewById(IdRes.img_ClearBrokerList);
        views.c = clearcacheSettingView.findViewById(IdRes.view_ClearBrokerListSeperator);


        // findViewById yields null when the id is not in the inflated layout, so each listener is
        // attached only to a view that was found.
        TextView v = (TextView) views.a;
        if (v != null) {
            v.setOnClickListener(clickListener);
            v.setOnTouchListener(touchListener);
        }

        ImageView img = (ImageView) views.b;
        if (img != null) img.setOnClickListener(clickListener);


        return clearcacheSettingView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onEnvChanged(Language lang) {
        final TextView label = (TextView) views.a;
        setTextFromResId(label, StringRes.LBL_BROKER_LIST);
    }

    @Override
    public void onThemeChanged(ThemeColor theme) {
        final TextView label = (TextView) views.a;
        // The color resource is applied only when it is neither Integer.MIN_VALUE nor 0; otherwise
        // the label keeps its current color, while the separator is still restyled below.
        int color = ColorRes2.FGCOLOR_SETTING_CONTENT;

        if (color != Integer.MIN_VALUE) {
            if (color != 0) {
                setTextColorCompat(label, AppHelper.getThemeColor(color));
            }

        }

        setBackgroundFromTheme(views.c, ColorRes2.BDCOLOR_SETTING_SEPERATOR);

    }


}
