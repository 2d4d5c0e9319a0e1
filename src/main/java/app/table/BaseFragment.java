/*
 * Base fragment that gathers shared singletons when it is built and keeps a list of pending
 * fragments. Work on that list is done under a lock on the list itself, and clearing it first
 * releases every WorkspaceFragment in it through the delegate's displayHelper. Navigation is
 * passed on to the RootBaseActivity in activity when that field is set. On attach, the AppSettings
 * display metrics are copied over the host activity's resource metrics. After a view is created, a
 * LayoutReadyListener is registered, and it calls the empty onLayoutReady hook once the view has a
 * non-zero size.
 */
package app.table;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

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

public class BaseFragment extends EmptyFragment {
	public final ViewChangeHandler childHandler = new ViewChangeHandler();
	/**
	 * Raw list of Fragments. addPending and flushPending lock on it, but getPendingFragment reads
	 * it without taking the lock.
	 */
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
		// The application context is cast to AppCoreDelegate, so construction throws
		// ClassCastException if it is not one.
		delegate = (AppCoreDelegate) BaseApplication.appContext;
	}
	
	/**
	 * Silently does nothing while activity is null. This class never assigns that field, so a
	 * subclass or caller must set it before navigation can happen.
	 */
	public final void dispatchToActivity(ModuleId targetId, BaseRecord data) {
		if (activity != null) {
			activity.navigate(targetId, data);
		}
	}
	
	/**
	 * With clearPrevious true and a non-empty list, every queued WorkspaceFragment is released
	 * before the list is emptied. A null fragment is not added, so addPending(null, true) only
	 * clears. clearPrevious is unboxed, so a null Boolean throws NullPointerException.
	 */
	public final void addPending(Fragment fragment, Boolean clearPrevious) {
		synchronized (pendingFragments) {
			if (clearPrevious && pendingFragments.size() > 0) {
				for (Fragment f : (ArrayList<Fragment>) pendingFragments) {
					if (f instanceof WorkspaceFragment) {
						delegate.displayHelper.release((WorkspaceFragment) f);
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
	 * Same release-then-clear step as addPending with clearPrevious true, but nothing is added. On
	 * an empty list it does nothing.
	 */
	public final void flushPending() {
		synchronized (pendingFragments) {
			if (pendingFragments.size() > 0) {
				for (Fragment f : (ArrayList<Fragment>) pendingFragments) {
					if (f instanceof WorkspaceFragment) {
						delegate.displayHelper.release((WorkspaceFragment) f);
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
	 * Returns null for -1 or for an index at or past the end. Any other negative index reaches get
	 * and throws IndexOutOfBoundsException, and an entry that is not a WorkspaceFragment throws
	 * ClassCastException.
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
		if(context instanceof Activity){
            this.hostActivity= (Activity) context;
            // setTo changes in place the metrics object that the host's resources hold, so the
            // activity's metrics take on the stored AppSettings values.
            DisplayMetrics currentMetrics = hostActivity.getResources().getDisplayMetrics();
            currentMetrics.setTo(AppSettings.getInstance().displayMetrics);
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning null means a subclass that does not override this method has no view, and the
		// framework then does not call onViewCreated for it.
		return null;
	}
	
	/**
	 * These overrides only call the framework method, so a subclass calling super gets no other base behaviour.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// One listener is added for each created view. It removes itself after the first layout
		// that gives a non-zero size, then calls onLayoutReady.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, view));
	}
}
