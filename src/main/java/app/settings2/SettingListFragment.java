/*
 * Keeps a copy of userSettings.tradeFuncExs in items and draws one tappable TextView row with a
 * separator for each entry into the inflated RelativeLayout. While the fragment is resumed, it
 * observes userSettings for the TradeFuncExs field. A matching data change or a data refresh calls
 * reloadItems, which copies the list and then calls rebuildViews. Language and theme changes
 * update the existing views in place instead of rebuilding them. items, textViews and
 * separatorViews are parallel lists indexed by row, and the rows can be attached only after
 * onCreateView has set container.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.res.DimenRes;
import app.res.LayoutRes;
import app.res.ColorRes2;

import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.base.ObserverRegistry;
import app.order.FunctionEntry;
import app.util.AppHelper;
import app.trade.quote.ActionClickListener;
import app.ui5.BaseThemedFragment;

/**
 * Shows userSettings.tradeFuncExs as a column of rows in a RelativeLayout, each a 45dp text row
 * followed by a 1px separator. The rows are rebuilt from scratch on every reload.
 */
public class SettingListFragment extends BaseThemedFragment
{
    /**
     * Entry i here, in separatorViews and in items describes the same row, which onEnvChanged
     * relies on when it matches texts to views by index.
     */
    public final ArrayList<TextView> textViews = new ArrayList<>();
    public final ArrayList<View> separatorViews = new ArrayList<>();

    /**
     * Snapshot filled by reloadItems; reads and writes lock on this list itself.
     */
    public final ArrayList<FunctionEntry> items = new ArrayList<>();

    public final static int DEFAULT_MODE = 0;

    public RelativeLayout container = null;

    public SettingListFragment()
    {

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if(context instanceof Activity)
        {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutRes.setting_generic_view_ctrl, container, false);
        // Keeps the root as the row container; the cast requires the layout's root to be a
        // RelativeLayout, or it throws ClassCastException.
        this.container = (RelativeLayout) view;

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Observer registration happens on every resume and is undone in onPause, so TradeFuncExs
        // updates reach the fragment only while it is resumed.
        onResume3();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }


    @Override
    public void onDataChanged(ObserverRegistry registry, OrderField field)
    {
        super.onDataChanged(registry, field);

        if(registry instanceof MarketState)
        {
            MarketState marketState = (MarketState)registry;

            // Only a MarketState notification for the field whose ordinal is 164 triggers a
            // reload; every other notification is handled by super alone.
            if(field.ordinal() == 164)
            {
                reloadItems();
            }
        }
    }

    public void onResume3()
    {
        userSettings.addObserver(this, OrderField.TradeFuncExs);
    }

    @Override
    public void onEnvChanged(Language language)
    {
        synchronized (items)
        {
            // Rewrites text on rows that already exist without rebuilding. The i <
            // textViews.size() guard covers items that were reloaded while rebuildViews returned
            // early because there was no activity.
            int count = items.size();
            for(int i = 0; i < count; i++)
            {
                FunctionEntry client2 = items.get(i);
                // The text comes from settings.language, not from the language argument.
                String notes = client2.notes.getText(settings.language);

                if(i < textViews.size())
                {
                    View view = textViews.get(i);
                    setTextCompat(view, notes);
                }
            }
        }
    }

    @Override
    public void onThemeChanged(ThemeColor themeColor)
    {
        // Recolors existing rows and separators with the current theme colors, locking each list
        // separately.
        synchronized(textViews)
        {
            int color = AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT);
            for(TextView view : textViews)
            {
                setTextColorCompat(view, color);
            }
        }

        synchronized(separatorViews)
        {
            int color = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR);
            for(View view : separatorViews)
            {
                setBackgroundColorSafe(view, color);
            }
        }
    }

    @Override
    public void onDataRefresh()
    {
        super.onDataRefresh();

        reloadItems();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        userSettings.removeObserver(this, OrderField.TradeFuncExs);
    }

    public void reloadItems()
    {
        synchronized(items)
        {
            // Clearing first and copying only a non-empty list leaves items empty when
            // tradeFuncExs is null or empty, so rebuildViews then shows no rows.
            items.clear();
            if( userSettings.tradeFuncExs != null && userSettings.tradeFuncExs.size() > 0)
            {
                items.addAll(userSettings.tradeFuncExs);
            }
        }

        // Called after the items lock is released; rebuildViews takes the lock again itself.
        rebuildViews();
    }

    public void rebuildViews()
    {
        // With no activity, no views can be created, so the old textViews and separatorViews are
        // left as they were.
        if(activity == null)
        {
            return;
        }

        // Both view lists are emptied before rows are recreated, so they hold only this build's
        // views, in item order.
        textViews.clear();
        separatorViews.clear();

        synchronized(items)
        {
            int count = items.size();
            // Each text view is placed BELOW the previous text view, and its separator is placed
            // BELOW that same text view; the first row has no predecessor and is pinned to the
            // top.
            TextView previousTextView = null;
            // Indexes start at 1 so that view ids are never 0. Row 2 gets text id 2000 and
            // separator id 2500.
            for(int index = 1; index <= count; index++)
            {
                FunctionEntry client2 = items.get(index - 1);

                previousTextView = createItemView(index, client2, previousTextView);

                RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lLayoutParams.addRule(RelativeLayout.BELOW, previousTextView.getId());

                View separatorView = new View(activity);
                separatorView.setId(index*1000 + 500);
                separatorView.setLayoutParams(lLayoutParams);
                separatorView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR));

                textViews.add(previousTextView);
                separatorViews.add(separatorView);
            }


            // Views are built even when container is null but are attached only when it exists.
            // removeAllViews drops the previous build before each row's text view and separator
            // are added in turn.
            if(container != null)
            {
                container.removeAllViews();
                // Re-reading the size gives the same count as the loop above, because items stays
                // locked throughout.
                count = items.size();
                for(int index = 0; index < count; index++)
                {
                    View view = textViews.get(index);
                    container.addView(view);

                    view = separatorViews.get(index);
                    container.addView(view);
                }
            }
        }
    }


    /**
     * Builds one 45dp-high row whose id is index*1000, for example 3000 for the third row. It
     * places the row below relatedPreviousTextView, or at the parent's top when that is null, with
     * 3dp padding and text vertically centered.
     */
    public TextView createItemView(int index, FunctionEntry client2, TextView relatedPreviousTextView)
    {
        AppSettings settings = this.settings;
        int heightPx = settings.dpToPx(45);
        RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        if(relatedPreviousTextView != null)
        {
            lLayoutParams.addRule(RelativeLayout.BELOW, relatedPreviousTextView.getId());
        }
        else
        {
            lLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        int margin = settings.dpToPx(3);

        TextView textView = new TextView(activity);
        textView.setId(index*1000);
        textView.setLayoutParams(lLayoutParams);
        textView.setPadding(margin, margin, margin, margin);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // getDimension already returns pixels, so the COMPLEX_UNIT_PX unit keeps the size from
        // being scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.setting_content_list_fontsize));
        textView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT));

        // A null entry still produces a row, but it is blank, has no tag and does not respond to
        // clicks.
        if(client2 != null)
        {
            String notes = client2.notes.getText(settings.language);
            textView.setText(notes);

            // The tag keeps the row's FunctionEntry on the view itself, so the entry can be recovered
            // from the clicked view.
            textView.setTag(client2);

            // Each row gets its own ActionClickListener created with this fragment and mode 8.
            textView.setOnClickListener(new ActionClickListener(this, 8));
        }

        return textView;
    }

}
