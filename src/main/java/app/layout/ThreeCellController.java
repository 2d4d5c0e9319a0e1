package app.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.a_2;
import androidx.fragment.app.c1_2;

import app.cell.BasePagerFragment;
import app.cell.CellLayout;
import app.cell.CellPagerFragment;
import app.res.IdRes;
import app.res.LayoutRes;
import app.model2.DisplayMode;

/**
 * A Half cell on the left and two stacked Quarter cells on the right; cellPos 0 to 2 agrees with
 * pageAt and pageCount.
 */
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
    public final void i1(Bundle _savedInstanceState) {
        super.i1(_savedInstanceState);
        // Cells survive repeated calls; only their type, position and owner are reassigned.
        if (this.leftCell == null) {
            this.leftCell = new CellPagerFragment();
        }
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
    public final View j1(LayoutInflater _layoutInflater, ViewGroup _container) {
        return _layoutInflater.inflate(LayoutRes.layout_three_view_ctrl, _container, false);
    }

    @Override
    public final void t1(View _view, Bundle _savedInstanceState) {
        c1_2 _localFragmentManager = this.U0();
        a_2 _localFragmentTransaction = new a_2(_localFragmentManager);
        _localFragmentTransaction.c();
        // Each cell is paired with the container id of its region, in cellPos order.
        _localFragmentTransaction.k(IdRes.cellLeft, this.leftCell);
        _localFragmentTransaction.k(IdRes.cellRightTop, this.rightTopCell);
        _localFragmentTransaction.k(IdRes.cellRightBottom, this.rightBottomCell);
        _localFragmentTransaction.e(false);
    }

    @Override
    public final CellPagerFragment pageAt(int _pos) {
        // Any position outside 0 to 2 gives null.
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
