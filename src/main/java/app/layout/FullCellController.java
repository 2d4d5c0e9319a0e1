/*
 * Shows a single cell that fills the whole area, in Full display mode at position 0. onCreate
 * makes or reuses the one CellPagerFragment and links it to this controller. onViewCreated places
 * it in the full-size container. pageAt and a pageCount of 1 report it as the only page.
 */
package app.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.cell.BasePagerFragment;
import app.cell.CellLayout;
import app.cell.CellPagerFragment;
import app.res.IdRes;
import app.res.LayoutRes;
import app.model2.DisplayMode;

public class FullCellController extends BasePagerFragment {
    public CellPagerFragment fullCell;

    @Override
    public final CellLayout layoutMode() {
        return CellLayout.Full;
    }

    @Override
    public final void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        if (this.fullCell == null) {
            this.fullCell = new CellPagerFragment();
        }
        this.fullCell.cellType = DisplayMode.Full;
        this.fullCell.cellPos = 0;
        this.fullCell.layoutFragment = this;
    }

    @Override
    public final View onCreateView(LayoutInflater _layoutInflater, ViewGroup _container) {
        // Passing false keeps the inflated view from being added to _container here; the container
        // only supplies layout parameters.
        return _layoutInflater.inflate(LayoutRes.layout_full_view_ctrl, _container, false);
    }

    @Override
    public final void onViewCreated(View _view, Bundle _savedInstanceState) {
        FragmentManager _localFragmentManager = this.getChildFragmentManager();
        FragmentTransaction _localFragmentTransaction = _localFragmentManager.beginTransaction();
        // The unnamed back-stack entry lets a pop reverse this replacement.
        _localFragmentTransaction.addToBackStack(null);
        _localFragmentTransaction.replace(IdRes.cell_full, this.fullCell);
        _localFragmentTransaction.commit();
    }

    @Override
    public final CellPagerFragment pageAt(int _pos) {
        // Only position 0 maps to the cell; pageAt(1) or any other value returns null.
        switch (_pos) {
            case 0:
                return this.fullCell;
        }
        return null;
    }

    @Override
    public final int pageCount() {
        return 1;
    }
}
