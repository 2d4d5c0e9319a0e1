/*
 * Holds no logic: every field is a public, mutable reference that starts null and is read directly
 * by other code, such as DrawerAnimatorListener, which reaches the drawer button through
 * owner.views.drawerButton when the drawer animation ends.
 */
package app.velnotor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AnchoredDialog;
import app.widget.PageViewPager;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

/**
 * Views of the linked-warrants page (VelnoTorFragment): the category picker, the underlying's
 * price pairs, rise/fall counts, the warrant-link grid and the float pager. A field stays null
 * when the layout lacks it.
 */
public final class VelnoTorViews {
    public RelativeLayout categoryContainer, priceChgContainer, floatContainer, spacerLayout, pairsLayout;
    public TextView rankCatView, rankTypeView, wntTitle;
    public DualListView selector;
    public AnchoredDialog anchoredDialog;
    public View containerSep, panelView, panelSep, pairsSep, priceChgSep, countSep, floatSep, wntSep;
    public View snapFooter, loadingView;
    public UCBGColorAlter pairsBg;
    /**
     * Caption and value views come in pairs, such as openCap with openVal; the extra date views
     * belong with the previous close and the lifetime high and low.
     */
    public TextView openCap, openVal, highCap, highVal, lowCap, lowVal, prevCloseCap, prevCloseVal, prevCloseDateVal;
    public TextView yearHighCap, yearHighVal, yearLowCap, yearLowVal;
    public TextView lifeHighCap, lifeHighVal, lifeHighDateVal, lifeLowCap, lifeLowVal, lifeLowDateVal;
    public UCIndexPriceChgView priceChgView;
    public NotationView notationUp, notationDown, notationLeft, notationRight;
    public TextView upVal, downVal, noChgVal;
    public UCWntLinkView wntLinkView;
    public LinearLayout wntLayout;
    public PageViewPager pager;
    public CustPageIndicator pageIndicator;
    /**
     * DrawerAnimatorListener passes this button to setImageResourceKey at the end of each drawer
     * animation, so it must be assigned before the drawer first animates.
     */
    public CustImageButton drawerButton;
}
