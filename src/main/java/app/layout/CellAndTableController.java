/*
 * Splits the area into two quarter-sized cells above one table cell, each a CellPagerFragment
 * hosted as a child fragment. onCreate makes sure all three cells exist and tags each with its
 * display mode, its position 0 to 2 and a link back to this controller. onViewCreated then places
 * them into their containers in one child transaction. pageAt and pageCount use the same 0-to-2
 * numbering, so each cell's cellPos matches the index pageAt returns it for.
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

public class CellAndTableController extends BasePagerFragment {
    public CellPagerFragment topLeftCell;
    public CellPagerFragment topRightCell;
    public CellPagerFragment bottomCell;
    @Override
    public final CellLayout layoutMode() {
        return CellLayout.CellAndTable;
    }

    @Override
    public final int pageCount() {
        return 3;
    }

    @Override
    public final void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // A cell assigned to the public field before onCreate is kept rather than replaced, but
        // its mode, position and owner are still overwritten below.
        if (this.topLeftCell == null) {
            this.topLeftCell = new CellPagerFragment();
        }
        this.topLeftCell.cellType = DisplayMode.Quarter;
        this.topLeftCell.cellPos = 0;
        this.topLeftCell.layoutFragment = this;
        if (this.topRightCell == null) {
            this.topRightCell = new CellPagerFragment();
        }
        this.topRightCell.cellType = DisplayMode.Quarter;
        this.topRightCell.cellPos = 1;
        this.topRightCell.layoutFragment = this;
        if (this.bottomCell == null) {
            this.bottomCell = new CellPagerFragment();
        }
        // Only the bottom cell gets the Table mode; both top cells are Quarter.
        this.bottomCell.cellType = DisplayMode.Table;
        this.bottomCell.cellPos = 2;
        this.bottomCell.layoutFragment = this;
    }

    @Override
    public final View onCreateView(LayoutInflater _layoutInflater, ViewGroup _container) {
        // Passing false keeps the inflated view from being added to _container here; the container
        // only supplies layout parameters.
        return _layoutInflater.inflate(LayoutRes.layout_cell_and_table_view_ctrl, _container, false);
    }

    @Override
    public final void onViewCreated(View _view, Bundle _savedInstanceState) {
        FragmentManager _localFragmentManager = this.getChildFragmentManager();
        FragmentTransaction _localFragmentTransaction = _localFragmentManager.beginTransaction();
        // The unnamed back-stack entry lets one pop reverse all three replacements together.
        _localFragmentTransaction.addToBackStack(null);
        _localFragmentTransaction.replace(IdRes.cellTopLeft, this.topLeftCell);
        _localFragmentTransaction.replace(IdRes.cellTopRight, this.topRightCell);
        _localFragmentTransaction.replace(IdRes.cellBottom, this.bottomCell);
        _localFragmentTransaction.commit();
    }

    @Override
    public final CellPagerFragment pageAt(int _pos) {
        // For example pageAt(2) yields bottomCell, while any position outside 0 to 2, such as 3 or
        // -1, falls through to null.
        switch (_pos) {
            case 0:
                return this.topLeftCell;
            case 1:
                return this.topRightCell;
            case 2:
                return this.bottomCell;
        }
        return null;
    }
}
