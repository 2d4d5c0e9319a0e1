/*
 * Builds the account picker rows at run time from the normal and futures client group lists in
 * MarketState. Each name gets a full-width label, a right-aligned dot indicator and a one-pixel
 * separator. The label is stacked under the previous row's label, and the first label goes under
 * the title bar bound in onCreateView. The new views are cached in three parallel lists while the
 * accountNames lock is held, and then a DeferredTask is posted to the UI thread. Changes to the
 * group lists rebuild every row, a change of the current client ID only posts a refresh, and theme
 * and language changes walk the cached lists under the same lock.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.base.ObserverRegistry;
import app.base.ShapeType;
import app.cache.DeferredTask;
import app.lang.Language;
import app.login.ActionClickListener;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.MarketState;
import app.ui4.KeypadViews;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;

public class SelectAccountFragment extends BaseThemedFragment {

    // Constants
    public static final int DEFAULT_INDEX = 0;

    // View
    public RelativeLayout rootLayout = null;

    /**
     * Bound in onCreateView: rootView holds the title view, which rebuildAccountList uses as the
     * anchor of the first row, and iconView holds the back image that onViewCreated makes
     * clickable.
     */
    public final KeypadViews viewHolder = new KeypadViews(this);

    /**
     * Parallel caches with one entry per built row, where row i is stored at index i - 1. All
     * three are cleared, filled and iterated only while the accountNames lock is held.
     */
    public final ArrayList groupLabels = new ArrayList();
    public final ArrayList groupNotations = new ArrayList();
    public final ArrayList separators = new ArrayList();

    // Other UI
    public final ArrayList accountNames = new ArrayList();

    /**
     * Does nothing without an activity, so the caches keep the previous build's views. Otherwise
     * the caches are cleared first, so they never mix rows from two builds, and they are refilled
     * row by row before the UI task is posted.
     */
    public void rebuildAccountList() {

        if (activity == null) {
            return;
        }

        // The title view anchors row 1. Each later label is anchored to the previous row's label,
        // not to that row's separator.
        View lastAnchor = viewHolder.rootView;

        synchronized (accountNames) {

            groupLabels.clear();
            groupNotations.clear();
            separators.clear();

            // With no names the loop is skipped, the caches stay empty and the UI task is still
            // posted.
            final int size = accountNames.size();

            // Positions are 1-based, so no view id is 0, which RelativeLayout reads as no anchor.
            // Row 2 gets label 6000, indicator 6001 and separator 6002.
            for (int i = 1; i <= size; i++) {

                final String groupName = (String) accountNames.get(i - 1);

                //=== TextView (Label) ===

                final TextView label = createAccountLabel(i, lastAnchor, groupName);
                // From here on lastAnchor is this row's label. Both the separator below and the
                // next row's label are placed relative to it.
                lastAnchor = label;

                //=== NotationView (Indicator) ===
                final boolean isSelected = !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(userSettings.currClientID) &&
                        groupName.equals(userSettings.currClientID);

                // The indicator shows only on the row whose name equals currClientID, and only
                // when neither value passes the TextUtils.isEmpty check.
                final NotationView indicator = createSelectionIndicator(i, label, isSelected);

                //=== Separator ===

                View separator = null;

                if (activity != null) {
                    final RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);

                    // Because lastAnchor is this row's label, the separator spans the full width,
                    // is one pixel high and sits directly under the label.
                    if (lastAnchor != null) {
                        separatorParams.addRule(RelativeLayout.BELOW, lastAnchor.getId());
                    }

                    separator = new View(activity);
                    // Row 1 gets separator id 3002 and row 3 gets 9002, matching the label and
                    // indicator ids of the same row.
                    separator.setId(i * 3000 + 2);
                    separator.setLayoutParams(separatorParams);
                    separator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR));
                }

                //=== Cache ===
                groupLabels.add(lastAnchor);
                // Nulls are stored as they come, so the indicator and separator caches can hold
                // null entries that readers must skip.
                groupNotations.add(indicator);
                separators.add(separator);
            }

            // This is posted while the lock is still held. The task itself runs later on the UI
            // thread through AppHelper.runOnUiThread.
            final Runnable uiUpdateTask = new DeferredTask(22, this);

            AppHelper.runOnUiThread(uiUpdateTask, activity);
        }
    }


    /**
     * Replaces the whole name list under the lock, then rebuilds all rows and posts
     * UiRefreshTask(19). Names that are no longer in either MarketState list disappear from the
     * rows.
     */
    public void reloadAccounts() {

        synchronized (accountNames) {

            accountNames.clear();

            accountNames.addAll(userSettings.clientGroupsNormal);
            accountNames.addAll(userSettings.clientFuturesGroups);

        }

        // This is called after the synchronized block has ended. rebuildAccountList takes the same
        // lock itself before reading the names.
        rebuildAccountList();

        final Runnable uiTask = new androidx.activity.UiRefreshTask(19, this);

        AppHelper.runOnUiThread(uiTask, activity);
    }

    //Fragment Override methods

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        final boolean validListener = (context instanceof Activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false, so the container attaches it when this
        // method returns it.
        final View rootView = inflater.inflate(LayoutRes.setting_selectacc_view_ctrl, container, false);

        rootLayout = (RelativeLayout) rootView;

        final View rootTitleView = rootView.findViewById(IdRes.view_Title);

        //=== Bind Root View ===
        viewHolder.rootView = rootTitleView;

        ImageView imageView = (ImageView) rootView.findViewById(IdRes.img_Back);
        viewHolder.iconView = imageView;

        TextView buttonLabel = (TextView) rootView.findViewById(IdRes.lblCap_Back);
        viewHolder.labelView = buttonLabel;

        TextView titleLabel = (TextView) rootView.findViewById(IdRes.lblCap_Title);
        viewHolder.valueView = titleLabel;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (viewHolder.iconView != null) {
            // Set only when the layout contains img_Back. The listener gets this fragment and the
            // code 2.
            viewHolder.iconView.setOnClickListener(new ActionClickListener(this, 2));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each pause reloads both group lists and rebuilds the rows from the current MarketState
        // values.
        reloadAccounts();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDataChanged(ObserverRegistry registry, OrderField field) {

        super.onDataChanged(registry, field);

        // Only MarketState notifications are handled here. Any other registry only reaches the
        // superclass.
        if (registry instanceof MarketState) {
            final MarketState userSettings = (MarketState) registry;

            switch (field) {
                case ClientGroups:
                // A change to either group list refills the names and rebuilds every row.
                case ClientFuturesGroups: {
                    reloadAccounts();
                    break;
                }
                case CurrClientID: {
                    // A change of the current client posts the same UiRefreshTask(19) that
                    // reloadAccounts posts, without rebuilding the rows.
                    final Runnable uiTask = new androidx.activity.UiRefreshTask(19, this);

                    AppHelper.runOnUiThread(uiTask, activity);
                }
            }
        }
    }

    @Override
    public void onLanguageChanged() {

        // onDataRefresh first removes the same three subscriptions, so each call ends with one
        // removal followed by one add for each field.
        onDataRefresh();

        // Re-subscribe observers
        userSettings.addObserver(this, OrderField.ClientGroups);
        userSettings.addObserver(this, OrderField.ClientFuturesGroups);
        userSettings.addObserver(this, OrderField.CurrClientID);
    }

    @Override
    public void onEnvChanged(Language newLanguage) {

        synchronized (accountNames) {

            final int size = accountNames.size();

            // Pairs names and labels by index. The size check skips names that have no built
            // label, so with 3 names and 2 cached labels only the first two texts are rewritten.
            for (int i = 0; i < size; i++) {

                final String groupName = (String) accountNames.get(i);

                if (i < groupLabels.size()) {
                    final View target = (View) groupLabels.get(i);

                    setTextCompat(target, groupName);
                }
            }
        }
    }

    @Override
    public void onThemeChanged(ThemeColor newTheme) {

        //---------------
        // Update text colors
        //---------------

        final int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT);

        // Entries can be null. The lock here is the accountNames lock that rebuildAccountList
        // holds while filling this list.
        synchronized (accountNames) {
            for (TextView labelView : (ArrayList<TextView>) groupLabels) {
                setTextColorCompat(labelView, textColor);
            }
        }

        //---------------
        // Update separator colors
        //---------------

        final int separatorColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR);

        synchronized (accountNames) {
            for (View sep : (ArrayList<View>) separators) {
                setBackgroundColorSafe(sep, separatorColor);
            }
        }

        //---------------
        // Update notation colors
        //---------------

        final int notationColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_BTN_NOTATION);

        synchronized (accountNames) {
            for (NotationView notation : (ArrayList<NotationView>) groupNotations) {
                if (notation != null) {
                    notation.setNotationColor(notationColor);
                }
            }
        }
    }

    @Override
    public void onDataRefresh() {

        // Removes the subscriptions that onLanguageChanged adds back.
        userSettings.removeObserver(this, OrderField.ClientGroups);
        userSettings.removeObserver(this, OrderField.ClientFuturesGroups);
        userSettings.removeObserver(this, OrderField.CurrClientID);

    }


    /**
     * Returns null without an activity. Otherwise it makes a label that is 45 dp high and full
     * width with 3 dp padding, placed below the anchor, or at the parent top when the anchor is
     * null. The label gets the id groupId * 3000.
     */
    public TextView createAccountLabel(int groupId, View anchor, String title) {

        if (activity == null) {
            return null;
        }

        // Create and configure the TextView for the account group name
        final int labelHeight = settings.dpToPx(45);
        final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, labelHeight);

        if (anchor != null) {
            final int viewID = anchor.getId();

            labelParams.addRule(RelativeLayout.BELOW, viewID);
        } else {
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        final int padding = settings.dpToPx(3);

        final TextView labelView = new TextView(activity);
        // Row 3 gets label id 9000. Its indicator and separator get 9001 and 9002.
        labelView.setId(groupId * 3000); // Unique ID for each label
        labelView.setLayoutParams(labelParams);
        labelView.setPadding(padding, padding, padding, padding);
        labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.setting_content_list_fontsize));
        labelView.setText(title);
        labelView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT));
        // The tag keeps the account name on the view independently of the text shown. The click
        // handler below receives this fragment and the code 9.
        labelView.setTag(title); // Set the tag to the account group name

        labelView.setOnClickListener(new app.news.ClickHandler(this, 9));

        return labelView;
    }

    /**
     * Returns null without an activity. The dot box is 45 by 45 dp, the same height as a label,
     * pinned to the parent's right edge and aligned with the top of its label, so it sits at the
     * right end of that row.
     */
    public NotationView createSelectionIndicator(int groupId, TextView anchor, boolean selected) {

        if (activity == null) {
            return null;
        }

        // Create and configure the NotationView for selection indication
        final int width = settings.dpToPx(45);
        final int height = settings.dpToPx(45);
        RelativeLayout.LayoutParams notationParams = new RelativeLayout.LayoutParams(width, height);

        notationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (anchor != null) {
            notationParams.addRule(RelativeLayout.ALIGN_TOP, anchor.getId()); // Align with the top of the label
        }

        NotationView notationView = new NotationView(activity);
        notationView.setId(groupId * 3000 + 1);
        notationView.setLayoutParams(notationParams);
        notationView.setNotationType(ShapeType.FILLED_CIRCLE);
        notationView.setNotationColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_BTN_NOTATION));
        notationView.setNotationSize(10);

        // INVISIBLE keeps the indicator's 45 dp box in the layout while it is hidden, unlike GONE.
        notationView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        return notationView;
    }
}
