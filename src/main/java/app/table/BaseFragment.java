package app.table;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.b0_2;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import java.util.ArrayList;

import app.action.BaseRecord;
import app.base.EmptyFragment;
import app.model2.ModuleId;
import app.res.BaseApplication;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.ui5.WorkspaceFragment;

/**
 * Base for the fragments here. It holds the shared singletons and a pending-fragment list guarded
 * by its own lock.
 */
public class BaseFragment extends EmptyFragment {
	public final ViewChangeHandler childHandler = new ViewChangeHandler();
	public final ArrayList pendingFragments;
	public boolean pendingFlag;
	
	public Activity hostActivity;
	public RootBaseActivity activity;
	public final MarketState appState;
	public final AppSettings appSettings;
	public AppCoreDelegate delegate;
	
	public BaseFragment() {
		pendingFragments = new ArrayList();
		pendingFlag = false;
		hostActivity = null;
		appState = MarketState.getInstance();
		appSettings = AppSettings.getInstance();
		delegate = (AppCoreDelegate) BaseApplication.appContext;
	}
	
	/**
	 * Does nothing while no activity is set.
	 */
	public final void dispatchToActivity(ModuleId targetId, BaseRecord data) {
		if (activity != null) {
			activity.navigate(targetId, data);
		}
	}
	
	/**
	 * clearPrevious must not be null because it is unboxed. When it is true, every pending
	 * WorkspaceFragment is released to the workspace manager before the list is cleared, and other
	 * entries are simply dropped. A null fragment only clears.
	 */
	public final void addPending(b0_2 fragment, Boolean clearPrevious) {
		synchronized (pendingFragments) {
			if (clearPrevious && pendingFragments.size() > 0) {
				for (b0_2 f : (ArrayList<b0_2>) pendingFragments) {
					if (f instanceof WorkspaceFragment) {
						delegate.workspaceManager.release((WorkspaceFragment) f);
					}
				}
				pendingFragments.clear();
			}
			if (fragment != null) {
				pendingFragments.add(fragment);
			}
		}
	}
	
	/**
	 * Same release-and-clear as addPending with clearPrevious true, but nothing is added.
	 */
	public final void flushPending() {
		synchronized (pendingFragments) {
			if (pendingFragments.size() > 0) {
				for (b0_2 f : (ArrayList<b0_2>) pendingFragments) {
					if (f instanceof WorkspaceFragment) {
						delegate.workspaceManager.release((WorkspaceFragment) f);
					}
				}
				pendingFragments.clear();
			}
		}
	}
	
	public void onLayoutReady() {}
	public void onDataReady() {}
	public void onDataChanged(Object source) {}
	
	/**
	 * index must not be null. Both -1 and an index at or past the size return null. The entry
	 * found must be a WorkspaceFragment.
	 */
	public final WorkspaceFragment getPendingFragment(Integer index) {
		if (index != -1) {
			int i = index;
			if (i < pendingFragments.size()) {
				return (WorkspaceFragment) pendingFragments.get(index);
			}
		}
		return null;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Overwrites the activity's display metrics with the ones held in AppSettings, so layout
		// here uses those values.
		if(context instanceof Activity){
            this.hostActivity= (Activity) context;
            DisplayMetrics currentMetrics = hostActivity.getResources().getDisplayMetrics();
            currentMetrics.setTo(AppSettings.getInstance().displayMetrics);
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}
	
	/**
	 * These overrides only set called, so a subclass calling super gets no other base behaviour.
	 */
	@Override
	public void onStart() {
		called = true;
	}
	@Override
	public void onDestroyView() {
		called = true;
	}
	@Override
	public void onResume() {
		called = true;
	}
	@Override
	public void onDestroy() {
		called = true;
	}
	@Override
	public void onActivityCreated() {
		called = true;
	}
	@Override
	public void onPause() {
		called = true;
	}
	@Override
	public void onStop() {
		called = true;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Gives every created view a LayoutReadyListener, so onLayoutReady runs once the view
		// first has a size.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, view));
	}
}
