/*
 * Plain holder of the order detail page's view references, with no logic of its own. Page code
 * assigns and reads the public fields directly, so each field is only as current as the last
 * binding.
 */
package app.orderdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/**
 * Views of the order detail page, bound by OrderDetailFragment.onCreateView; null until then.
 * execButton and instrButton switch the pager between the executions and instructions tabs.
 */
public final class TradeUserInfoViews {
    public CompositeCtrl compositeCtrl;
    public TextView titleView;
    /**
     * Containers for the page's sections (title bar, basic info, detail grid, tab selector).
     */
    public RelativeLayout titleLayout, basicLayout, detailLayout, selectLayout;
    public ImageView titleTopImage, separatorImage;
    public TextView nameValue, symbolValue, exchangeValue;
    /**
     * Each caption TextView pairs with the value TextView named after it.
     */
    public TextView orderNumberLabel, orderNumberValue, statusLabel, statusValue, priceLabel, priceValue;
    public TextView bsTypeLabel, bsTypeValue, qtyLabel, qtyValue, execQtyLabel, execQtyValue;
    public TextView orderTypeLabel, orderTypeValue, validityLabel, validityValue;
    public CustImageButton backButton;
    public Button execButton, instrButton;
    public View sepH1, sepH2, sepH3, sepH4, sepV1, sepV3;
    public ViewPager2 pager;
    public CustPageIndicator pageIndicator;
    /**
     * ViewPager2 has no getter for registered callbacks, and unregistering needs the same
     * instance, so the registered callback is kept here.
     */
    public ViewPager2.OnPageChangeCallback pageCallback;
}
