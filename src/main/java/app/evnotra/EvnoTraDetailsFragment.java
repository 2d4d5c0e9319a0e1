/*
 * Shows one entitlement in an EvnoTraDetailsDataView and is opened as a popover by
 * EvnoTraFragment.onCellAction. The entitlement arrives through onPopoverData and is kept in
 * pairValue. The view is found in onViewCreated and kept in viewHolder, and each later step pushes
 * the entitlement, null, the language or the theme to it only if it exists. onPopoverData can run
 * before the view is created, so markBusy (called from onResumeUI) re-applies pairValue once the
 * view is present. onPauseUI clears the view through onHide.
 */
package app.evnotra;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cache.ProxyTarget;
import app.lang.Language;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.order.Entitlement;
import app.res.IdRes;
import app.res.LayoutRes;
import app.ui5.WorkspaceFragment;

import com.taltelin.mobilecore.workspace.trade.evnotra.EvnoTraDetailsDataView;

public class EvnoTraDetailsFragment extends WorkspaceFragment {

	/**
	 * Holds the details data view once onViewCreated finds it. target is null before that, so
	 * every use below checks it.
	 */
	public final ProxyTarget viewHolder;
	/**
	 * The entitlement currently shown, or null. Only onPopoverData sets it, and onHide leaves it
	 * alone, so markBusy can re-apply it after a pause.
	 */
	public Entitlement pairValue;

	public EvnoTraDetailsFragment() {
		viewHolder = new ProxyTarget(0);
		pairValue = null;
		super.mainType = PageId.EvnoTraDetails;
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(LayoutRes.rightsubscriptiondetails_view_ctrl, container, false);
	}
	
    @Override
	public final void onActivityCreated() {
		super.onActivityCreated();
    }
    
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// If the layout lacks this id, target becomes null and all later data, language and theme
		// calls do nothing.
		EvnoTraDetailsDataView pairControl = (EvnoTraDetailsDataView) view
				.findViewById(IdRes.pairView_EvnoTraItem);
		viewHolder.target = pairControl;
	}
	
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onAfterLayout() {
    }

    @Override
	public final void onDestroyView() {
		super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
    
	@Override
    public final void onResumeUI() {
        super.onResumeUI();
        markBusy();
    }

    @Override
    public final void onPauseUI() {
    	super.onPauseUI();
    	onHide(true);
    }

    @Override
	public final void markBusy() {
		// Pushes the stored entitlement to the view. With pairValue null the view gets null, the
		// same state onHide leaves it in.
		isLoading = true;
		EvnoTraDetailsDataView pairControl = (EvnoTraDetailsDataView) viewHolder.target;
		if (pairControl != null)
			pairControl.setDataContext(pairValue);
	}
    
    @Override
	public final void onPopoverData(Object data) {
		// A previous entitlement is dropped together with its subtitle first, so non-Entitlement
		// data leaves the page empty. Example: showing X and then passing a String gives pairValue
		// null and an empty subtitle. Passing a String when nothing was shown leaves the subtitle
		// untouched.
		if (pairValue != null) {
			subtitle = "";
			pairValue = null;
		}
		if (data instanceof Entitlement) {
			pairValue = (Entitlement) data;
			subtitle = pairValue.stockCode;
		}
		EvnoTraDetailsDataView pairControl = (EvnoTraDetailsDataView) viewHolder.target;
		if (pairControl != null)
			pairControl.setDataContext(pairValue);
    }
	
	@Override
	public final void onHide(boolean terminated) {
		super.onHide(terminated);
		EvnoTraDetailsDataView pairControl = (EvnoTraDetailsDataView) viewHolder.target;
		// The view holds no entitlement while hidden. markBusy restores it from pairValue on the
		// next resume.
		if (pairControl != null)
			pairControl.setDataContext(null);
	}
	
	@Override
	public final void onLanguageChanged(Language language) {
		// The title is recomputed before the view switches to the new language.
		updateTitle();
		EvnoTraDetailsDataView pairControl = (EvnoTraDetailsDataView) viewHolder.target;
		if (pairControl != null)
			pairControl.setDisplayMode(language);
	}

	@Override
	public final void onLayoutModeChanged(ThemeColor color) {
		super.onLayoutModeChanged(color);
		EvnoTraDetailsDataView pairControl = (EvnoTraDetailsDataView) viewHolder.target;
		if (pairControl != null)
			pairControl.onStateChanged(color);
	}
}
