/*
 * Hosts a table of broker logos and names, two per row or one in mode 1, and keeps it in step with
 * shared settings, market state and the broker list. reloadBrokers copies the broker list, picks
 * the selected broker, splits the brokers into two columns and posts both the column update and a
 * table refresh to the UI thread. Observers are registered in onResume and removed in onPause, so
 * language, theme, current broker and list changes reach the fragment only while it is resumed.
 * onCreateView makes a TableBaseView and onViewCreated wires it to a new BrokerListAdapter, both
 * before the first reload in onStart.
 */
package app.brokerlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.text.BrokerOrderTask;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

import app.base.DataObserver;
import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.config2.BrokerManager;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.table2.TableEventListener;
import app.table2.TableRefreshTask;
import app.util.AppHelper;
import app.gateway.UiTask;
import app.message2.IconInfo;

public class BrokerListFragment extends EmptyFragment
        implements DataObserver, TableEventListener
{
    /**
     * Receives selection and refresh callbacks; it must also implement BrokerRowListener, because
     * both places that use it cast it to that interface.
     */
    public EmptyFragment rowListener = null;
    /**
     * Copy of the manager's broker list, guarded by its own monitor while it is filled and while
     * it is split into columns.
     */
    public final ArrayList<IconInfo> items = new ArrayList<IconInfo>();
    /**
     * Copied into the adapter only in onViewCreated, so it must be set before the view is created
     * to take effect.
     */
    public boolean enableRows = true;

    /**
     * Copied to the adapter on each reload; 1 puts every broker in the first column.
     */
    public int displayMode = 2;

    public final AppSettings settings = AppSettings.getInstance();
    public final MarketState session = MarketState.getInstance();
    public final BrokerManager brokerRepository = BrokerManager.getInstance();
    public Activity activity = null;
    public TableBaseView tableView = null;
    public BrokerListAdapter adapter = null;

    public final void reloadBrokers()
    {
        // The list is copied, not aliased, so changes to the manager's list reach the rows only
        // through another reload.
        synchronized (items) {
            items.clear();
            for (IconInfo item : (ArrayList<IconInfo>) brokerRepository.brokerList)
                items.add(item);
        } // end synchronized

        if (adapter != null)
        {
            // Display mode 3 in the settings clears the selection; otherwise the manager's broker
            // for the session's current id becomes the selection, which the adapter compares by
            // reference.
            adapter.m_selectedBroker = (settings.displayMode != 3) ? brokerRepository.getOrAddBroker(session.currBrokerID, false) : null;

            BrokerListAdapter target = adapter;
            ArrayList<IconInfo> list = items;
            if (list == null) list = new ArrayList<IconInfo>();
            target.m_displayMode = displayMode;

            // odd rows go to the second column unless only one column is shown
            ArrayList<IconInfo> firstColumn = new ArrayList<IconInfo>();
            ArrayList<IconInfo> secondColumn = new ArrayList<IconInfo>();
            // Example: brokers A to E in mode 2 give a first column of A, C, E and a second of B,
            // D; in mode 1 all five go to the first column.
            int index = 0;
            synchronized (items) {
            for (IconInfo item : list) {
                if (target.m_displayMode != 1 && index % 2 != 0) {
                    secondColumn.add(item);
                } else {
                    firstColumn.add(item);
                } // end if
                index++;
            } // end for
            } // end synchronized
            // The column lists are created fresh on each call, so a later reload cannot change an
            // update that is already posted.
            target.activity.runOnUiThread(new BrokerOrderTask(target, firstColumn, secondColumn, 1));
        } // end if

        // tableView must already be set by onViewCreated; the refresh is posted to its activity's
        // UI thread after the column update.
        TableBaseView view = tableView;
        view.activity.runOnUiThread(new TableRefreshTask(view, 1));
    } // end reloadBrokers

    @Override
    public final void onStart()
    {
        super.onStart();
        // In the fragment lifecycle onStart follows onViewCreated, so the adapter and table exist
        // for this first load.
        reloadBrokers();
    } // end refreshOnShow

    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField field)
    {
        // Only the fields registered in onResume arrive here; any other field from these senders
        // falls through the switches and is ignored.
        if (sender instanceof AppSettings)
        {
            AppSettings data = (AppSettings)sender;
            switch (field)
            {
                case CurrLang:
                {
                    final Language value = data.language;
                    final TableBaseView view = tableView;
                    if (view != null) view.applyLanguage(value);
                    break;
                } // end case

                case CurrTheme:
                {
                    final ThemeColor value = data.theme;
                    final TableBaseView view = tableView;
                    if (view != null) view.applyTheme(value);
                    break;
                } // end case
            } // end switch
        } // end if

        else if (sender instanceof MarketState)
        {
            switch (field)
            {
                case CurrBrokerID:
                {
                    // A change of current broker is handled on the UI thread by a UiTask built
                    // with code 16 and this fragment.
                    AppHelper.runOnUiThread(new UiTask(16, this), activity);
                    break;
                } // end case
            } // end switch
        } // end if

        else if (sender instanceof BrokerManager)
        {
            switch (field)
            {
                case BrokerList:
                {
                    // A changed broker list rebuilds the rows through reloadBrokers, which posts
                    // its view updates to the UI thread.
                    reloadBrokers();
                    break;
                } // end case
            } // end switch
        } // end if
    } // end onDataChanged

    @Override
    public final void onResume()
    {
        super.onResume();

        // Display metrics are reset from the settings on every resume, as onAttach also does.
        Resources resources = requireActivity().getResources();
        resources.getDisplayMetrics().setTo(AppSettings.getInstance().displayMetrics);

        // These four registrations must match the removals in onPause one for one.
        settings.addObserver(this, OrderField.CurrLang);
        settings.addObserver(this, OrderField.CurrTheme);
        session.addObserver(this, OrderField.CurrBrokerID);
        brokerRepository.addObserver(this, OrderField.BrokerList);
    } // end registerObservers

    @Override
    public final void onPause()
    {
        // The observers are removed before super.onPause, so no notification is handled once
        // pausing has started.
        settings.removeObserver(this, OrderField.CurrLang);
        settings.removeObserver(this, OrderField.CurrTheme);
        session.removeObserver(this, OrderField.CurrBrokerID);
        brokerRepository.removeObserver(this, OrderField.BrokerList);
        super.onPause();
    } // end unregisterObservers

    /**
     * The table's cell, scroll, sort and load-more events are not used by this list.
     */
    @Override
    public final void onCellAction(View wrapper, int cellType, OrderField field) { }

    @Override
    public final void onScrolled(View view, int dx, int dy)
    {
    } // end onScrolled

    @Override
    public final void onCellStateChanged(OrderField field, SortOrder state)
    {
    } // end onCellStateChanged

    @Override
    public final void onLoadMore()
    {
    } // end onLoadMore

    @Override
    public final void onRefresh()
    {
        // The table's refresh request is forwarded to rowListener; if there is no listener, it is
        // dropped.
        if (rowListener != null) {
            BrokerRowListener listener = (BrokerRowListener) rowListener;
            listener.onRefresh();
        }
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    } // end markStarted

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        // The adapter is detached from the table when the view is torn down; onViewCreated makes a
        // new one if the view is recreated.
        if (tableView != null) tableView.setAdapter(null);
    } // end clearTableAdapter

    @Override
    public final void onStop()
    {
        super.onStop();
    } // end markStopped

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    } // end markPaused

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity)
        {
            // onCreateView and onViewCreated pass the activity stored here to the table and
            // adapter, so they rely on onAttach having run first.
            activity = (Activity)context;
            Resources resources = activity.getResources();
            resources.getDisplayMetrics().setTo(settings.displayMetrics);
        } // end if
    } // end attachToActivity

    @Override
    public final void onCreate(Bundle state)
    {
        super.onCreate(state);
    } // end initState

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        return new TableBaseView(activity);
    } // end createView

    @Override
    public final void onViewCreated(View view, Bundle state)
    {
        // The view always comes from onCreateView as a TableBaseView, so this cast holds; the list
        // inside it backs the adapter.
        tableView = (TableBaseView)view;
        tableView.listener = this;
        tableView.setHeaderEnabled(true);
        adapter = new BrokerListAdapter(activity, (CustListView)tableView.views.a);
        adapter.m_fragment = this;
        // enableRows is read only here; the adapter passes it on to each holder as selectable.
        adapter.m_enabled = enableRows;
        tableView.setAdapter(adapter);
    } // end setupTable

} // end class
