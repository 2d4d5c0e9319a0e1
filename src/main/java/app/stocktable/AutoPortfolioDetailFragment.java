/*
 * Displays one Position on a workspace page and keeps an AutoPortfolioDetailsDataView in step with
 * it. onPopoverData stores the position and shows its account number as the subtitle.
 * onActivityCreated calls markBusy, which sends the stored position to the view. onHide and
 * onDestroyView send null so that the view lets go of it. Language and theme changes are passed on
 * to the same view.
 */
package app.stocktable;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.taltelin.mobilecore.workspace.trade.autoportfolio.AutoPortfolioDetailsDataView;

import app.cache.ProxyTarget;
import app.ui5.WorkspaceFragment;

import app.model2.PageId;
import app.model2.ThemeColor;

import app.order.Position;

import app.lang.Language;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * Shows one Position passed in through onPopoverData. Every call into the data view checks
 * binding.target for null, since it stays null until bindViews runs.
 */
public class AutoPortfolioDetailFragment extends WorkspaceFragment {

	/**
	 * target is assigned in onViewCreated from the view with id pairView_AutoPortfolioItem in the
	 * inflated layout.
	 */
	public final ProxyTarget binding = new ProxyTarget(0);
	/**
	 * Holds the position being shown. onHide clears only the view, not this field, so a later
	 * markBusy can send the same position again.
	 */
	public Position dataContext;

	public AutoPortfolioDetailFragment() {
		this.dataContext = null;
		this.mainType = PageId.AutoPortfolioDetail;
	}

	/**
	 * Sets the syncing flag and sends the stored position again. A view created after
	 * onPopoverData has run still gets it.
	 */
	@Override
	public final void markBusy() {
		super.isSyncing = true;
		if (binding.target != null) {
			((AutoPortfolioDetailsDataView) binding.target).setDataContext(dataContext);
		}
	}

	@Override
	public final void onPopoverData(Object data) {
		// Clears the previous position and subtitle first, so any argument that is not a Position
		// leaves the page empty. For example, passing null after a Position leaves an empty
		// subtitle and sends null to the view.
		if (dataContext != null) {
			super.subtitle = "";
			dataContext = null;
		}
		if (data instanceof Position) {
			dataContext = (Position) data;
			super.subtitle = dataContext.accountNo;
		}
		if (binding.target != null) {
			((AutoPortfolioDetailsDataView) binding.target).setDataContext(dataContext);
		}

	}

	@Override
	public final void onHide(boolean onPageChange) {
		super.onHide(onPageChange);
		if (binding.target != null) {
			((AutoPortfolioDetailsDataView) binding.target).setDataContext(null);
		}
	}

	@Override
	public final void onLanguageChanged(Language language) {
		updateTitle();
		if (binding.target != null) {
			((AutoPortfolioDetailsDataView) binding.target).setDisplayMode(language);
		}
	}

	@Override
	public final void onLayoutModeChanged(ThemeColor theme) {
		super.onLayoutModeChanged(theme);
		if (binding.target != null) {
			((AutoPortfolioDetailsDataView) binding.target).onStateChanged(theme);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup root) {
		// The layout is inflated without being attached to root; the caller places the returned
		// view.
		return layoutInflater.inflate(LayoutRes.autoportfoliodetails_view_ctrl, root, false);
	}

	@Override
	public final void onViewCreated(View content, Bundle instanceState) {
		super.onViewCreated(content, instanceState);
		this.binding.target = (AutoPortfolioDetailsDataView) content.findViewById(IdRes.pairView_AutoPortfolioItem);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onActivityCreated() {
		super.onActivityCreated();
		this.markBusy();
	}

	@Override
	public final void onAfterLayout() {
	}

	/**
	 * Calls onHide after the base teardown, so the data view releases its position whenever the
	 * view hierarchy is destroyed.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		this.onHide(true);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}
}
