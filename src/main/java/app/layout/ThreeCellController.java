/*
 * Lays out one Half cell on the left and two Quarter cells stacked on the right, each a
 * CellPagerFragment child fragment. onCreate creates any missing cell and stamps it with its mode,
 * a position (0 left, 1 right-top, 2 right-bottom) and a link to this controller. onViewCreated
 * places all three cells in one child transaction. pageAt and a pageCount of 3 expose the same
 * positions.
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

public class ThreeCellController extends BasePagerFragment {
    public CellPagerFragment leftCell;
    public CellPagerFragment rightTopCell;
    public CellPagerFragment rightBottomCell;

    @Override
    public final CellLayout layoutMode() {
        return CellLayout.Three;
    }

    @Override
    public final int pageCount() {
        return 3;
    }

    @Override
    public final void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // A cell assigned before onCreate is reused, but its mode, position and owner are still
        // overwritten.
        if (this.leftCell == null) {
            this.leftCell = new CellPagerFragment();
        }
        // The left cell is the only Half cell; both right-hand cells are Quarter.
        this.leftCell.cellType = DisplayMode.Half;
        this.leftCell.cellPos = 0;
        this.leftCell.layoutFragment = this;
        if (this.rightTopCell == null) {
            this.rightTopCell = new CellPagerFragment();
        }
        this.rightTopCell.cellType = DisplayMode.Quarter;
        this.rightTopCell.cellPos = 1;
        this.rightTopCell.layoutFragment = this;
        if (this.rightBottomCell == null) {
            this.rightBottomCell = new CellPagerFragment();
        }
        this.rightBottomCell.cellType = DisplayMode.Quarter;
        this.rightBottomCell.cellPos = 2;
        this.rightBottomCell.layoutFragment = this;
    }

    @Override
    public final View onCreateView(LayoutInflater _layoutInflater, ViewGroup _container) {
        // Passing false keeps the inflated view from being added to _container here; the container
        // only supplies layout parameters.
        return _layoutInflater.inflate(LayoutRes.layout_three_view_ctrl, _container, false);
    }

    @Override
    public final void onViewCreated(View _view, Bundle _savedInstanceState) {
        FragmentManager _localFragmentManager = this.getChildFragmentManager();
        FragmentTransaction _localFragmentTransaction = _localFragmentManager.beginTransaction();
        // The unnamed back-stack entry lets one pop reverse all three replacements together.
        _localFragmentTransaction.addToBackStack(null);
        _localFragmentTransaction.replace(IdRes.cellLeft, this.leftCell);
        _localFragmentTransaction.replace(IdRes.cellRightTop, this.rightTopCell);
        _localFragmentTransaction.replace(IdRes.cellRightBottom, this.rightBottomCell);
        _localFragmentTransaction.commit();
    }

    @Override
    public final CellPagerFragment pageAt(int _pos) {
        // pageAt(1) returns rightTopCell; positions above 2 or below 0 give null.
        switch (_pos) {
            case 0:
                return this.leftCell;
            case 1:
                return this.rightTopCell;
            case 2:
                return this.rightBottomCell;
        }
        return null;
    }
}
