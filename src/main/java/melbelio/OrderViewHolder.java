/*
 * Holds plain public references to the child views of the order screen. The screen fills them
 * after inflating its layout, and the Runnable tasks and click handlers read them at run time.
 * Every field starts null, and each task checks for null before touching a view, so a partly bound
 * holder is tolerated.
 */
package melbelio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

/**
 * Holds the child views used by MelbeLioFragment2.
 */
public final class OrderViewHolder {
    public CustImageButton leftButton;
    public UCOrderQueueView orderQueueAlt;
    public CustImageButton rightButton;
    public View viewB0;
    public CustImageButton extraButton;
    public RelativeLayout contentLayout;
    public TextView labelE;
    public TextView labelF;
    public TextView labelG;
    public TextView labelH;
    public CustTextView labelI;
    public TextView labelJ;
    public TextView labelK;
    public TextView labelL;
    public TextView labelM;
    public TextView labelN;
    public TextView labelO;
    public TextView labelP;
    public TextView labelQ;
    public TextView labelR;
    public TextView labelS;
    public TextView labelT;
    public TextView labelU;
    public TextView labelV;
    public TextView labelW;
    public TextView labelX;
    public TextView labelY;
    public TextView labelZ;
    public ViewGroup bottomPanel;
    public TextView labelA0;
    public ViewGroup buyPanel;
    public TextView labelB0;
    /**
     * PadStateTask shows pricePad when its fourth flag is set and qtyPad when its fifth flag is
     * set.
     */
    public PricePadView pricePad;
    public TextView labelC0;
    public QtyPadView qtyPad;
    public TextView labelD0;
    public ViewGroup sellPanel;
    public TextView labelE0;
    public ViewGroup panelF;
    public TextView labelF0;
    public ViewGroup panelG;
    public TextView labelG0;
    public ViewGroup panelH;
    /**
     * panelK is the panel PadStateTask shows when its compact flag is false and fcContainer hides.
     * PanelUpdateTask gives panelK a background in its non-highlighted branch.
     */
    public CustLinearLayout detailPanel;
    public ViewGroup panelI;
    public CustLinearLayout summaryPanel;
    public ViewGroup panelJ;
    public TextView labelJ0;
    public ViewGroup panelK;
    public TextView labelK0;
    public ViewGroup panelL;
    public TextView labelL0;
    /**
     * divider and progressBar together form the loading indicator that InputStateTask turns on and
     * QtyInputStateTask turns off.
     */
    public View divider;
    public TextView labelM0;
    public ProgressBar progressBar;
    public TextView labelN0;
    /**
     * priceEdit, qtyEdit and pinEdit are highlighted by HighlightTask; priceEdit and qtyEdit are
     * also enabled or disabled by InputStateTask and QtyInputStateTask.
     */
    public CustEditText priceEdit;
    public TextView labelO0;
    public CustEditText qtyEdit;
    public TextView labelP0;
    public CustEditText pinEdit;
    public TextView labelQ0;
    public Button buyButton;
    /**
     * PanelUpdateTask recolours labelD0, labelE0, labelF0 and labelG0 only in its highlighted
     * branch, and labelQ, labelR, labelS, labelV, labelW, labelA0 and labelB0 only in the other
     * branch.
     */
    public UCFlexiblePadView flexPad;
    public Button sellButton;
    /**
     * numPad gets its PadMode and maximum length from PadStateTask: 6 characters when the screen's
     * inputMode is 3, otherwise 12.
     */
    public NumPadView numPad;
    public Button cancelButton;
    public View viewT0;
    public Button confirmButton;
    public View viewU0;
    public Button modifyButton;
    public View viewV0;
    public Button deleteButton;
    public RelativeLayout layoutW0;
    public Button closeButton;
    public CustLinearLayout panelX0;
    public Button buttonY;
    public CustLinearLayout panelY0;
    public CustImageButton orderButton;
    public UCOrderQueueView orderQueue;
    /**
     * Views MelbeLioFragment2 binds by id in onCreateView.
     */
    public ViewGroup lotPadView, numPadView, bidOfferPad, advancePad, qtyPadInfoContainer, bpView, bpCnyView, availBalView, confirmView, tpView;
    /**
     * InputStateTask mode 0 colours loadingBpView from the theme and shows loadingBpBar, and
     * QtyInputStateTask mode 0 sets the colour to 0 and hides the bar.
     */
    public View loadingBpView, advancePadLine, bidAskSeparator, bidQueueSeparator, bidOfferBar;
    public ProgressBar loadingBpBar;
    /**
     * PadStateTask enables each pad button unless inputMode equals that button's own code:
     * lotPadButton 5, advancePadButton 4, bidOfferButton 6. numPadButton is also disabled for
     * inputMode 2 or 3 or the price-pad flag. futuresConfirmButton gets its text and background
     * from PanelUpdateTask.
     */
    public Button lotPadButton, numPadButton, bidOfferButton, advancePadButton, futuresConfirmButton, clearButton, futuresClearButton;
    /**
     * The price step buttons follow isPriceEditable and the quantity step buttons follow
     * isQtyEditable, matching the fields they adjust.
     */
    public CustImageButton priceUpButton, priceDownButton, qtyUpButton, qtyDownButton;
    public UCFlexiblePadView lotPad;
    /**
     * fcContainer is shown by PadStateTask only when panelK is hidden, and the two are never
     * visible together after that task runs.
     */
    public RelativeLayout fcContainer, numPadContainer;
    public CustTextView statusValue;
    public TextView ornValue, floorValue, ceilingValue, orderTypeEdit, debtRatioCaption, debtRatioValue, debtRatioUnit;
    public TextView orderAmountCaption, orderAmountValue, sellableQtyCaption, sellableQtyValue, lotSizeCaption, lotSizeValue, lotValue;
    public TextView orderTypeValue, bpCaption, bpValue, bpCnyValue, bpUnit, availBalCaption, availBalValue, availBalUnit;
    public TextView lotSizePadCaption, lotSizePadValue, tpCaption, tpValue, positionCaption, positionValue, sellCaption, buyCaption;
    public TextView bid0Value, ask0Value, orderBidCaption, orderOfferCaption, orderBidVolCaption, orderOfferVolCaption;
    public UCOrderQueueView bidQueueView, askQueueView;
    public CustLinearLayout directBuyView, directSellView, bidView, offerView;
}
