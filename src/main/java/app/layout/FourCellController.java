/*
 * Arranges four Quarter cells in a two-by-two grid, each a CellPagerFragment child fragment.
 * onCreate creates any missing cell and stamps it with Quarter mode, a position 0 to 3 in reading
 * order (top-left, top-right, bottom-left, bottom-right) and a link back to this controller.
 * onViewCreated puts the four cells into their containers in a single child transaction. pageAt
 * and a pageCount of 4 let callers walk the cells by those same positions.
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

public class FourCellController extends BasePagerFragment {
    public CellPagerFragment topLeftCell;
    public CellPagerFragment topRightCell;
    public CellPagerFragment bottomLeftCell;
    public CellPagerFragment bottomRightCell;

    @Override
    public final View onCreateView(LayoutInflater _layoutInflater, ViewGroup _container) {
        // Passing false keeps the inflated view from being added to _container here; the container
        // only supplies layout parameters.
        return _layoutInflater.inflate(LayoutRes.layout_four_view_ctrl, _container, false);
    }

    @Override
    public final CellLayout layoutMode() {
        return CellLayout.Four;
    }

    @Override
    public final int pageCount() {
        return 4;
    }

    @Override
    public final void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        /*-- Allocate cell objects when they are really needed --*/
        if (this.topLeftCell == null) {
            this.topLeftCell = new CellPagerFragment();
        }
        // Mode, position and owner are set even on a cell supplied from outside, so a reused
        // fragment is brought in line with this layout's slot.
        this.topLeftCell.cellType = DisplayMode.Quarter;
        this.topLeftCell.cellPos = 0;
        this.topLeftCell.layoutFragment = this;
        if (this.topRightCell == null) {
            this.topRightCell = new CellPagerFragment();
        }
        this.topRightCell.cellType = DisplayMode.Quarter;
        this.topRightCell.cellPos = 1;
        this.topRightCell.layoutFragment = this;
        if (this.bottomLeftCell == null) {
            this.bottomLeftCell = new CellPagerFragment();
        }
        this.bottomLeftCell.cellType = DisplayMode.Quarter;
        this.bottomLeftCell.cellPos = 2;
        this.bottomLeftCell.layoutFragment = this;
        if (this.bottomRightCell == null) {
            this.bottomRightCell = new CellPagerFragment();
        }
        this.bottomRightCell.cellType = DisplayMode.Quarter;
        // Position 3 is the last valid index, one less than pageCount.
        this.bottomRightCell.cellPos = 3;
        this.bottomRightCell.layoutFragment = this;
    }

    @Override
    public final void onViewCreated(View _view, Bundle _savedInstanceState) {
        FragmentManager _localFragmentManager = this.getChildFragmentManager();
        FragmentTransaction _localFragmentTransaction = _localFragmentManager.beginTransaction();
        // The unnamed back-stack entry lets one pop reverse all four replacements together.
        _localFragmentTransaction.addToBackStack(null);
        // Each replace swaps out whatever fragment sits in that container; all four take effect
        // together when the transaction runs, since commit only schedules it.
        _localFragmentTransaction.replace(IdRes.cellTopLeft, this.topLeftCell);
        _localFragmentTransaction.replace(IdRes.cellTopRight, this.topRightCell);
        _localFragmentTransaction.replace(IdRes.cellBottomLeft, this.bottomLeftCell);
        _localFragmentTransaction.replace(IdRes.cellBottomRight, this.bottomRightCell);
        _localFragmentTransaction.commit();
    }

    @Override
    public final CellPagerFragment pageAt(int _pos) {
        // pageAt(3) gives bottomRightCell and 4 or more returns null, so after onCreate a loop
        // from 0 to pageCount() - 1 gets a cell at every step.
        switch (_pos) {
            case 0:
                return this.topLeftCell;
            case 1:
                return this.topRightCell;
            case 2:
                return this.bottomLeftCell;
            case 3:
                return this.bottomRightCell;
        }
        return null;
    }
}
