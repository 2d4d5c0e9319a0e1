/*
 * Splits the area into two side-by-side Half cells, the left at position 0 and the right at
 * position 1. onCreate creates any missing cell and sets its mode, position and owning controller.
 * onViewCreated swaps both cells into their containers in one child transaction. pageAt is the
 * exception among these layouts: a position it doesn't know yields the left cell rather than null.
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

public class LeftRightCellController extends BasePagerFragment {
    public CellPagerFragment leftCell;
    public CellPagerFragment rightCell;

    @Override
    public final CellLayout layoutMode() {
        return CellLayout.LeftRight;
    }

    @Override
    public final int pageCount() {
        return 2;
    }

    @Override
    public final void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // An existing cell is reused, but its mode, position and owner are still reset here.
        if (this.leftCell == null) {
            this.leftCell = new CellPagerFragment();
        }
        this.leftCell.cellType = DisplayMode.Half;
        this.leftCell.cellPos = 0;
        this.leftCell.layoutFragment = this;
        if (this.rightCell == null) {
            this.rightCell = new CellPagerFragment();
        }
        this.rightCell.cellType = DisplayMode.Half;
        this.rightCell.cellPos = 1;
        this.rightCell.layoutFragment = this;
    }

    @Override
    public final View onCreateView(LayoutInflater _layoutInflater, ViewGroup _container) {
        // Passing false keeps the inflated view from being added to _container here; the container
        // only supplies layout parameters.
        return _layoutInflater.inflate(LayoutRes.layout_left_right_view_ctrl, _container, false);
    }

    @Override
    public final void onViewCreated(View _view, Bundle _savedInstanceState) {
        FragmentManager _localFragmentManager = this.getChildFragmentManager();
        FragmentTransaction _localFragmentTransaction = _localFragmentManager.beginTransaction();
        // The unnamed back-stack entry lets one pop reverse both replacements together.
        _localFragmentTransaction.addToBackStack(null);
        _localFragmentTransaction.replace(IdRes.cellLeft, this.leftCell);
        _localFragmentTransaction.replace(IdRes.cellRight, this.rightCell);
        _localFragmentTransaction.commit();
    }

    @Override
    public final CellPagerFragment pageAt(int _pos) {
        // pageAt(1) gives rightCell, while pageAt(2) or pageAt(-1) falls through to leftCell, so
        // after onCreate this method never returns null.
        switch (_pos) {
            case 0:
                return this.leftCell;
            case 1:
                return this.rightCell;
        }
        return this.leftCell;
    }
}
