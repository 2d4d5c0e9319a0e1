/*
 * Abstract host for a layout of pager cells: subclasses say how many CellPagerFragment pages they
 * hold, return each page by index and name their CellLayout, and the base class walks those pages
 * to gather WorkspaceFragment cells. On attach and again on resume it copies the display metrics
 * kept in AppSettings into the resources in use, so sizes follow the app setting. The layoutPos
 * value goes into the instance-state bundle under "layoutPos" and is read back from it. View
 * creation goes through a two-argument onCreateView that subclasses override.
 */
package app.cell;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.base.EmptyFragment;
import app.res.BaseApplication;
import app.settings.AppSettings;
import app.ui5.WorkspaceFragment;

public abstract class BasePagerFragment extends EmptyFragment {
    /**
     * Both fields are captured once, when the fragment is constructed, from the static application
     * context and the settings singleton.
     */
    public final BaseApplication appContext = (BaseApplication) BaseApplication.appContext;
    public final AppSettings appSettings = AppSettings.getInstance();
    /**
     * Stays -1 until a subclass or a restored bundle sets it.
     */
    public int layoutPos = -1;

    @Override
    public void onAttach(Context context) {
        // Only an Activity context has resources to adjust; the metrics are replaced before
        // super.onAttach, so work done inside it already sees the app's metrics.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            Resources resources = activity.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            displayMetrics.setTo(appSettings.displayMetrics);
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt gives 0 when the key is absent, so a bundle without "layoutPos" yields 0, not
            // -1.
            layoutPos = savedInstanceState.getInt("layoutPos");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        saveState.putInt("layoutPos", layoutPos);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-apply the stored display metrics to this fragment's context
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        displayMetrics.setTo(AppSettings.getInstance().displayMetrics);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /**
     * The default builds no view, so a subclass that does not override this has no UI.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Concatenates the visible cells of each non-null page in page order; for example, pages
     * showing 2 and 3 cells give a list of 5. Each item is cast to WorkspaceFragment, so any other
     * type in visibleCells throws ClassCastException.
     */
    public ArrayList collectCells() {
        final ArrayList cells = new ArrayList();
        for (int pageIndex=0; pageIndex<pageCount();pageIndex++) {
            final CellPagerFragment cellCtrl = pageAt(pageIndex);
            if (cellCtrl != null) {
                final ArrayList tabView = new ArrayList();
                final ArrayList tabSet = new ArrayList();
                tabSet.addAll(cellCtrl.visibleCells);
                for (Object item : tabSet) {
                    tabView.add((WorkspaceFragment) item);
                }
                cells.addAll(tabView);
            }
        }
        return cells;
    }

    /**
     * Adds at most one cell per page, the one at that page's current position; a null page, a page
     * without a pager yet or an out-of-range position adds nothing.
     */
    public ArrayList collectCurrentCells() {
        final ArrayList cells = new ArrayList();
        for (int pageIndex=0; pageIndex<pageCount();pageIndex++) {
            final CellPagerFragment cellCtrl = pageAt(pageIndex);
            if (cellCtrl != null) {
                WorkspaceFragment cellFragment = cellCtrl.currentCell();
                if(cellFragment != null){
                    cells.add(cellFragment);
                }
            }
        }
        return cells;
    }

    /**
     * pageCount and pageAt set the range walked by the collectors above, which skip any null that
     * pageAt returns.
     */
    public abstract int pageCount();

    public abstract CellPagerFragment pageAt(int pageIndex);

    public abstract CellLayout layoutMode();
}
