/*
 * Hosts one CellPagerFragment as a floating Popover cell drawn at an adjustable scale. Callers set
 * scale, defaultWorkspace, defaultMarket and itemCode before onCreate. onCreate copies them into
 * the cell, turns off its page indicator, applies the theme's overlay indicator drawable and
 * routes itemCode to either the cell's index or its symbol. onCreateView scales the inflated view
 * from its top-left corner, and onViewCreated places the cell into the overlay container. pageAt
 * and pageCount report that single cell at position 0.
 */
package app.layout;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import app.cell.BasePagerFragment;
import app.cell.CellLayout;
import app.cell.CellPagerFragment;
import app.res.BaseApplication;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.model2.DisplayMode;
import app.model2.PageId;
import app.model2.PageMode;
import app.util.AppHelper;

public class OverlayCellController extends BasePagerFragment {
    public CellPagerFragment overlayCell;
    /**
     * Scale factor for both axes, applied in onCreateView; 1.00 draws the view at its natural
     * size.
     */
    public float scale = 1.00F;
    public PageId defaultWorkspace = PageId.None;
    public PageMode defaultMarket = PageMode.None;
    /**
     * Passed to the cell in onCreate, as either its cellIndex or its cellSymbol.
     */
    public String itemCode = "";

    @Override
    public final CellLayout layoutMode() {
        return CellLayout.Overlay;
    }

    @Override
    public final void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        BaseApplication _app = (BaseApplication) BaseApplication.appContext;
        if (this.overlayCell == null) {
            this.overlayCell = new CellPagerFragment();
        }
        // the overlay shows no page indicator
        if (this.overlayCell.showIndicator) {
            this.overlayCell.showIndicator = false;
            CustPageIndicator _indicator = this.overlayCell.pageIndicator;
            if (_indicator != null) {
                _indicator.setIndicatorVisible(false);
            }
        }
        CellPagerFragment _cell = this.overlayCell;
        // A result of 0, which is no valid Android resource id, leaves the cell's itemDrawable and
        // indicator unchanged. A nonzero id is stored on the cell and also pushed to its indicator
        // if that indicator already exists.
        int drawable = AppHelper.getThemeResource(ColorRes2.DRAW_INDICATOR_LAYOUT_OVERLAY);
        if (drawable != 0) {
            _cell.itemDrawable = drawable;
            CustPageIndicator _indicator = _cell.pageIndicator;
            if (_indicator != null) {
                _indicator.setItemDrawable(drawable);
            }
        }
        this.overlayCell.cellType = DisplayMode.Popover;
        this.overlayCell.cellPos = 0;
        this.overlayCell.layoutFragment = this;
        // These values are copied once, so changing the controller's fields after onCreate does
        // not reach the cell.
        this.overlayCell.defaultWorkspace = this.defaultWorkspace;
        this.overlayCell.defaultMarket = this.defaultMarket;
        if (this.overlayCell.showIndicator) {
            this.overlayCell.showIndicator = false;
            CustPageIndicator _indicator = this.overlayCell.pageIndicator;
            if (_indicator != null) {
                _indicator.setIndicatorVisible(false);
            }
        }
        // isIndexCode decides which of the two cell fields receives itemCode; the other field is
        // left as it was.
        if (AppHelper.isIndexCode(this.itemCode)) {
            this.overlayCell.cellIndex = this.itemCode;
        } else {
            this.overlayCell.cellSymbol = this.itemCode;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater _layoutInflater, ViewGroup _container) {
        Log.d("App:LayoutOverlayVC", "onCreateView()");
        View _v = _layoutInflater.inflate(LayoutRes.layout_overlay_view_ctrl, _container, false);
        // With the pivot at (0,0), scaling shrinks or grows toward the top-left corner; a scale of
        // 0.5 on a 600-pixel-wide layout draws it 300 pixels wide from the view's left edge.
        _v.setPivotX(0.0f);
        _v.setPivotY(0.0f);
        _v.setScaleX(this.scale);
        _v.setScaleY(this.scale);
        return _v;
    }

    @Override
    public final void onViewCreated(View _view, Bundle _savedInstanceState) {
        FragmentManager _localFragmentManager = this.getChildFragmentManager();
        FragmentTransaction _localFragmentTransaction = _localFragmentManager.beginTransaction();
        // The unnamed back-stack entry lets a pop reverse this replacement.
        _localFragmentTransaction.addToBackStack(null);
        _localFragmentTransaction.replace(IdRes.cell_overlay, this.overlayCell);
        _localFragmentTransaction.commit();
    }

    @Override
    public final CellPagerFragment pageAt(int _pos) {
        // Only position 0 maps to the overlay cell; any other value returns null.
        switch (_pos) {
            case 0:
                return this.overlayCell;
        }
        return null;
    }

    @Override
    public final int pageCount() {
        return 1;
    }
}
