/*
 * Shows one cell in Phone display mode at position 0, as a child CellPagerFragment that
 * onViewCreated places into its container. Unlike the other layouts, onCreate sets the cell's
 * mode, position and owner only when it creates the cell itself. A fragment assigned beforehand
 * keeps whatever configuration it already has.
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

public class PhoneCellController extends BasePagerFragment {
    public CellPagerFragment phoneCell;

    @Override
    public final CellLayout layoutMode() {
        return CellLayout.Phone;
    }

    @Override
    public final int pageCount() {
        return 1;
    }

    @Override
    public final void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        if (this.phoneCell == null) {
            this.phoneCell = new CellPagerFragment();
            this.phoneCell.cellType = DisplayMode.Phone;
            this.phoneCell.cellPos = 0;
            this.phoneCell.layoutFragment = this;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater _layoutInflater, ViewGroup _container) {
        // Passing false keeps the inflated view from being added to _container here; the container
        // only supplies layout parameters.
        return _layoutInflater.inflate(LayoutRes.layout_phone_view_ctrl, _container, false);
    }

    @Override
    public final void onViewCreated(View _view, Bundle _savedInstanceState) {
        // onCreate leaves phoneCell non-null, so this check only skips the transaction if the
        // field is set to null after onCreate.
        if (this.phoneCell != null) {
            FragmentManager _localFragmentManager = this.getChildFragmentManager();
            FragmentTransaction _localFragmentTransaction = _localFragmentManager.beginTransaction();
            // The unnamed back-stack entry lets a pop reverse this replacement.
            _localFragmentTransaction.addToBackStack(null);
            _localFragmentTransaction.replace(IdRes.cell_phone, this.phoneCell);
            _localFragmentTransaction.commit();
        }
    }

    @Override
    public final CellPagerFragment pageAt(int _pos) {
        // pageAt(0) gives phoneCell; every other position returns null.
        switch (_pos) {
            case 0:
                return this.phoneCell;
        }
        return null;
    }
}
